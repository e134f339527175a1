package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DistributionBoxCacheData;

import java.util.List;

/**
 * 配电箱缓存数据查询的结果（cmd 170）。
 */
public class DistributionBoxCacheDataEvent extends BaseEvent {

    private List<DistributionBoxCacheData> distributionBoxCacheData;

    public DistributionBoxCacheDataEvent(BaseEvent event, List<DistributionBoxCacheData> distributionBoxCacheData) {
        super(event);
        this.distributionBoxCacheData = distributionBoxCacheData;
    }

    public List<DistributionBoxCacheData> getDistributionBoxCacheData() {
        return distributionBoxCacheData;
    }
}
