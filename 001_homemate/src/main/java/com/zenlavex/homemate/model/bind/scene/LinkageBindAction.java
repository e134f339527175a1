/*
 * Sends linkage add or set commands and turns either the server's reply or a 40-second timeout
 * into a single callback. bind() picks the add path when the linkage has no id, and the set path
 * otherwise; security bindings always use the set path. Each path arms a Handler message keyed by
 * its WHAT_ constant. The reply or the timeout then calls the matching abstract callback, followed
 * by onFinish(), which clears every pending timeout. The class also groups outputs that share a
 * delay time and would conflict on a device, for callers that need to show them.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnLinkageOutputFinishListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.AddLinkage;
import com.zenlavex.homemate.model.SetLinkage;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 联动的绑定逻辑
 */
public abstract class LinkageBindAction implements OnLinkageOutputFinishListener {


    /**
     * Message codes for the Handler. Add and set use separate codes so that a timeout can name the
     * operation that expired.
     */
    private static final int WHAT_BIND_ADD = 0;
    private static final int WHAT_BIND_SET = 1;
    private static final int WHAT_BIND_DELETE = 2;
    private Context mContext;
    private Handler mHandler;
    private String mUserName;
    private String mFamilyId;

    public LinkageBindAction(Context context) {
        mContext = context;
        // The user name and family id are read once, at construction, and are used by every later
        // add request from this instance.
        mUserName = UserCache.getCurrentUserName(context);
        mFamilyId = FamilyManager.getCurrentFamilyId();
        // The Handler binds to the Looper of the constructing thread, so timeouts are delivered on
        // that thread. Construct this class on a thread that has a Looper.
        mHandler = new Handler(new MyHandlerCallback());
    }

