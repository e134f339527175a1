/*
 * Holds the editing state of one linkage in a LinkageBindStatistics and passes it to the screen
 * layer. Each public edit method changes that statistics object. It then reports the new output or
 * condition list through the abstract onLinkageOutputsChanged or onLinkageConditionsChanged hooks.
 * Editing a single output takes two calls: selectLinkageOutput first, then setDelayTime or
 * setAction, which both act on the selected output. The add, set and delete callbacks from
 * LinkageBindAction record the server's success in the statistics, then pass its fail list and the
 * result's exit list to onLinkageBindResult.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 绑定逻辑处理
 */
abstract class BindPersenter extends LinkageBindAction {

    /**
     * Shared by every method here. Each change notification reads its list from this object, which
     * holds the current outputs and conditions, the delete list and the bind fail lists.
     */
    public LinkageBindStatistics mLinkageBIndStatistics = new LinkageBindStatistics(); //统计绑定结果
    protected LinkageOutputDao mLinkageOutputDao = new LinkageOutputDao();
    protected LinkageConditionDao mLinkageConditionDao = LinkageConditionDao.getInstance();

    /**
     * Set only by selectLinkageOutput. setDelayTime and setAction read it, so it must be non-null
     * before either is called.
     */
    protected LinkageOutput editingLinkageOutput; //the selected linkageOutput

    public BindPersenter(Context context) {
        super(context);

    }

    /**
     * 是否有空动作.
     *
     * @return true代表有
     */
    public boolean hasEmptyAction() {
        return hasEmptyAction(mLinkageBIndStatistics);
    }

    /**
     * 获取冲突红外，避免多个红外在同一联动中操作.
     *
     * @return 返回冲突的红外设备列表
     */
    public LinkedHashMap<String, List<LinkageOutput>> getConflictIrDevice() {
        return getConflictIrDevice(mLinkageBIndStatistics);
    }

    public void addLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        mLinkageBIndStatistics.addBinds(linkageOutputs);
        // Notifies with the whole current list, not only the outputs just added.
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    /**
     * select the linkageOutput to edit
     */
    public void selectLinkageOutput(LinkageOutput linkageOutput) {
        this.editingLinkageOutput = linkageOutput;
    }

    /**
     * 获取同款设备的所有联动输出
     *
     * @param deviceId 设备Id
     */
    public List<Action> getSameDeviceLinkageOutputs(String deviceId) {

        // Never returns null: an empty or null id, or having no outputs, gives an empty list.
        // Matching is an exact, case-sensitive equals on the device id, and LinkageOutput entries
        // are returned as Action.
        List<Action> sameDeviceLinkageOutputs = new ArrayList<>();
        if (StringUtil.isEmpty(deviceId)) {
            return sameDeviceLinkageOutputs;
        }
        List<LinkageOutput> sourceLinkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (sourceLinkageOutputs == null || sourceLinkageOutputs.isEmpty()) {
            return sameDeviceLinkageOutputs;
        }
        for (LinkageOutput linkageOutput : sourceLinkageOutputs) {
            if (deviceId.equals(linkageOutput.getDeviceId())) {
                sameDeviceLinkageOutputs.add(linkageOutput);
            }
        }
        return sameDeviceLinkageOutputs;
    }

    public void setDelayTime(int delayTime) {
        // When the delay equals the selected output's delay, no update and no callback happen, so
        // setting the same value twice notifies only once. This call passes a null action with
        // true, while setAction passes -1 with false.
        if (delayTime == editingLinkageOutput.getDelayTime()) {
            return;
        }
        mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, null, delayTime, true);
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    public void setAction(Action linkageOutput) {
        // Action.isActionEqualExceptUid ignores the uid, so a new action that differs only in uid
        // causes no update and no callback.
        if (Action.isActionEqualExceptUid(editingLinkageOutput, linkageOutput)) {
            return;
        }
        mLinkageBIndStatistics.setLinkageOutput(editingLinkageOutput, linkageOutput, -1, false);
        callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
    }

    public void setConditions(List<LinkageCondition> linkageConditions) {
        mLinkageBIndStatistics.setLinkageConditions(linkageConditions);
        callBackLinkageConditionsChanged(mLinkageBIndStatistics.getLinkageConditions());
    }

    public void remove(LinkageOutput linkageOutput) {
        // Only an id equal to the empty string counts as new, and such an output is just dropped
        // from the local list. Any other id, null included, goes to deleteBinds in the statistics.
        // Both paths notify with the full current list.
        if (isNewLinkageOutput(linkageOutput.getLinkageOutputId())) { //Delete from list
            mLinkageBIndStatistics.removeLinkageOutputFromList(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        } else { // delete edit action form service
            mLinkageBIndStatistics.deleteBinds(linkageOutput);
            callBackLinkageOutputsChanged(mLinkageBIndStatistics.getLinkageOutputs());
        }
    }

    /**
     * remove device from delete list
     *
     * @param device 设备
     */
    public String removeDeleteLinkageOutput(Device device) {
        // Scans the delete list in order. The first output whose device id matches, ignoring case,
        // is appended to the current outputs, and its id is returned. Returns null when nothing
        // matches. No change callback is fired here.
        List<LinkageOutput> deleteOutputs = mLinkageBIndStatistics.getDeleteLinkageOutputs();
        for (LinkageOutput linkageOutput : deleteOutputs) {
            if (linkageOutput.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                mLinkageBIndStatistics.getLinkageOutputs().add(linkageOutput);
                return linkageOutput.getLinkageOutputId();
            }
        }
        return null;
    }

    /**
     * get selected device ids
     *
     * @return the selected deviceIds, or null if there are none.
     */
    public ArrayList<String> getSelectedDeviceIds() {
        // A HashSet drops repeated ids, so outputs on d1, d1 and d2 give two ids in no fixed
        // order. Returns null, not an empty list, when there are no outputs.
        Set<String> deviceIds = new HashSet<>();
        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputs != null && !linkageOutputs.isEmpty()) {
            for (LinkageOutput linkageOutput : linkageOutputs) {
                deviceIds.add(linkageOutput.getDeviceId());
            }
            return new ArrayList<>(deviceIds);
        }
        return null;
    }

