package com.zenlavex.homemate.model.push;

import org.json.JSONObject;

/**
 * 智能摄像头报警消息处理类：进安防消息并在应用内弹框，报警时播放提示音（见 SoundUtil）
 */
public class InfoPushCameraAlarm extends InfoPushMsg {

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
        setShowDialogOnApp(true);
    }
}
