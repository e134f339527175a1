/*
 * Keeps the condition-side bind lists and counts results by distinct device rather than by
 * condition. Several conditions can name one device, and some name none. resetSuccessCount adds
 * the distinct devices in the local, cloud and delete lists to the inherited counter, after the
 * base class has updated it. getFailCount counts distinct devices across the pending add, modify
 * and delete lists. isBindChanged reports whether a condition differs from its counterpart in a
 * given list.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkageConditionBindProxy extends BindProxy<LinkageCondition> {

    @Override
    public void resetSuccessCount(List<LinkageCondition> localBinds, List<LinkageCondition> cloudBinds, List<LinkageCondition> deleteBinds) {
        super.resetSuccessCount(localBinds, cloudBinds, deleteBinds);
        List<LinkageCondition> conditions = new ArrayList<>();
        conditions.addAll(localBinds);
        conditions.addAll(cloudBinds);
        conditions.addAll(deleteBinds);
        // Example: local [d1, d1], cloud [d2] and delete [""] add 2, because d1 counts once and
        // the empty id is skipped.
        successCount = successCount + getCurrentCount(conditions, true);
    }

    @Override
    public int getCurrentCount(List<LinkageCondition> linkageConditions, boolean success) {
        // The success flag does not change the count; only the distinct non-empty device ids
        // matter.
        if (CollectionUtils.isEmpty(linkageConditions)) {
            return 0;
        }
        List<String> deviceIds = new ArrayList<>();
        for (LinkageCondition linkageCondition : linkageConditions) {
            String deviceId = linkageCondition.getDeviceId();
            //可能是没有设备的条件，比如定时设备条件为空，location的条件之类的，这种条件为空即为''，这种不记录进去
            if (!TextUtils.isEmpty(deviceId) && !deviceIds.contains(deviceId)) {
                deviceIds.add(deviceId);
            }
        }
        MyLogger.hlog().d("当前设备的个数：" + deviceIds.size());
        return !deviceIds.isEmpty() ? deviceIds.size() : 0;
    }

    @Override
    public int getSuccessCount() {
        return successCount;
    }

    @Override
    public int getFailCount() {
        List<LinkageCondition> list = new ArrayList<>();
        list.addAll(mAddBinds);
        list.addAll(mModifyBinds);
        list.addAll(mDeleteBinds);
        return getCurrentCount(list, false);
    }

    @Override
    protected boolean isBindChanged(LinkageCondition linkageCondition, List<LinkageCondition> bindLists) {
        // A condition counts as changed only when an entry with the same device id and condition
        // id differs by LinkageCondition.isEqual. If no such entry exists, the condition is
        // reported unchanged.
        boolean isChange = false;
        String deviceId = linkageCondition.getDeviceId();
        String id = linkageCondition.getLinkageConditionId();
        for (LinkageCondition bindList : bindLists) {
            if (bindList.getDeviceId().equals(deviceId) && bindList.getLinkageConditionId().equals(id)) {
                if (!LinkageCondition.isEqual(linkageCondition, bindList)) {
                    isChange = true;
                    break;
                }
            }
        }
        return isChange;
    }
}