    /**
     * select linkage ids which are selected
     */
    public ArrayList<String> getSelectedLinkageIds() {
        // Collects the device id of each output whose command is "automation control", keeping
        // repeats. Returns null when there are no outputs, but an empty list when outputs exist
        // and none match.
        ArrayList<String> linkageIds = new ArrayList<>();
        List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
        if (linkageOutputs != null && !linkageOutputs.isEmpty()) {
            for (LinkageOutput linkageOutput : linkageOutputs) {
                if ("automation control".equals(linkageOutput.getCommand())) {
                    linkageIds.add(linkageOutput.getDeviceId());
                }
            }
            return linkageIds;
        }
        return null;
    }

    /**
     * 是否添加了新的输出
     *
     * @param isException 排除异常的输出
     * @return true代表添加了新的结果输出，否则代表没添加
     */
    public boolean isAddNewLinkageOutput(boolean isException) {
        return mLinkageBIndStatistics.isAddNewLinkageOutput(isException);
    }

    /**
     * 是否修改了输出
     *
     * @param isException 排除异常的输出
     * @return true代表修改了输出，否则代表没修改
     */
    public boolean isEditLinkageOutput(boolean isException) {
        return mLinkageBIndStatistics.isEditLinkageOutput(isException);
    }

    /**
     * 是否删除了输出
     *
     * @param isException 排除异常的输出
     * @return true代表删除了输出，否则代表没有删除
     */
    public boolean isDeleteLinkageOutput(boolean isException) {
        return mLinkageBIndStatistics.isDeleteLinkageOutput(isException);
    }

    /**
     * 是否是新建的输出
     *
     * @param linkageOutputId 输出Id
     * @return true代表是新建的，否则代表已经是创建好的
     */
    public boolean isNewLinkageOutput(String linkageOutputId) {
        return "".equals(linkageOutputId);
    }

    @Override
    public void onAddLinkageOutput(int result, LinkageBindResult bindResult) {
        // Success is recorded before the fail list is read, so onLinkageBindResult sees the fail
        // list with this result already applied.
        mLinkageBIndStatistics.addLinkageOutputSuccess(bindResult);
        onLinkageBindResult(result, mLinkageBIndStatistics.getBindFailLists(), bindResult.getExitList());
    }

    @Override
    protected void onFinish() {
        super.onFinish();
    }

    /**
     * 编辑成功
     */
    @Override
    public void onSetLinkageOutput(int result, LinkageBindResult bindResult) {
        // Same order as onAddLinkageOutput: the statistics are updated first, then the fail list
        // is read for the callback.
        mLinkageBIndStatistics.modifyLinkageOutputSuccess(bindResult);
        onLinkageBindResult(result, mLinkageBIndStatistics.getBindFailLists(), bindResult.getExitList());
    }

    /**
     * 删除输出
     */
    @Override
    public void onDeleteLinkageOutput(int result, LinkageBindResult bindResult) {
        mLinkageBIndStatistics.deleteLinkageOutputSuccess(bindResult);
        onLinkageBindResult(result, mLinkageBIndStatistics.getBindFailLists(), bindResult.getExitList());
    }

    /**
     * 复位所有的输出和条件
     */
    public void reset() {
        MyLogger.commLog().w("reset()");
        // Outputs are reset, then conditions. Neither change callback is fired.
        mLinkageBIndStatistics.resetLinkageOutputs();
        mLinkageBIndStatistics.resetLinkageCondition();
    }

    protected abstract void onLinkageOutputsChanged(List<LinkageOutput> linkageOutputs);

    protected abstract void onLinkageConditionsChanged(List<LinkageCondition> linkageConditions);

    /**
     * bindFails receives the statistics' fail list and exitList receives the result's exit list.
     */
    protected abstract void onLinkageBindResult(int result, List<BindBo> bindFails, List<String> exitList);

    /**
     * Every edit method above notifies through these two wrappers rather than through the abstract
     * hooks, so overriding a wrapper intercepts all of those notifications.
     */
    protected void callBackLinkageOutputsChanged(List<LinkageOutput> linkageOutputs) {
        onLinkageOutputsChanged(linkageOutputs);
    }

    protected void callBackLinkageConditionsChanged(List<LinkageCondition> linkageConditions) {
        onLinkageConditionsChanged(linkageConditions);
    }

    public List<LinkageOutput> getCurrentLinkageOutputList() {
        return mLinkageBIndStatistics.getLinkageOutputs();
    }


    public List<LinkageCondition> getCurrentLinkageConditionList() {
        return mLinkageBIndStatistics.getLinkageConditions();
    }

    public void resetBindList() {
        MyLogger.commLog().w("resetBindList()");
        mLinkageBIndStatistics.resetBindList();
    }

    /**
     * 获取成功的总数
     */
    public int getTotalSuccessCount() {
        return mLinkageBIndStatistics.getTotalSuccessCount();
    }


    /**
     * 测试用
     */
    public void test() {
        // Calls onLinkageBindResult with result 1, the current fail list and an empty exit list,
        // without any server call.
        onLinkageBindResult(1, mLinkageBIndStatistics.getBindFailLists(), new ArrayList<>());
    }
}
