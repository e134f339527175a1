/*
 * Keeps the output-side bind lists and counts results per output. Successes are the total size of
 * the three success lists, and failures the total size of the pending add, modify and delete
 * lists. isBindChanged reports an output as changed when an entry with the same device id and
 * output id has a different action.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

public class LinkageOutputBindProxy extends BindProxy<LinkageOutput> {

    @Override
    public int getCurrentCount(List<LinkageOutput> lists, boolean success) {
        if (CollectionUtils.isEmpty(lists)) {
            return 0;
        }
        return 0;
    }

    @Override
    public int getSuccessCount() {
        return mAddSuccessBinds.size() + mModifySuccessBinds.size() + mDeleteSuccessBinds.size();
    }

    @Override
    public int getFailCount() {
        return mAddBinds.size() + mModifyBinds.size() + mDeleteBinds.size();
    }

    @Override
    protected boolean isBindChanged(LinkageOutput linkageOutput, List<LinkageOutput> bindLists) {
        // If no entry has matching device and output ids, the output is reported unchanged.
        boolean isChange = false;
        String deviceId = linkageOutput.getDeviceId();
        String id = linkageOutput.getLinkageOutputId();
        for (LinkageOutput bindList : bindLists) {
            if (bindList.getDeviceId().equals(deviceId) && bindList.getLinkageOutputId().equals(id)) {
                if (!Action.isActionEqual(linkageOutput, bindList)) {
                    isChange = true;
                    break;
                }
            }
        }
        return isChange;
    }
}
