package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;

/**
 * 节电提醒消息处理类：在应用内弹框提醒
 */
public class InfoPushEnergySavingRemind extends CommonInfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        setShowDialogOnApp(true);
    }
}
