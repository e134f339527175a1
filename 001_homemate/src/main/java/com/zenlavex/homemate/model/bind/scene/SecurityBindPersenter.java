/*
 * Edits the linkage bindings of one security object for either arming or disarming: the linkage
 * outputs it triggers and its conditions. Loading reads the outputs of the matching output type
 * and the security's conditions from the DAOs, cleans the conditions, stores both in
 * mLinkageBIndStatistics and reports them through the change callbacks. retry and
 * saveLinkageOutputs send the pending items through the inherited bind call, and
 * removeSceneBindByLocal rebuilds the lists from local data. The refresh and local-reset methods
 * need a security set first and throw NullPointerException otherwise.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置安防布防或者撤防联动。
 */
public abstract class SecurityBindPersenter extends BindPersenter {
    private Security mSecurity;
    /**
     * Arm-time conditions supplied through setLocalSecurityConditions; only removeSceneBindByLocal
     * reads them, and only when arming.
     */
    private List<LinkageCondition> localSecurityConditions;
    //布防(设防)类型或者撤防(撤防)类型。
    private int mArmType;

    /**
     * @param security
     * @param armType  0:布防类型，1：撤防类型
     */
    public SecurityBindPersenter(Context context, Security security, int armType) {
        // A null security skips the initial load, so setSecurity or refreshExistLinkageBind must
        // supply one before any refresh.
        super(context);
        mSecurity = security;
        mArmType = armType;
        if (security != null) {
            refreshExistLinkageOutputs();//刷新布防类型或者撤防类型绑定的设备列表
            refreshExistLinkageConditons();//刷新布防(设防)或者撤防(撤防)条件。
        }
    }

    public void setSecurity(Security security) {
        mSecurity = security;
    }

    /**
     * 处理保存联动设备绑定结果。
     */
    public void saveLinkageOutputs() {
        retry();
    }

    public void retry() {
        MyLogger.commLog().d("retry()");
        // Condition modifications are passed as null, so only added and deleted conditions are
        // sent, while outputs are sent as added, modified and deleted.
        bind(mSecurity, mLinkageBIndStatistics.getAddLinkageConditions(), null, mLinkageBIndStatistics.getDeleteLinkageConditions(), mLinkageBIndStatistics.getAddLinkageOutputs(), mLinkageBIndStatistics.getModifyLinkageOutputs(), mLinkageBIndStatistics.getDeleteLinkageOutputs());
    }


    @Override
    public boolean isNewLinkageOutput(String linkageOutputId) {
        // Only an empty string id marks an output not yet saved; null is not treated as new.
        return "".equals(linkageOutputId);
    }

    /**
     * 刷新本地的联动动作绑定列表和条件绑定列表。
     * 刷新{@link #refreshExistLinkageOutputs()} 和{@link #refreshExistLinkageConditons()}操作。
     */

    public void refreshExistLinkageBind(Security security) {
        if (security != null) {
            mSecurity = security;
            refreshExistLinkageOutputs();//刷新布防类型或者撤防类型绑定的设备列表
            refreshExistLinkageConditons();//刷新布防(设防)或者撤防(撤防)条件。
        }
    }

    /**
     * 刷新离家联动或者回家联动。
     */
    public void refreshExistLinkageOutputs() {
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageOutput> linkageOutputs = null;
        // Arm type 0 reads outputs of type 1, and arm type 1 reads type 2. Any other arm type
        // leaves the list null, and the statistics and the callback then receive null.
        if (mArmType == 0) { // 布防
            linkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 1);// 刷新离家布防设备
        } else if (mArmType == 1) {// 撤防
            linkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 2);// 刷新回家撤防设备
        }
        mLinkageBIndStatistics.setLinkageOutputs(linkageOutputs);
        callBackLinkageOutputsChanged(linkageOutputs);
    }

    /**
     * 刷新离家布防或者回家撤防设备条件
     */
    public void refreshExistLinkageConditons() {
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageCondition> linkageConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mSecurity.getSecurityId());
        // The same list is passed twice so the correction edits the loaded list itself before it
        // is stored.
        condition2Device(linkageConditions, linkageConditions);//纠正联动条件
        mLinkageBIndStatistics.setLinkageConditions(linkageConditions);
        callBackLinkageConditionsChanged(linkageConditions);
    }

    /**
     * 纠正联动条件：移除设备不存在的条件，并为缺少uid的条件补全uid
     *
     * @param linkageConditions      原联动条件列表
     * @param newLinkageConditions   原联动条件副本
     */
    private void condition2Device(List<LinkageCondition> linkageConditions, List<LinkageCondition> newLinkageConditions) {
        // Looping over a copy allows removals and additions on the real list. Conditions whose
        // device is not found are dropped. Conditions with an empty uid receive the device uid and
        // move to the end, so [c1 without uid, c2] becomes [c2, c1 with uid].
        List<LinkageCondition> tempLinkageConditions = new ArrayList<>();
        tempLinkageConditions.addAll(newLinkageConditions);
        for (LinkageCondition linkageCondition : tempLinkageConditions) {
            Device device = DeviceDao.getInstance().getDevice(linkageCondition.getDeviceId());
            if (device != null) {
                if (StringUtil.isEmpty(linkageCondition.getUid())) {
                    linkageConditions.remove(linkageCondition);
                    linkageCondition.setUid(device.getUid());
                    linkageConditions.add(linkageCondition);
                }
            } else {
                linkageConditions.remove(linkageCondition);
            }
        }
    }

    public void setLocalSecurityConditions(List<LinkageCondition> localSecurityConditions) {
        this.localSecurityConditions = localSecurityConditions;
    }

    /**
     * 根据本地情况移除SceneBind。
     */
    public void removeSceneBindByLocal() {
        MyLogger.hlog().d();
        List<LinkageOutput> localLinkageOutputs = null;
        List<LinkageCondition> localLinkageConditions = null;
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }

        // Without an output DAO the local output list stays null.
        if (mLinkageOutputDao != null) {
            if (mArmType == 0) { // 布防
                localLinkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 1);
            } else if (mArmType == 1) { // 撤防
                localLinkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 2);
            }
        }

        if (mSecurity != null && mLinkageConditionDao != null) {
            localLinkageConditions = new ArrayList<>();
            //布防，添加本地条件。
            if (mArmType == 0 && !CollectionUtils.isEmpty(localSecurityConditions)) {
                localLinkageConditions.addAll(localSecurityConditions);
            }

        }
        //撤防类型设置条件为空数组。
        if (mArmType == 1) {
            mLinkageBIndStatistics.setLinkageConditions(new ArrayList<>(1));
        }
        mLinkageBIndStatistics.resetListWithLocal(localLinkageOutputs, localLinkageConditions);
    }
}
