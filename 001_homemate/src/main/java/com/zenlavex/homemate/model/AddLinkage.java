package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.model.bind.scene.LinkageBindResult;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置联动
 */
public abstract class AddLinkage extends BaseRequest {

    /**
     * Kept only so onAsyncException can report which conditions and outputs failed to be added.
     * Each addLinkage call overwrites this field and linkageOutputs.
     */
    private List<LinkageCondition> linkageConditions;
    private List<LinkageOutput> linkageOutputs;
    private Context mContext;

    public AddLinkage(Context context) {
        mContext = context;
    }

    public void addLinkage(String uid, String userName, String linkageName,
                           String linkageNo, String linkagePic,
                           List<LinkageCondition> linkageConditionList, List<LinkageOutput> linkageOutputList) {
        this.linkageConditions = linkageConditionList;
        this.linkageOutputs = linkageOutputList;
        Command command = CommandFactory.createAddLinkageCommand(mContext, uid, userName, linkageName, linkageNo, linkagePic,
                linkageConditionList, linkageOutputList);
        doRequestAsync(mContext, this, command);
    }


    /**
     * Accepts only events for this request's serial with command 164, the same number
     * onAsyncException posts. The listener is unregistered before isUpdateData runs. If
     * isUpdateData returns true, the handler exits without calling stopRequest, the subclass
     * callback or eventDataListener.
     */
    public final void onEventMainThread(AddLinkageEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial)
                && event.getCmd() == 164) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            int result = event.getResult();
            onAddLinkageResult(event.getUid(), result, getLinkageBindResult(event));
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Copies the delete map, the output and condition maps, the linkage and the exit list from the
     * event. It returns null only for a null event.
     */
    private LinkageBindResult getLinkageBindResult(AddLinkageEvent addLinkageEvent) {
        LinkageBindResult linkageBindResult = null;
        if (null != addLinkageEvent) {
            linkageBindResult = new LinkageBindResult();
            linkageBindResult.setDeleteMap(addLinkageEvent.getDeleteMap());
            linkageBindResult.setLinkageOutputMap(addLinkageEvent.getLinkageOutputMap());
            linkageBindResult.setLinkageConditionMap(addLinkageEvent.getLinkageConditionMap());
            linkageBindResult.setLinkage(addLinkageEvent.getLinkage());
            linkageBindResult.setExitList(addLinkageEvent.getExitList());
        }
        return linkageBindResult;
    }

    public void stopAddLinkage() {
        stopRequest();
        unregisterEvent(this);
    }

    public abstract void onAddLinkageResult(String uid, int result, LinkageBindResult linkageBindResult);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        if (result == ErrorCode.TIMEOUT) {
            result = ErrorCode.TIMEOUT_AL;
        }
        // A timeout is reported as TIMEOUT_AL. Each kept list goes under its fail key only when it
        // is non-empty, so a subscriber can receive empty but non-null maps.
        AddLinkageEvent event = new AddLinkageEvent(164, serial, result, uid);
        Map<String, List<LinkageOutput>> map = new HashMap<>();
        Map<String, List<LinkageCondition>> mapCondition = new HashMap<>();
        if (!CollectionUtils.isEmpty(linkageConditions)) {
            mapCondition.put("linkageConditionAddListFail", linkageConditions);
        }
        if (!CollectionUtils.isEmpty(linkageOutputs)) {
            map.put("linkageOutputAddListFail", linkageOutputs);
        }
        event.setLinkageOutputMap(map);
        event.setLinkageConditionMap(mapCondition);
        EventBus.getDefault().post(event);
    }
}
