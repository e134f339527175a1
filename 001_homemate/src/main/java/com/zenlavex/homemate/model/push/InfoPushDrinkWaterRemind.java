package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;

/**
 * 净水器饮水提醒消息处理类：只发通知栏消息，不弹框
 */
public class InfoPushDrinkWaterRemind extends CommonInfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(false);
    }
}
