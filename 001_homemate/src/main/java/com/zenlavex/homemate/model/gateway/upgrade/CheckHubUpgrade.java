/*
 * Requests hub upgrade state for one hub or for a whole family and turns the matching
 * HubUpgradeEvent into a list for the overridable onHubUpgradeStatus hook. Both request methods
 * record the command number in checkUpgradeCmd. onEventMainThread accepts only events whose serial
 * passes needProcess and whose cmd equals that number, and logs all others as errors.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测Hub是否有新版本。
 */
public class CheckHubUpgrade extends BaseRequest {
    /**
     * Stays -1 until a request is sent, so no event matches before then.
     */
    private int checkUpgradeCmd = -1;

    public CheckHubUpgrade(Context mContext) {
        this.mContext = mContext;
    }

    public void checkUpgrade(String hubUid) {
        Command command = CommandFactory.createCheckHubUpgradeCommand(mContext, hubUid);
        checkUpgradeCmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    /**
     * 根据familyId检测家庭下Hub的升级状态。
     *
     * @param familyId 可能包括了多个hubUid
     */
    public void checkFamilyHubUpgrade(String familyId) {
        MyLogger.kLog().d("familyId:" + familyId);
        Command command = CommandFactory.createCheckFamilyHubUpgradeCommand(mContext, familyId);
        checkUpgradeCmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(HubUpgradeEvent event) {
        long serial = event.getSerial();
        if (needProcess(event.getSerial()) && checkUpgradeCmd == event.getCmd()) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            MyLogger.kLog().d(event);
            List<HubUpgradeState> hubUpgradeStates = new ArrayList<>();
            // On success the event's list is used when it is non-empty; otherwise a single entry
            // is built from the event's uid and upgradeStatus, or the list stays empty when that
            // uid is empty. Any non-zero result yields an empty list.
            if (event.getResult() == 0) {
                if (event.getHubUpgradeStates() != null && !event.getHubUpgradeStates().isEmpty()) {
                    hubUpgradeStates = event.getHubUpgradeStates();
                } else {
                    String hubUid = event.getUid();
                    if (!TextUtils.isEmpty(hubUid)) {
                        HubUpgradeState hubUpgradeState = new HubUpgradeState();
                        hubUpgradeState.uid = hubUid;
                        hubUpgradeState.upgradeStatus = event.getUpgradeStatus();
                        hubUpgradeStates.add(hubUpgradeState);
                    }
                }
            }
            onHubUpgradeStatus(hubUpgradeStates, event.getResult());
        } else {
            MyLogger.commLog().e(event + ",checkUpgradeCmd:" + checkUpgradeCmd);
        }
    }

    /**
     * 停止检测Hub升级。
     */
    public void stopCheckUpgrade() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The event is stamped with checkUpgradeCmd so it passes the cmd check in
        // onEventMainThread and the failure can reach onHubUpgradeStatus.
        HubUpgradeEvent event = new HubUpgradeEvent(uid, serial, result, -1);
        event.setCmd(checkUpgradeCmd);
        EventBus.getDefault().post(event);
    }

    /**
     * hub upgrade state change.
     *
     * @param hubUpgradeStates Hub升级状态列表
     * @param result           返回错误码。
     */
    protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
        // Only logs; subclasses override it and may call super to keep the log.
        MyLogger.kLog().d("result:" + result + ",hubUpgradeStates:" + hubUpgradeStates);
    }

}
