/*
 * Polls the family's hub upgrade state until no hub is upgrading, then reports the list to
 * OnMulCheckHubUpgradeListener. Errors and a five-minute overall timeout are reported through
 * onError. One main-looper Handler carries two messages: a delayed poll queued again every ten
 * seconds while a hub is upgrading, and a timeout whose presence marks the check as running. Each
 * reply from the wrapped CheckHubUpgrade either schedules another poll or calls back and stops,
 * and stopping cancels both messages.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.HubConstant;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

public class MulCheckHubUpgrade implements IMulCheckHubUpgrade {
    private Context mContext;
    private CheckHubUpgrade mCheckHubUpgrade;
    private OnMulCheckHubUpgradeListener mOnMulCheckHubUpgradeListener;
    private static final int TIME_CHECK_UPGRADE = 10 * 1000;
    /**
     * 10 000 ms × 30 = 300 000 ms, so roughly thirty polling intervals fit before the timeout
     * fires.
     */
    private static final int TIMEOUT_CHECK_UPGRADE = TIME_CHECK_UPGRADE * 30;
    private static final int WHAT_CHECK_UPGRADE = 1;
    private static final int WHAT_TIMEOUT = 2;
    private Handler mCheckUpgradeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_UPGRADE:
                    doCheckUpgrade();
                    break;
                case WHAT_TIMEOUT:
                    // If a poll is still queued at timeout, this also logs. Either way polling
                    // ends with the 322 callback.
                    if (mCheckUpgradeHandler.hasMessages(WHAT_CHECK_UPGRADE)) {
                        MyLogger.kLog().w("Checking hub upgrade...");
                    }
                    checkCallback(null, ErrorCode.TIMEOUT);
                    MulCheckHubUpgrade.this.stopCheckUpgrade();
                    break;
            }
        }
    };

    public MulCheckHubUpgrade(Context context) {
        mContext = context;
        mCheckHubUpgrade = new CheckHubUpgrade(context) {

            @Override
            protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                super.onHubUpgradeStatus(hubUpgradeStates, result);
                // A successful reply with any hub still UPGRADING keeps polling; otherwise the
                // states go to the listener and polling stops.
                if (result == 0) {
                    boolean upgrading = false;
                    for (HubUpgradeState state : hubUpgradeStates) {
                        if (state.upgradeStatus == HubConstant.Upgrade.UPGRADING) {
                            upgrading = true;
                            break;
                        }
                    }

                    if (upgrading) {
                        noticeCheckhubUpgrade();
                    } else {
                        checkCallback(hubUpgradeStates, result);
                        MulCheckHubUpgrade.this.stopCheckUpgrade();
                    }
                } else {
                    // On failure, a lost network ends the check at once with NET_DISCONNECT.
                    // Otherwise the check retries while the timeout message is still queued and
                    // reports the result code once it is not.
                    if (!NetUtil.isNetworkEnable(mContext)) {
                        checkCallback(null, ErrorCode.NET_DISCONNECT);
                        MulCheckHubUpgrade.this.stopCheckUpgrade();
                        return;
                    }

                    if (!isCheckingUpgrade()) {
                        checkCallback(null, result);
                        MulCheckHubUpgrade.this.stopCheckUpgrade();
                    } else {
                        noticeCheckhubUpgrade();
                    }
                }
            }
        };
    }

    private void noticeCheckhubUpgrade() {
        // Removing a queued poll first keeps at most one poll pending, so repeated replies cannot
        // stack polls.
        mCheckUpgradeHandler.removeMessages(WHAT_CHECK_UPGRADE);
        mCheckUpgradeHandler.sendEmptyMessageDelayed(WHAT_CHECK_UPGRADE, TIME_CHECK_UPGRADE);
    }

    @Override
    public void checkUpgrade(String familyId, boolean isCheckImmediately) {
        // An empty family id or no network calls back with an error and starts nothing.
        if (TextUtils.isEmpty(familyId)) {
            checkCallback(null, 1);
            return;
        }

        if (!NetUtil.isNetworkEnable(mContext)) {
            checkCallback(null, ErrorCode.NET_DISCONNECT);
            return;
        }

        // Clears any earlier poll and timeout so a new call restarts the five-minute window.
        mCheckUpgradeHandler.removeCallbacksAndMessages(null);
        mCheckUpgradeHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_CHECK_UPGRADE);

        if (isCheckImmediately) {
            doCheckUpgrade();
        } else {
            noticeCheckhubUpgrade();
        }
    }

    private void doCheckUpgrade() {
        // Each poll reads the current family id from FamilyManager at the time it runs.
        mCheckHubUpgrade.checkFamilyHubUpgrade(FamilyManager.getCurrentFamilyId());
    }

    @Override
    public void stopCheckUpgrade() {
        if (mCheckHubUpgrade != null) {
            mCheckHubUpgrade.stopCheckUpgrade();
        }
        mCheckUpgradeHandler.removeCallbacksAndMessages(null);
    }

    public boolean isCheckingUpgrade() {
        // True from checkUpgrade until stop or timeout, because both remove the timeout message.
        return mCheckUpgradeHandler.hasMessages(WHAT_TIMEOUT);
    }

    private void checkCallback(List<HubUpgradeState> hubUpgradeStates, int result) {
        if (mOnMulCheckHubUpgradeListener != null) {
            // Result 0 sends the state list and any other code goes to onError; nothing happens
            // without a listener.
            if (result == 0) {
                mOnMulCheckHubUpgradeListener.onHubUpgradeStatuses(hubUpgradeStates);
            } else {
                mOnMulCheckHubUpgradeListener.onError(result);
            }
        }
    }

    public void setOnMulCheckHubUpgradeListener(OnMulCheckHubUpgradeListener onMulCheckHubUpgradeListener) {
        mOnMulCheckHubUpgradeListener = onMulCheckHubUpgradeListener;
    }

}
