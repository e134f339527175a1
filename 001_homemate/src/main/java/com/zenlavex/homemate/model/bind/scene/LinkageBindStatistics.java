/*
 * Tracks the bind state of a linkage's outputs and conditions through two proxies, one for each
 * kind. Each proxy holds a current bind list plus add, modify and delete lists. Editing calls such
 * as setLinkageOutputs, addBinds, setLinkageOutput and deleteBinds change the current output list.
 * After the server answers, the add, modify and delete success callbacks pass a LinkageBindResult
 * to resetLinkageBindList, which matches returned delete results to pending deletes and hands
 * every list to each proxy's resetSources. The counters, the change checks and getBindFailLists
 * then read the proxies to report successes and failures.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkageBindStatistics extends BindStatistics<LinkageOutput> {
    /**
     * Output-side state: the current bind list plus the add, modify and delete lists that the rest
     * of this class reads.
     */
    private LinkageOutputBindProxy mLinkageOutput = new LinkageOutputBindProxy();
    private LinkageConditionBindProxy mLinkageCondition = new LinkageConditionBindProxy();

    public List<LinkageOutput> getLinkageOutputs() {
        return mLinkageOutput.getBindLists();
    }

    public void setLinkageOutputs(List<LinkageOutput> linkageOutputs) {
        // The proxy's tracking is cleared before the list contents are replaced. A null or empty
        // argument leaves the bind list empty.
        resetLinkageOutputs();
        mLinkageOutput.getBindLists().clear();

        if (!CollectionUtils.isEmpty(linkageOutputs)) {
            mLinkageOutput.getBindLists().addAll(linkageOutputs);
        }
    }

    public List<LinkageCondition> getLinkageConditions() {
        return mLinkageCondition.getBindLists();
    }

    public void setLinkageConditions(List<LinkageCondition> linkageConditions) {
        // The bind list is emptied on every call, but the proxy's tracking is cleared only when a
        // non-empty list arrives.
        List<LinkageCondition> lists = mLinkageCondition.getBindLists();
        lists.clear();

        if (linkageConditions != null && !linkageConditions.isEmpty()) {
            resetLinkageCondition();
            lists.addAll(linkageConditions);
        }
    }

    public List<LinkageOutput> getAddLinkageOutputs() {
        return mLinkageOutput.getAdd();
    }

    public List<LinkageOutput> getModifyLinkageOutputs() {
        return mLinkageOutput.getModify();
    }

    public List<LinkageOutput> getDeleteLinkageOutputs() {
        return mLinkageOutput.getDelete();
    }

    public List<LinkageCondition> getAddLinkageConditions() {
        return mLinkageCondition.getAdd();
    }

    public List<LinkageCondition> getModifyLinkageConditions() {
        return mLinkageCondition.getModify();
    }

    public List<LinkageCondition> getDeleteLinkageConditions() {
        return mLinkageCondition.getDelete();
    }

    /**
     * 删除场景执行设备后，调用此方法,参与数据的处理，生成更新联动时，所需要的数据列表。
     */
    @Override
    public void deleteBinds(LinkageOutput linkageOutput) {
        removeBindFromList(linkageOutput, mLinkageOutput.getBindLists());
    }

    /**
     * 添加设备绑定数据，调用此方法，参与数据的处理，生成更新联动时，所需要的数据列表。
     */
    @Override
    public void addBinds(List<LinkageOutput> linkageOutputs) {
        // Null or empty input is ignored; otherwise every new output is appended through
        // filterBinds.
        if (linkageOutputs == null || linkageOutputs.isEmpty()) {
            return;
        }
        filterBinds(mLinkageOutput.getBindLists(), linkageOutputs);
    }

    @Override
    public void filterBinds(List<LinkageOutput> currentList, List<LinkageOutput> newList) {
        // Appends without checking for items already in the list, so duplicates are kept.
        currentList.addAll(newList);
    }

    public void addLinkageOutputSuccess(LinkageBindResult linkageBindResult) {
        // Add, modify and delete success all run the same rebuild; the result itself tells which
        // lists changed.
        resetLinkageBindList(linkageBindResult);
    }

    public void modifyLinkageOutputSuccess(LinkageBindResult linkageBindResult) {
        resetLinkageBindList(linkageBindResult);
    }

    private void resetLinkageBindList(LinkageBindResult linkageBindResult) {
        // A null result leaves all tracking untouched.
        if (null == linkageBindResult) {
            return;
        }
        // Delete results carry only ids, so they are matched back to the objects pending deletion.
        // The delete list and the delete-fail list are both looked up in the same pending delete
        // list. Example: pending deletes A and B with a fail entry for B's id gives
        // deleteFailOutputs [B], with B's status set to that entry's result.
        List<LinkageOutput> deleteFailOutputs = getDeleteScenceBindsById(linkageBindResult.getLinkageOutputDeleteFailList(), mLinkageOutput.getDelete());
        List<LinkageOutput> deleteOutputs = getDeleteScenceBindsById(linkageBindResult.getLinkageOutputDeleteList(), mLinkageOutput.getDelete());
        List<LinkageCondition> deleteFailConditions = getDeleteConditionsById(linkageBindResult.getLinkageConditionDeleteFailList(), mLinkageCondition.getDelete());
        List<LinkageCondition> deleteConditions = getDeleteConditionsById(linkageBindResult.getLinkageConditionDeleteList(), mLinkageCondition.getDelete());
        // Each proxy receives six lists in this order: add, add-fail, modify, modify-fail, delete,
        // delete-fail.
        mLinkageOutput.resetSources(linkageBindResult.getLinkageOutputAddList(), linkageBindResult.getLinkageOutputAddFailList(),
                linkageBindResult.getLinkageOutputModifyList(), linkageBindResult.getLinkageOutputModifyFailList(),
                deleteOutputs, deleteFailOutputs);
        mLinkageCondition.resetSources(linkageBindResult.getLinkageConditionAddList(), linkageBindResult.getLinkageConditionAddFailList(),
                linkageBindResult.getLinkageConditionModifyList(), linkageBindResult.getLinkageConditionModifyFailList(),
                deleteConditions, deleteFailConditions);
    }

    public void deleteLinkageOutputSuccess(LinkageBindResult linkageBindResult) {
        resetLinkageBindList(linkageBindResult);
    }

    /**
     * 获得所有绑定失败的设备列表；
     *
     * @return
     */
    public List<BindBo> getBindFailLists() {
        // Builds one BindBo per failed item. Condition entries come first. Then comes one entry
        // for each output in the proxy's fail list, carrying its device id, command and status.
        List<BindBo> bindBos = new ArrayList<>(1);
        //保存所有的设备的id
        List<String> uidList = new ArrayList<>(1);

        List<LinkageOutput> failList = mLinkageOutput.getFailList();

        //所有失败结果的集合
        List<LinkageCondition> linkageConditionFils = new ArrayList<>();
        // The condition proxy's add, modify and delete lists are all treated as failed conditions
        // here.
        linkageConditionFils.addAll(mLinkageCondition.getAdd());
        linkageConditionFils.addAll(mLinkageCondition.getModify());
        linkageConditionFils.addAll(mLinkageCondition.getDelete());
        //获取场景失败时，获得其制定的条件设备列表

        getLinkageConditionFailList(uidList, bindBos, linkageConditionFils);

        if (!CollectionUtils.isEmpty(failList)) {
            for (LinkageOutput linkageOutput : failList) {
                uidList.add(linkageOutput.getDeviceId());
                BindBo bindBo = new BindBo(linkageOutput.getDeviceId(), linkageOutput.getCommand());
                bindBo.setStatus(linkageOutput.getStatus());
                bindBos.add(bindBo);
            }
        }

        return bindBos;
    }

    /**
     * 获取场景失败时，获得其制定的条件设备列表
     *
     * @param uidList
     * @param bindBos
     * @param sceneLinkages
     */
    private void getLinkageConditionFailList(List<String> uidList, List<BindBo> bindBos, List<LinkageCondition> sceneLinkages) {
        // An empty input adds nothing. Each condition becomes a BindBo according to its linkage
        // type. Type 5 always adds an entry with the device id, authorization id, uid, condition
        // and type. Type 4 adds an entry whose device id is the literal "1". Any other type adds a
        // status-only entry, once for each distinct non-empty device id.
        if (!CollectionUtils.isEmpty(sceneLinkages)) {
            List<String> tempList = new ArrayList<>();
            // After the loop these hold the last condition's linkage id and status, which the
            // database fallback below uses.
            String linkageId = "";
            int status = 0;
            for (LinkageCondition sceneLinkage : sceneLinkages) {
                String deviceId = sceneLinkage.getDeviceId();
                if (sceneLinkage.getLinkageType() == 5) {
                    tempList.add(deviceId);
                    BindBo bindBo = new BindBo(deviceId, "");
                    //将设备的绑定结果按照区域执行结果返回
                    bindBo.setStatus(sceneLinkage.getStatus());
                    //需要根据logicDeviceId显示授权的头像，所以需要传
                    bindBo.setAuthorizeId(sceneLinkage.getAuthorizedId());
                    bindBo.setUid(sceneLinkage.getUid());
                    bindBo.setCondition(sceneLinkage.getCondition());
                    bindBo.setLinkageType(sceneLinkage.getLinkageType());
                    bindBos.add(bindBo);
                } else if (sceneLinkage.getLinkageType() == 4) {
                    tempList.add("1");
                    BindBo bindBo = new BindBo("1", "");
                    bindBo.setStatus(sceneLinkage.getStatus());
                    bindBo.setLinkageType(sceneLinkage.getLinkageType());
                    bindBo.setCondition(sceneLinkage.getCondition());
                    bindBos.add(bindBo);
                } else if (!TextUtils.isEmpty(deviceId) && !tempList.contains(deviceId)) {
                    tempList.add(deviceId);
                    BindBo bindBo = new BindBo(deviceId, "");
                    //将设备的绑定结果按照区域执行结果返回
                    bindBo.setStatus(sceneLinkage.getStatus());
                    bindBos.add(bindBo);
                }
                linkageId = sceneLinkage.getLinkageId();
                status = sceneLinkage.getStatus();
            }
            // tempList is empty only when no condition had type 4 or 5 and none had a device id.
            // In that case the conditions are reloaded from the database by the last linkage id.
            if (!tempList.isEmpty()) {
                uidList.addAll(tempList);
            } else {//如果返回的数据中没有设备id(个别极端情况)，就在数据库中取
                if (!TextUtils.isEmpty(linkageId)) {
                    List<LinkageCondition> linkageConditions = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkageId);
                    if (!CollectionUtils.isEmpty(linkageConditions)) {
                        // Only the first stored condition with a non-empty device id is used. The
                        // loop breaks after it whether or not it was added, so this fallback adds
                        // at most one entry, stamped with the last status seen.
                        for (LinkageCondition linkageCondition : linkageConditions) {
                            if (!TextUtils.isEmpty(linkageCondition.getDeviceId())) {
                                if (!uidList.contains(linkageCondition.getDeviceId())) {
                                    uidList.add(linkageCondition.getDeviceId());
                                    BindBo bindBo = new BindBo(linkageCondition.getDeviceId(), "");
                                    //将设备的绑定结果按照区域执行结果返回
                                    bindBo.setStatus(status);
                                    bindBo.setAuthorizeId(linkageCondition.getAuthorizedId());
                                    bindBo.setUid(linkageCondition.getUid());
                                    bindBo.setCondition(linkageCondition.getCondition());
                                    bindBo.setLinkageType(linkageCondition.getLinkageType());
                                    bindBos.add(bindBo);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 找出删除的行为失败集合，即和删除失败绑定的行为是一模一样的，此方法用于删除的统计数据；
     *
     * @param failList
     * @param currentList
     * @return
     */
    public List<LinkageOutput> getDeleteScenceBindsById(List<LinkageFail> failList, List<LinkageOutput> currentList) {
        // Walks the fail list in order and finds, for each entry, the first object in currentList
        // whose output id equals the entry's linkage id, ignoring case. That object gets the
        // entry's result as its status and is added to the returned list. An empty current list
        // returns an empty list at once.
        List<LinkageOutput> failedOutputs = new ArrayList<>();
        if (CollectionUtils.isEmpty(currentList)) {
            return failedOutputs;
        }
        for (LinkageFail fail : failList) {
            for (LinkageOutput current : currentList) {
                if (current.getLinkageOutputId().equalsIgnoreCase(fail.getLinkageId())) {
                    current.setStatus(fail.getResult());
                    failedOutputs.add(current);
                    break;
                }
            }
        }
        return failedOutputs;
    }

    /**
     * 找出删除的行为触发设备失败集合，即和删除失败绑定的行为是一模一样的，此方法用于删除的统计数据；
     *
     * @param failList
     * @param currentList
     * @return
     */
    public List<LinkageCondition> getDeleteConditionsById(List<LinkageFail> failList, List<LinkageCondition> currentList) {
        // Same matching as for outputs, but keyed on the condition id.
        List<LinkageCondition> failedConditions = new ArrayList<>();
        if (CollectionUtils.isEmpty(currentList)) {
            return failedConditions;
        }
        for (LinkageFail fail : failList) {
            for (LinkageCondition current : currentList) {
                if (current.getLinkageConditionId().equalsIgnoreCase(fail.getLinkageId())) {
                    current.setStatus(fail.getResult());
                    failedConditions.add(current);
                    break;
                }
            }
        }
        return failedConditions;
    }

    /**
     * 子设备绑定功能(通用)
     *
     * @param newLinkageOutput 要绑定的设备数据
     * @param action           绑定的设备动作
     * @param delayTime
     * @param isDelayChanged
     */
    public void setLinkageOutput(LinkageOutput newLinkageOutput, Action action, int delayTime, boolean isDelayChanged) {
        // Applies either a delay change or a new action to an output. For an id that isNewBind
        // reports as new, the target is found in the bind list by item id, and nothing happens if
        // none matches. Otherwise the target is found by output id; if nothing matches, the change
        // is written onto newLinkageOutput itself, which is not added to the list.
        String linkageOutputId = newLinkageOutput.getLinkageOutputId();
        List<LinkageOutput> list = mLinkageOutput.getBindLists();
        if (isNewLinkageOutput(linkageOutputId)) {//处理通用设备
            int itemId = newLinkageOutput.getItemId();
            for (LinkageOutput linkageOutput : list) {
                if (linkageOutput.getItemId() == itemId) {
                    // isDelayChanged picks which field is written; the action is left alone when
                    // only the delay changes.
                    if (isDelayChanged) {//修改延时时间
                        linkageOutput.setDelayTime(delayTime);
                    } else {
                        Action.setData(linkageOutput, action);
                    }
                    return;
                }
            }
        } else {
            boolean isContains = false;
            for (LinkageOutput linkageOutput : list) {
                if (linkageOutput.getLinkageOutputId().equals(linkageOutputId)) {
                    isContains = true;
                    if (isDelayChanged) {//修改延时时间
                        linkageOutput.setDelayTime(delayTime);
                    } else {
                        Action.setData(linkageOutput, action);
                    }
                    break;
                }
            }
            if (!isContains) {
                if (isDelayChanged) {//修改延时时间
                    newLinkageOutput.setDelayTime(delayTime);
                } else {
                    Action.setData(newLinkageOutput, action);
                }
            }
        }
    }

    private boolean isNewLinkageOutput(String linkageOutputId) {
        return isNewBind(linkageOutputId);
    }

    private boolean isNewLinkageCondition(String linkageConditionId) {
        return isNewBind(linkageConditionId);
    }

    /**
     * 移除设备绑定的行为。
     *
     * @param deleteLinkageOutput
     */
    public void removeLinkageOutputFromList(LinkageOutput deleteLinkageOutput) {
        removeBindFromList(deleteLinkageOutput, mLinkageOutput.getBindLists());
    }

    @Override
    protected int getPositionFromList(LinkageOutput linkageOutput, List<LinkageOutput> lists) {
        // Returns the first position whose action matches and whose index field equals the
        // argument's, or -1 when none does. Example: outputs at positions 0 and 1 have the same
        // action but indexes 3 and 4; looking for index 4 returns 1.
        int index = -1;
        int listSize = lists.size();
        for (int i = 0; i < listSize; i++) {
            LinkageOutput list = lists.get(i);
            if (LinkageOutput.isActionEqual(linkageOutput, list) && list.getIndex() == linkageOutput.getIndex()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 是否新添加了行为
     *
     * @param all
     * @return
     */
    public boolean isAddNewLinkageOutput(boolean all) {
        // True if either proxy reports an add change for the given flag. Outputs are checked
        // first, and conditions only when outputs report none.
        return mLinkageOutput.isAddChanged(all) || mLinkageCondition.isAddChanged(all);
    }

    /**
     * 是否编辑了行为
     *
     * @param all
     * @return
     */
    public boolean isEditLinkageOutput(boolean all) {
        return mLinkageOutput.isModifyChanged(all) || mLinkageCondition.isModifyChanged(all);
    }

    /**
     * 是否删除了行为
     *
     * @param all
     * @return
     */
    public boolean isDeleteLinkageOutput(boolean all) {
        return mLinkageOutput.isDeleteChanged(all) || mLinkageCondition.isDeleteChanged(all);
    }

    /**
     * 重置场景执行列表
     */
    public void resetLinkageOutputs() {
        MyLogger.commLog().w("resetLinkageOutputs()");
        mLinkageOutput.clear();
    }

    /**
     * 重置联动条件列表
     */
    public void resetLinkageCondition() {
        MyLogger.commLog().w("resetLinkageCondition()");
        mLinkageCondition.clear();
    }

    public int getTotalSuccessCount() {
        // Output successes come from the sizes of the proxy's success lists. Condition successes
        // come from that proxy's accumulated count of distinct devices.
        return mLinkageOutput.getSuccessCount() + mLinkageCondition.getSuccessCount();
    }

    public int getTotalFailCount() {
        return mLinkageOutput.getFailCount() + mLinkageCondition.getFailCount();
    }

    /**
     * 与本地数据比对，重置联动执行和条件列表
     *
     * @param localLinkageOutputs
     * @param localLinkageConditions
     */
    public void resetListWithLocal(List<LinkageOutput> localLinkageOutputs,
                                   List<LinkageCondition> localLinkageConditions) {
        MyLogger.hlog().d("=============LinkageOutput比对================");
        // Each proxy is compared against its own local list, outputs first and then conditions;
        // the logged banners mark the two passes.
        resetListWithLocal(mLinkageOutput, localLinkageOutputs);
        MyLogger.hlog().d("==============LinkageCondition比对===============");
        resetListWithLocal(mLinkageCondition, localLinkageConditions);
        MyLogger.hlog().d("==============比对结束===============");
    }

    public void resetBindList() {
        MyLogger.commLog().w("resetSceneBindList()");
        mLinkageOutput.resetBindList();
        mLinkageCondition.resetBindList();
    }

    public void removeExitMemberList(List<String> userIds) {
        // Gathers outputs from the add, modify and current bind lists. For each output whose
        // command is "custom notification", it drops every NotificationAuth whose user id is in
        // userIds. An output found in more than one list is visited again, which removes nothing
        // further.
        List<LinkageOutput> outputs = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(mLinkageOutput.getAdd()))
            outputs.addAll(mLinkageOutput.getAdd());
        if (CollectionUtils.isNotEmpty(mLinkageOutput.getModify()))
            outputs.addAll(mLinkageOutput.getModify());
        if (CollectionUtils.isNotEmpty(mLinkageOutput.getBindLists()))
            outputs.addAll(mLinkageOutput.getBindLists());
        if (CollectionUtils.isNotEmpty(outputs))
            for (LinkageOutput output : outputs) {
                if (output.getCommand().equals("custom notification")) {
                    List<NotificationAuth> authList = output.getAuthList();
                    List<NotificationAuth> tempList = new ArrayList<>();
                    // The loop runs over a copy, so removing from the real auth list during the
                    // loop does not disturb the iteration.
                    tempList.addAll(authList);
                    for (NotificationAuth authlist : tempList) {
                        if (userIds.contains(authlist.getUserId())) {
                            authList.remove(authlist);
                        }
                    }
                }

            }
    }
}