    /**
     * Removes every kind of pending timeout. It does not cancel requests already in flight.
     */
    public void stop() {
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_SET);
        stopTimeOutMsg(WHAT_BIND_DELETE);
    }

    private void sendTimeOutMsg(int what) {
        // Any earlier timeout of the same kind is removed first, so only one is pending per
        // operation. Sending again restarts the 40000 ms (40 s) window.
        stopTimeOutMsg(what);
        mHandler.sendEmptyMessageDelayed(what, 40000L);
    }

    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 绑定联动的设备
     */
    public void bind(Linkage linkage, List<LinkageCondition> addLinkageConditions,
                     List<LinkageCondition> modifyLinkageConditions, List<LinkageCondition> deleteLinkageConditions,
                     List<LinkageOutput> addLinkageOutputs, List<LinkageOutput> modifyLinkageOutputs,
                     List<LinkageOutput> deleteLinkageOutputs) {
        if (addLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + addLinkageConditions.size() + ")-addLinkageConditions:" + addLinkageConditions);
        }
        if (modifyLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageConditions.size() + ")-modifyLinkageConditions:" + modifyLinkageConditions);
        }
        if (deleteLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageConditions.size() + ")-deleteLinkageConditions:" + deleteLinkageConditions);
        }
        if (addLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + addLinkageOutputs.size() + ")-addLinkageOutputs:" + addLinkageOutputs);
        }
        if (modifyLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageOutputs.size() + ")-modifyLinkageOutputs:" + modifyLinkageOutputs);
        }
        if (deleteLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageOutputs.size() + ")-deleteLinkageOutputs:" + deleteLinkageOutputs);
        }
        // An empty linkage id means the linkage does not yet exist on the server. In that case
        // only the add lists are sent, and the modify and delete lists are ignored.
        if (StringUtil.isEmpty(linkage.getLinkageId())) {
            addLinkages(linkage.getLinkageName(), linkage.getConditionRelation(), addLinkageConditions, addLinkageOutputs);
        } else {
            SetLinkages(linkage, addLinkageConditions, addLinkageOutputs, modifyLinkageConditions,
                    modifyLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
        }
    }

    public void bind(Security security, List<LinkageCondition> addLinkageConditions,
                     List<LinkageCondition> modifyLinkageConditions, List<LinkageCondition> deleteLinkageConditions,
                     List<LinkageOutput> addLinkageOutputs, List<LinkageOutput> modifyLinkageOutputs,
                     List<LinkageOutput> deleteLinkageOutputs) {
        if (addLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + addLinkageConditions.size() + ")-addLinkageConditions:" + addLinkageConditions);
        }
        if (modifyLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageConditions.size() + ")-modifyLinkageConditions:" + modifyLinkageConditions);
        }
        if (deleteLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageConditions.size() + ")-deleteLinkageConditions:" + deleteLinkageConditions);
        }
        if (addLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + addLinkageOutputs.size() + ")-addLinkageOutputs:" + addLinkageOutputs);
        }
        if (modifyLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageOutputs.size() + ")-modifyLinkageOutputs:" + modifyLinkageOutputs);
        }
        if (deleteLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageOutputs.size() + ")-deleteLinkageOutputs:" + deleteLinkageOutputs);
        }

        // Security bindings take no add-or-set decision; they always go through
        // SetLinkage.setSecurity.
        SetSecuritys(security, addLinkageConditions, addLinkageOutputs, modifyLinkageConditions,
                modifyLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
    }


    private void addLinkages(String linkageName, String conditionRelation,
                             List<LinkageCondition> linkageConditions, List<LinkageOutput> linkageOutputs) {
        // The add timeout is cleared even if nothing is sent. When either list is null or empty,
        // no request is made and no callback ever fires.
        stopTimeOutMsg(WHAT_BIND_ADD);
        if (linkageConditions != null && !linkageConditions.isEmpty()
                && linkageOutputs != null && !linkageOutputs.isEmpty()) {
            sendTimeOutMsg(WHAT_BIND_ADD);
            new AddLinkage(mContext) {

                @Override
                public void onAddLinkageResult(String uid, int result, LinkageBindResult linkageBindResult) {
                    MyLogger.commLog().d("onAddLinkageResult()-uid:" + uid + ",result:" + result);
                    MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                    // The timeout is removed before the result is reported, so the Handler cannot
                    // also report TIMEOUT for this add.
                    LinkageBindAction.this.stopTimeOutMsg(WHAT_BIND_ADD);
                    LinkageBindAction.this.onAddLinkageOutput(result, linkageBindResult);
                    LinkageBindAction.this.onFinish();
                }
            }.addLinkage("", mUserName, mFamilyId, linkageName, conditionRelation, linkageConditions, linkageOutputs);
        }
    }

    private void SetLinkages(Linkage linkage,
                             List<LinkageCondition> addLinkageConditions, List<LinkageOutput> addLinkageOutputs,
                             List<LinkageCondition> modifyLinkageConditions, List<LinkageOutput> modifyLinkageOutputs,
                             List<LinkageCondition> deleteLinkageConditions, List<LinkageOutput> deleteLinkageOutputs) {

        sendTimeOutMsg(WHAT_BIND_SET);
        new SetLinkage(mContext) {

            @Override
            public void onSetLinkageResult(String uid, int result, LinkageBindResult linkageBindResult) {
                MyLogger.commLog().d("onSetLinkageResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                LinkageBindAction.this.stopTimeOutMsg(WHAT_BIND_SET);
                LinkageBindAction.this.onSetLinkageOutput(result, linkageBindResult);
                LinkageBindAction.this.onFinish();
            }
        }.setLinkage(linkage, addLinkageConditions, addLinkageOutputs, modifyLinkageConditions,
                modifyLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
    }

    private void SetSecuritys(Security security,
                              List<LinkageCondition> addLinkageConditions, List<LinkageOutput> addLinkageOutputs,
                              List<LinkageCondition> modifyLinkageConditions, List<LinkageOutput> modifyLinkageOutputs,
                              List<LinkageCondition> deleteLinkageConditions, List<LinkageOutput> deleteLinkageOutputs) {

        // Security uses the set timeout code, so a timeout here is reported through
        // onSetLinkageOutput.
        sendTimeOutMsg(WHAT_BIND_SET);
        new SetLinkage(mContext) {

            @Override
            public void onSetLinkageResult(String uid, int result, LinkageBindResult linkageBindResult) {
                MyLogger.commLog().d("onSetLinkageResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                LinkageBindAction.this.stopTimeOutMsg(WHAT_BIND_SET);
                LinkageBindAction.this.onSetLinkageOutput(result, linkageBindResult);
                LinkageBindAction.this.onFinish();
            }
        }.setSecurity(security, addLinkageConditions, addLinkageOutputs, modifyLinkageConditions,
                modifyLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
    }

    /**
     * 是否有空的联动命令
     * true为有空的联动命令
     */
    public boolean hasEmptyAction(LinkageBindStatistics linkageBindStatistics) {
        // Missing statistics count as having an empty action. Only the add and modify outputs are
        // checked, because outputs being deleted need no command.
        if (linkageBindStatistics == null) {
            return true;
        }
        return hasEmptyOutput(linkageBindStatistics.getAddLinkageOutputs()) || hasEmptyOutput(linkageBindStatistics.getModifyLinkageOutputs());
    }

    protected boolean hasEmptyOutput(List<LinkageOutput> linkageOutputs) {
        // A null or empty list has no empty command, so the result is false rather than true.
        if (linkageOutputs == null || linkageOutputs.isEmpty()) {
            return false;
        }
        for (LinkageOutput output : linkageOutputs) {
            if (StringUtil.isEmpty(output.getCommand())) {
                return true;//联动指令为空
            }
        }
        return false;
    }

    /**
     * 添加联动输出回掉
     *
     * @param result 结果码
     */
    public abstract void onAddLinkageOutput(int result, LinkageBindResult linkageBindResult);

    /**
     * 修改联动输出回掉
     *
     * @param result 结果码
     */
    public abstract void onSetLinkageOutput(int result, LinkageBindResult linkageBindResult);

    /**
     * 删除联动输出回掉
     */
    public abstract void onDeleteLinkageOutput(int result, LinkageBindResult linkageBindResult);

    /**
     * The default finish only clears timeouts. Overrides should keep calling stop() so that a
     * later timeout does not report a finished operation again.
     */
    protected void onFinish() {
        stop();
    }

    /**
     * Compares every pair i<j of outputs that have the same delay time. A pair conflicts when both
     * outputs share a device id. It also conflicts when the outputs are not both app notifications
     * and either DeviceDao says they use the same IR repeater or
     * ProductManager.isSameAlloneOrAlloneProSunDevice matches them. Conflicting outputs are
     * grouped by key in first-found order. Null statistics give null, and fewer than two outputs
     * give an empty map.
     */
    protected LinkedHashMap<String, List<LinkageOutput>> getConflictIrDevice(LinkageBindStatistics linkageBindStatistics) {
        if (linkageBindStatistics == null) {
            return null;
        }
        List<LinkageOutput> linkageOutputs = linkageBindStatistics.getLinkageOutputs();
        LinkedHashMap<String, List<LinkageOutput>> errorMap = new LinkedHashMap<>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        // Holds the indexes already placed in the map, so that no output is added twice across
        // pairs.
        Set<Integer> countList = new HashSet<>();
        boolean isError = false;
        for (int i = 0, errorTimes = linkageOutputs.size(); i < errorTimes - 1; i++) {
            // An index already placed as the second member of an earlier pair is not used as a
            // first member again. For example, with outputs A, B and C all at delay 0 on one
            // device, i=0 places all three, and then i=1 is skipped.
            if (!countList.contains(i)) {
                for (int j = i + 1, delayTimes = linkageOutputs.size(); j < delayTimes; j++) {
                    LinkageOutput output1 = linkageOutputs.get(i);
                    LinkageOutput output2 = linkageOutputs.get(j);
                    if (output1.getDelayTime() == output2.getDelayTime()) {
                        if (!output1.getDeviceId().equals(output2.getDeviceId())) {
                            isError = !(BindTool.isAppNotification(output1) && BindTool.isAppNotification(output2))
                                    && (deviceDao.isEqualIrRepeater(output1.getDeviceId(), output2.getDeviceId())
                                    || ((output1.getDeviceId().equals(output2.getDeviceId())) ? true : ProductManager.isSameAlloneOrAlloneProSunDevice(output1, output2)));
                        } else {
                            isError = true;
                        }
                        if (isError) {
                            addConflictLinkageOutput(i, output1, countList, errorMap);
                            addConflictLinkageOutput(j, output2, countList, errorMap);
                        }
                    }
                }
            }
        }
        return errorMap;
    }

    /**
     * 把冲突的联动输出按设备归类
     *
     * @param i
     * @param delayErrorLinkageOutput
     * @param countList
     * @param delayErrorMap
     */
    private void addConflictLinkageOutput(int i, LinkageOutput delayErrorLinkageOutput, Set<Integer> countList, HashMap<String, List<LinkageOutput>> delayErrorMap) {
        // Outputs are grouped by key. For "scene control" the key is the sceneNo of the scene
        // whose id is stored in deviceId; for "automation control" it is the deviceId itself;
        // otherwise it is the id of the device resolved from the action.
        if (!countList.contains(i)) {
            countList.add(i);
            String key = "";
            if ("scene control".equals(delayErrorLinkageOutput.getCommand())) {
                // The SceneDao is created on first use and then kept in the field for later
                // lookups.
                if (null == sceneDao) {
                    sceneDao = new SceneDao();
                }
                Scene scene = sceneDao.selScene(delayErrorLinkageOutput.getDeviceId());
                if (null != scene) {
                    key = scene.getSceneNo();
                }
            } else if ("automation control".equals(delayErrorLinkageOutput.getCommand())) {
                key = delayErrorLinkageOutput.getDeviceId();
            } else {
                Device device = LibIntelligentSceneTool.getDeviceByAction(delayErrorLinkageOutput);
                if (device != null) {
                    key = device.getDeviceId();
                }
            }
            if (!StringUtil.isEmpty(key)) {
                if (delayErrorMap.containsKey(key)) {
                    delayErrorMap.get(key).add(delayErrorLinkageOutput);
                } else {
                    List<LinkageOutput> delayErrorLinkageOutputs = new ArrayList<>();
                    delayErrorLinkageOutputs.add(delayErrorLinkageOutput);
                    delayErrorMap.put(key, delayErrorLinkageOutputs);
                }
            } else if (BindTool.isAppNotification(delayErrorLinkageOutput)) {
                if (delayErrorMap.containsKey("custom notification")) {
                    delayErrorMap.get("custom notification").add(delayErrorLinkageOutput);
                } else {
                    List<LinkageOutput> delayErrorLinkageOutputs = new ArrayList<>();
                    delayErrorLinkageOutputs.add(delayErrorLinkageOutput);
                    delayErrorMap.put("custom notification", delayErrorLinkageOutputs);
                }
            }
        }
    }

    private SceneDao sceneDao;

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Each timeout reports ErrorCode.TIMEOUT with a null result through the matching
            // callback, then calls onFinish() to clear the remaining timeouts.
            switch (msg.what) {
                case WHAT_BIND_ADD:
                    onAddLinkageOutput(ErrorCode.TIMEOUT, null);
                    onFinish();
                    break;
                case WHAT_BIND_SET:
                    onSetLinkageOutput(ErrorCode.TIMEOUT, null);
                    onFinish();
                    break;
                case WHAT_BIND_DELETE:
                    onDeleteLinkageOutput(ErrorCode.TIMEOUT, null);
                    onFinish();
                    break;
            }
            return true;//true停止分发
        }
    }

}
