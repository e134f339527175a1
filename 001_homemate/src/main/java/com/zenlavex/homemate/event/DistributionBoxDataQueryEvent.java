package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DistributionBoxData;

/**
 * 配电箱数据查询的结果（cmd 169）。
 */
public class DistributionBoxDataQueryEvent extends BaseEvent {

    private DistributionBoxData distributionBoxData;

    public DistributionBoxDataQueryEvent(int cmd, long serial, String uid, int result, DistributionBoxData distributionBoxData) {
        super(cmd, serial, uid, result);
        this.distributionBoxData = distributionBoxData;
    }

    public DistributionBoxData getDistributionBoxData() {
        return distributionBoxData;
    }
}
