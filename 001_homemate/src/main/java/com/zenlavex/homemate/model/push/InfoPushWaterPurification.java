package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;

/**
 * 净水器消息处理类：更换滤芯只提醒，漏水在应用内弹框
 */
public class InfoPushWaterPurification extends CommonInfoPushMsg {

    @Override
    public void processData() {
        super.processData();
        setShowDialogAfterEnterApp(false);
        setShowDialogOnApp(getInfoType() == InfoPushType.WATER_PURIFICATION_WATER_LEAKAGE_REMIND);
    }
}
