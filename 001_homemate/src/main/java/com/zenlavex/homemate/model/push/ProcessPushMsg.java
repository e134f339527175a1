/*
 * Turns a generic InfoPushMsg into the subclass that matches its info type, copies the original's
 * data into it, and lets it derive its own fields. Callers pass the raw message in and use the
 * returned object in its place. A code with no case here is not converted: the original object
 * itself goes through the same copy and processing steps and is returned.
 */
package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;
import com.zenlavex.homemate.bo.infopush.InfoPushHubUpdateMsg;
import com.zenlavex.homemate.bo.infopush.SetLocationAutomationMsg;
import com.zenlavex.homemate.model.family.FamilyAuthorityChangedPushMsg;
import com.zenlavex.homemate.model.family.FamilyDeletedPushMsg;
import com.zenlavex.homemate.model.family.FamilyInvitePushMsg;
import com.zenlavex.homemate.model.family.FamilyInviteResponsePushMsg;

/**
 * 处理推送信息
 */
public class ProcessPushMsg {

    public static InfoPushMsg processMsg(InfoPushMsg infoPushMsg) {
        InfoPushMsg pushMsg = null;
        // Reading the type dereferences infoPushMsg, so a null argument fails here. Several codes
        // can share one target class; for example, POWER_TOO_LARGE (15) and SELF_CHECK (51) both
        // become a CommonInfoPushMsg.
        switch (infoPushMsg.getInfoType()) {

            case InfoPushType.INVITE_FAMILY_TYPE:
            case InfoPushType.FAMILY_REQUEST_JOININ:
                pushMsg = new FamilyInvitePushMsg();
                break;

            case InfoPushType.INVITE_FAMILY_RESULT_TYPE:
            case InfoPushType.FAMILY_REQUEST_JOININ_RESPONSE:
                pushMsg = new FamilyInviteResponsePushMsg();
                break;
            // 被删除或退出家庭的推送
            case InfoPushType.FAMILY_DELETED:
            case InfoPushType.QUIT_FAMILY:
                pushMsg = new FamilyDeletedPushMsg();
                break;
            // 权限更改推送
            case InfoPushType.FAMILY_AUTHORITY_CHANGED:
                pushMsg = new FamilyAuthorityChangedPushMsg();
                break;
            // 智能IP摄像头
            case InfoPushType.DEVICE_SMART_CAMERA_WARN:
                pushMsg = new InfoPushCameraAlarm();
                break;
            // 燃气报警
            case InfoPushType.GAS_ALARM:
                pushMsg = new InfoPushGasAlarm();
                break;
            // 安防
            case InfoPushType.SECURITY_PUSH_TYPE:
                pushMsg = new InfoPushSecurityTiming();
                break;
            // 节电提醒
            case InfoPushType.ENERGY_REMIND_PUSH_TYPE:
                pushMsg = new InfoPushEnergySavingRemind();
                break;
            // 主机更新
            case InfoPushType.HUB_UPDATE:
                pushMsg = new InfoPushHubUpdateMsg();
                break;
            // 通用推送消息
            case InfoPushType.POWER_MONTH:
            case InfoPushType.POWER_TOO_LARGE:
            case InfoPushType.OFF_POWER:
            case InfoPushType.LOW_POWER_PUSH_TYPE:
            case InfoPushType.DISTRIBUTION_BOX_PUSH_TYPE:
            case InfoPushType.XINFENG_CHANGE_FILTER_ELEMENT:
            case InfoPushType.SELF_CHECK:
                pushMsg = new CommonInfoPushMsg();
                break;

            case InfoPushType.CONFIRM_ALARM_PUSH:// 报警确认推送
                pushMsg = new AlarmConfirmInfoPushMsg();
                break;
            case InfoPushType.SET_LOCATION_AUTOMATION:
                pushMsg = new SetLocationAutomationMsg();
                break;
            default:
                // The default keeps the incoming object, so setPushMsg below is then called with
                // that object as both target and source.
                pushMsg = infoPushMsg;
                break;
        }
        // Order matters here: setPushMsg first fills the new instance from the original, and only
        // then does processData derive fields from that data.
        if (pushMsg != null) {
            // 将信息推送的数据值重新赋值到子消息推送中
            pushMsg.setPushMsg(infoPushMsg);
            // 自动转化一些字段的内容。
            pushMsg.processData();
        }
        return pushMsg;
    }
}
