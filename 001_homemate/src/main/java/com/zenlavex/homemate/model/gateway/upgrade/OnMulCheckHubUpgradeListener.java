/*
 * Receives the final hub upgrade states once polling ends without error, or an error code
 * otherwise.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

import com.zenlavex.homemate.event.gateway.HubUpgradeState;

import java.util.List;

public interface OnMulCheckHubUpgradeListener {

    void onHubUpgradeStatuses(List<HubUpgradeState> hubUpgradeStatus);

    /**
     * 通知业务层，检测Hub升级失败，提示用户对应的错误码
     * @param errCode 错误码
     */
    void onError(int errCode);
}
