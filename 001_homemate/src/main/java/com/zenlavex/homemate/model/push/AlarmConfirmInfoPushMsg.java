package com.zenlavex.homemate.model.push;

import org.json.JSONObject;

/**
 * 报警确认消息处理类：报警已被确认，只进安防消息，不弹框
 */
public class AlarmConfirmInfoPushMsg extends InfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null && !jsonObject.isNull(DEVICE_ID)) {
            setDeviceId(jsonObject.optString(DEVICE_ID));
        }
        setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
        setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(false);
    }
}
