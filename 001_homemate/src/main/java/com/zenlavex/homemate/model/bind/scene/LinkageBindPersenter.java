/*
 * Holds the working lists for one linkage and turns the bind results from the server back into
 * updates of those lists. With a linkage, it loads the stored outputs and conditions from the
 * local DAOs into mLinkageBIndStatistics and reports them through the change callbacks.
 * saveLinkageOutputs and retry send the current add, modify and delete lists with bind. The add
 * and set result handlers record successes, except for result 510, and then pass the fail list and
 * the exit list to onLinkageBindResult. After a set, setLinkage stamps the linkage id onto the
 * working outputs and conditions.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LinkageBindPersenter extends BindPersenter {
    private Linkage mLinkage;
    /**
     * Maps a linkage output id to its notification auth list. It is read when outputs are reloaded
     * from the local database.
     */
    private Map<String, List<NotificationAuth>> notificationAuthListMap = new HashMap<>();

    public LinkageBindPersenter(Context context, Linkage linkage) {
        super(context);
        mLinkage = linkage;
        // Without a linkage nothing is loaded, and the two refresh methods would throw if called.
        if (mLinkage != null) {
            refreshExistLinkageOutputs();
            refreshExistLinkageConditons();
        }
    }

    public void setLinkage(Linkage linkage) {
        mLinkage = linkage;
        if (mLinkage != null) {
            //设置联动后的动作的linkageId
            List<LinkageOutput> outputs = mLinkageBIndStatistics.getLinkageOutputs();
            List<LinkageCondition> conditions = mLinkageBIndStatistics.getLinkageConditions();
            if (!CollectionUtils.isEmpty(outputs)) {
                for (LinkageOutput output : outputs) {
                    output.setLinkageId(mLinkage.getLinkageId());
                }
            }
            //用本地已有的联动条件替换相同的条件，其余条件设置linkageId
            List<LinkageCondition> eixstConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage.getLinkageId());
            // Each working condition that is equal to a stored one by
            // LinkageCondition.isEqualByLocal is replaced by the stored object. A condition with
            // no match gets the linkage id when the inner loop reaches the last stored entry. If
            // there are no stored conditions, the loop is skipped and conditions keep their
            // current linkage id.
            if (!CollectionUtils.isEmpty(conditions) && !CollectionUtils.isEmpty(eixstConditions)) {
                int size = eixstConditions.size();
                for (int i = 0; i < conditions.size(); i++) {
                    LinkageCondition condition = conditions.get(i);
                    for (int j = 0; j < size; j++) {
                        LinkageCondition existCondition = eixstConditions.get(j);
                        if (LinkageCondition.isEqualByLocal(condition, existCondition)) {
                            conditions.set(i, existCondition);
                            break;
                        }
                        if (j == eixstConditions.size() - 1) {
                            condition.setLinkageId(mLinkage.getLinkageId());
                        }
                    }

                }
            }
        }
    }

    /**
     * 保存联动输出
     */
    public void saveLinkageOutputs() {
        retry();
    }

    /**
     * 重试
     */
    public void retry() {
        MyLogger.commLog().d();
        // All six lists are sent on each retry. A linkage with an empty id goes down the add path,
        // where only the add lists are used.
        bind(mLinkage, mLinkageBIndStatistics.getAddLinkageConditions(), mLinkageBIndStatistics.getModifyLinkageConditions(), mLinkageBIndStatistics.getDeleteLinkageConditions(),
                mLinkageBIndStatistics.getAddLinkageOutputs(), mLinkageBIndStatistics.getModifyLinkageOutputs(), mLinkageBIndStatistics.getDeleteLinkageOutputs());
    }

    /**
     * 选择联动条件
     */
    public void selectLinkageConditions(List<LinkageCondition> conditions) {

    }


    /**
     * 重新绑定被删除的某一个设备
     *
     * @param device 被删除的设备
     */
    @Override
    public String removeDeleteLinkageOutput(Device device) {
        // Searches the delete list for the device, comparing ids without regard to case, and
        // returns the first match's output id, or null when none matches. The match gets delay 0
        // and the device's default action from BindTool. An action of "stop" with value1 50 is
        // changed to "open" with value1 100. The output is then appended to the working outputs.
        List<LinkageOutput> deleteLinkageOutputs = mLinkageBIndStatistics.getDeleteLinkageOutputs();
        for (LinkageOutput deleteLinkageOutput : deleteLinkageOutputs) {
            if (deleteLinkageOutput.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                deleteLinkageOutput.setDelayTime(0);
                Action action = BindTool.getDefaultAction(device, DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId()), 3);
                if (action == null) {
                    action = new Action();
                }
                if (action != null) {
                    if ("stop".equals(action.getCommand()) && action.getValue1() == 50) {
                        action.setCommand("open");
                        action.setValue1(100);
                    }
                    Action.setData(deleteLinkageOutput, action);
                }
                List<LinkageOutput> linkageOutputs = mLinkageBIndStatistics.getLinkageOutputs();
                linkageOutputs.add(deleteLinkageOutput);
                return deleteLinkageOutput.getLinkageOutputId();
            }
        }
        return null;
    }

    /**
     * 添加联动
     *
     * @param result 绑定结果
     */

    @Override
    public void onAddLinkageOutput(int result, LinkageBindResult linkageBindResult) {
        // Result 510 skips recording the returned outputs as added. The subclass hook and the
        // general result callback run for every result, including a timeout.
        if (result != 510) {
            mLinkageBIndStatistics.addLinkageOutputSuccess(linkageBindResult);
        }
        onAddLinkageBindResult(result, linkageBindResult);
        List<BindBo> retryList = mLinkageBIndStatistics.getBindFailLists();
        // On a timeout linkageBindResult is null, so the exit list passed on is null.
        onLinkageBindResult(result, retryList, linkageBindResult != null ? linkageBindResult.getExitList() : null);
    }

    @Override
    public void onSetLinkageOutput(int result, LinkageBindResult linkageBindResult) {
        if (result != 510) {
            mLinkageBIndStatistics.modifyLinkageOutputSuccess(linkageBindResult);
        }
        // After a set, the linkage id is stamped again onto the working outputs and conditions,
        // and matching stored conditions are swapped in.
        setLinkage(mLinkage);// 设置新的
        List<BindBo> retryList = mLinkageBIndStatistics.getBindFailLists();
        onLinkageBindResult(result, retryList, linkageBindResult != null ? linkageBindResult.getExitList() : null);
    }


    /**
     * 回调联动输出改变
     */
    public void refreshExistLinkageOutputs() {
        // Throws if no linkage is set. Otherwise it loads the stored outputs for the linkage id
        // into the statistics and reports them to the listener.
        if (mLinkage == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageOutput> list = mLinkageOutputDao.selLinkageOutputs(mLinkage.getLinkageId());
        mLinkageBIndStatistics.setLinkageOutputs(list);
        callBackLinkageOutputsChanged(list);
    }

    /**
     * 回调联动条件改变
     */
    public void refreshExistLinkageConditons() {
        if (mLinkage == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageCondition> list = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage.getLinkageId());
        mLinkageBIndStatistics.setLinkageConditions(list);
        callBackLinkageConditionsChanged(list);
    }

    /**
     * 用本地数据库中的联动输出和条件重置绑定列表
     */
    public void removeSceneBindByLocal() {
        MyLogger.hlog().d();
        List<LinkageOutput> linkageOutputs = null;
        List<LinkageCondition> linkageConditions = null;
        // Each list is reloaded only when the linkage and its DAO exist; otherwise null is passed
        // to resetListWithLocal. App-notification outputs get their auth lists back from
        // notificationAuthListMap before the reset.
        if (mLinkage != null && mLinkageOutputDao != null) {
            linkageOutputs = mLinkageOutputDao.selLinkageOutputs(mLinkage.getLinkageId());
            for (LinkageOutput output : linkageOutputs) {
                setLinkageOutputAuthList(output);
            }
        }

        if (mLinkage != null && mLinkageConditionDao != null) {
            linkageConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage.getLinkageId());
        }
        mLinkageBIndStatistics.resetListWithLocal(linkageOutputs, linkageConditions);
    }

    /*
    * 取outputId匹配,存在authList的Map中
    * */
    private void setLinkageOutputAuthList(LinkageOutput linkageOutput) {
        // The lookup uses the output id as the key, so an output with no entry gets a null auth
        // list.
        if (CollectionUtils.isNotEmpty(notificationAuthListMap) && BindTool.isAppNotification(linkageOutput)) {
            List<NotificationAuth> list = notificationAuthListMap.get(linkageOutput.getLinkageOutputId());
            linkageOutput.setAuthList(list);
        }
    }

    protected abstract void onAddLinkageBindResult(int result, LinkageBindResult linkageBindResult);

    public void setNotificationAuthListMap(Map<String, List<NotificationAuth>> notificationAuthListMap) {
        this.notificationAuthListMap = notificationAuthListMap;
    }

    /**
     * After the statistics remove the exited members, the updated outputs are reported so that the
     * display matches.
     */
    public void removeExitMemberList(List<String> exitMemberList) {
        mLinkageBIndStatistics.removeExitMemberList(exitMemberList);
        List<LinkageOutput> list = mLinkageBIndStatistics.getLinkageOutputs();
        callBackLinkageOutputsChanged(list);
    }
}
