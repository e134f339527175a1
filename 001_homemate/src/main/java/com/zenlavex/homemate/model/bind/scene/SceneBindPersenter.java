/*
 * Keeps an editable list of one scene's binds, starting from the database rows for that scene, and
 * passes each edit (add, remove, new delay or command) to a SceneBindStatistics object that sorts
 * binds into add, modify and delete lists; every edit then calls onSceneBindsChanged with the
 * current list. saveSceneBinds and retry send those three lists through the inherited bind call.
 * Its add, modify and delete callbacks feed successes and failures back into the statistics and
 * record the latest result code in realResult. onFinish turns that code and the statistics into
 * one onBindResult call. setDelayTime and setAction act on the bind chosen by selectSceneBind, so
 * that call must come first.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.LibSceneTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 情景绑定统一操作类
 * {@link SceneBindAction#stop()}
 * {@link #saveSceneBinds()}
 * {@link #retry()}
 */
public abstract class SceneBindPersenter extends SceneBindAction {
    /**
     * 情景中绑定场景设备、灯光、安防。
     */
    private SceneBindDao mSceneBindDao;
    /**
     * 场景数据。
     */
    private Scene mScene;
    /**
     * 当前正在编辑的绑定项
     */
    private SceneBind editingSceneBind;
    /**
     * 统计情景绑定数据。
     */
    private SceneBindStatistics mSceneBindStatistics;

    /**
     * Auth lists keyed by scene bind id; removeSceneBindByLocal copies them back onto
     * app-notification binds reloaded from the database.
     */
    private Map<String, List<NotificationAuth>> notificationAuthListMap = new HashMap<>();

    /**
     * 执行结果
     */
    private int realResult = -1;

    /**
     * Existing binds are loaded only when a scene is given; with a null scene, setScene must come
     * before retry or refreshExistSceneBinds, since both dereference the scene.
     */
    public SceneBindPersenter(Context context, Scene scene) {
        super(context);
        mScene = scene;
        mSceneBindStatistics = new SceneBindStatistics();
        mSceneBindDao = new SceneBindDao();
        if (mScene != null) {
            refreshExistSceneBinds();
        }
    }

    /**
     * Updates the scene here and in the statistics but does not reload binds; call
     * refreshExistSceneBinds afterwards to load the new scene's rows.
     */
    public void setScene(Scene scene) {
        mScene = scene;
        mSceneBindStatistics.setScene(scene);
    }

    public void saveSceneBinds() {
        retry();
    }

    public void retry() {
        MyLogger.kLog().d();
        // The three lists are read from the statistics at call time, so every edit made since the
        // last call is included in the request.
        bind(mScene.getSceneNo(), mSceneBindStatistics.getAddSceneBinds(), mSceneBindStatistics.getModifySceneBinds(), mSceneBindStatistics.geDeleteSceneBinds());
    }

    /**
     * 剔除完全相同的新增绑定
     *
     * @param existSceneBindIds 绑定值
     */
    public void removeExitMemberList(List<String> existSceneBindIds) {
        mSceneBindStatistics.removeExitMemberList(existSceneBindIds);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    /**
     * 是否含有未设置执行命令的绑定
     *
     * @return
     */
    public boolean hasEmptyAction() {
        // With no statistics object the answer is true, so the state counts as having an unset
        // command.
        if (mSceneBindStatistics == null) {
            return true;
        }
        // Only pending adds and modifies are checked; binds waiting for deletion may lack a
        // command.
        return hasEmptyAction(mSceneBindStatistics.getAddSceneBinds()) || hasEmptyAction(mSceneBindStatistics.getModifySceneBinds());
    }

    /**
     * A bind counts as empty when StringUtil.isEmpty holds for its command; the first such bind
     * ends the scan.
     */
    private boolean hasEmptyAction(List<SceneBind> sceneBinds) {
        if (sceneBinds != null && !sceneBinds.isEmpty()) {
            for (SceneBind bind : sceneBinds) {
                if (StringUtil.isEmpty(bind.getCommand())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取红外冲突的设备
     *
     * @return key:主机设备ID value:SceneBinds
     */
    public LinkedHashMap<String, List<SceneBind>> getConflictIrDevice() {
        // Returns null only when there is no statistics object; an empty or one-item list gives an
        // empty map because no pair can form.
        if (mSceneBindStatistics == null) {
            return null;
        }
        List<SceneBind> sceneBinds = mSceneBindStatistics.getSceneBinds();
        LinkedHashMap<String, List<SceneBind>> conflictMap = new LinkedHashMap<>();

        DeviceDao deviceDao = DeviceDao.getInstance();
        //存储已有冲突的SceneBind的标识
        Set<Integer> conflictIndexSet = new HashSet<>();
        // Each pair (i, j) with i < j is tested once; an index already marked as conflicting is
        // not used as the first of a pair again, though it can still be the second.
        for (int i = 0, size = sceneBinds.size(); i < size - 1; i++) {
            if (!conflictIndexSet.contains(i)) {
                for (int j = i + 1, size1 = sceneBinds.size(); j < size1; j++) {
                    SceneBind sceneBind1 = sceneBinds.get(i);
                    SceneBind sceneBind2 = sceneBinds.get(j);
                    //延时时间相同才判定冲突
                    if (sceneBind1.getDelayTime() == sceneBind2.getDelayTime()) {
                        boolean conflict = false;
                        //判断是否是同一红外主机
                        if (deviceDao.isEqualIrRepeater(sceneBind1.getDeviceId(), sceneBind2.getDeviceId())) {
                            conflict = true;
                        } else {
                            if (BindTool.isAppNotification(sceneBind1) && BindTool.isAppNotification(sceneBind2)) {
                                conflict = true;
                            } else {
                                // The first bind's device id must be non-null here, or equals
                                // throws.
                                if (sceneBind1.getDeviceId().equals(sceneBind2.getDeviceId())) {
                                    conflict = true;
                                } else {
                                    conflict = ProductManager.isSameAlloneOrAlloneProSunDevice(sceneBind1, sceneBind2);
                                }
                            }
                        }
                        // Both members of a conflicting pair are recorded; addConflictScene
                        // ignores an index already marked, so a bind joins the map at most once.
                        if (conflict) {
                            addConflictScene(i, sceneBind1, conflictIndexSet, conflictMap);
                            addConflictScene(j, sceneBind2, conflictIndexSet, conflictMap);
                        }
                    }
                }
            }
        }
        return conflictMap;
    }

    /**
     * Security and automation binds are grouped under their own device id, other binds under the
     * device LibIntelligentSceneTool resolves from the action. With no id, app notifications share
     * the fixed key "custom notification" and any other bind stays out of the map while its index
     * is still marked. The map passed in is a LinkedHashMap, so keys keep the order in which their
     * first conflict was found.
     */
    private void addConflictScene(int i, SceneBind sceneBind, Set<Integer> conflictIndexSet, HashMap<String, List<SceneBind>> conflictMap) {
        if (!conflictIndexSet.contains(i)) {
            //存储已经被判定为冲突
            conflictIndexSet.add(i);
            String deviceId = "";
            if (BindTool.isSecurity(sceneBind) || BindTool.isAutomic(sceneBind)) {
                deviceId = sceneBind.getDeviceId();
            } else {
                Device device = LibIntelligentSceneTool.getDeviceByAction(sceneBind);
                if (device != null) {
                    deviceId = device.getDeviceId();
                }
            }

            if (!TextUtils.isEmpty(deviceId)) {
                if (conflictMap.containsKey(deviceId)) {
                    conflictMap.get(deviceId).add(sceneBind);
                } else {
                    List<SceneBind> sceneBindList = new ArrayList<>();
                    sceneBindList.add(sceneBind);
                    conflictMap.put(deviceId, sceneBindList);
                }
            } else {
                if (BindTool.isAppNotification(sceneBind)) {
                    if (conflictMap.containsKey("custom notification")) {
                        conflictMap.get("custom notification").add(sceneBind);
                    } else {
                        List<SceneBind> sceneBindList = new ArrayList<>();
                        sceneBindList.add(sceneBind);
                        conflictMap.put("custom notification", sceneBindList);
                    }
                }
            }
        }
    }

    /**
     * 手动添加绑定出发通知
     *
     * @param sceneBinds
     */
    public void addSceneBinds(List<SceneBind> sceneBinds) {
        // The new binds go to the statistics first, then the full list is reported.
        mSceneBindStatistics.addBinds(sceneBinds);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    /**
     * 选择待编辑的绑定项
     *
     * @param editingSceneBind
     */
    public void selectSceneBind(SceneBind editingSceneBind) {
        this.editingSceneBind = editingSceneBind;
    }

    public List<Action> getSameDeviceSceneBinds(String deviceId) {
        List<Action> sameDeviceSceneBinds = new ArrayList<>();
        // Matching is by exact device id; an empty id returns an empty list, never null.
        if (StringUtil.isEmpty(deviceId)) {
            return sameDeviceSceneBinds;
        }
        List<SceneBind> sceneBinds = mSceneBindStatistics.getSceneBinds();
        if (sceneBinds != null && !sceneBinds.isEmpty()) {
            for (SceneBind sceneBind : sceneBinds) {
                if (deviceId.equals(sceneBind.getDeviceId())) {
                    sameDeviceSceneBinds.add(sceneBind);
                }
            }
        }
        return sameDeviceSceneBinds;
    }

    /**
     * 需要执行 {@link #selectSceneBind(SceneBind)}
     *
     * @param delayTime
     */
    public void setDelayTime(int delayTime) {
        // Throws NullPointerException when no bind was selected; an unchanged delay returns early,
        // so no change event fires.
        if (delayTime == editingSceneBind.getDelayTime()) {
            return;
        }
        mSceneBindStatistics.setSceneBind(editingSceneBind, null, delayTime, true);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    /**
     * 需要执行 {@link #selectSceneBind(SceneBind)}
     *
     * @param action
     */
    public void setAction(Action action) {
        // The comparison ignores the uid, so choosing the same command again on a bind leaves the
        // lists and listeners untouched.
        if (Action.isActionEqualExceptUid(editingSceneBind, action)) {
            return;
        }
        mSceneBindStatistics.setSceneBind(editingSceneBind, action, -1, false);
        callBackListChanged(mSceneBindStatistics.getSceneBinds());
    }

    public void remove(SceneBind sceneBind) {
        // A bind with an empty id was never saved and is dropped from the list outright; a saved
        // bind goes to deleteBinds instead. A null id throws NullPointerException.
        if (isNewSceneBind(sceneBind.getSceneBindId())) {
            mSceneBindStatistics.removeSceneBindFromList(sceneBind);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        } else {
            mSceneBindStatistics.deleteBinds(sceneBind);
            callBackListChanged(mSceneBindStatistics.getSceneBinds());
        }
    }


    public SceneBind removeDeleteSceneBind(Device device, Action action) {
        // Looks in the delete list for a bind whose device id matches the given device, ignoring
        // case; the first match is put back into the current list and returned, otherwise null.
        // The match stays in the delete list here.
        List<SceneBind> sceneBinds = mSceneBindStatistics.geDeleteSceneBinds();
        //防止重复设备,将绑定重新添加
        for (SceneBind delSceneBind : sceneBinds) {
            if (delSceneBind.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                if (action == null) {
                    action = new Action();
                }
                //判断是否和删除的绑定一样
                if (action != null && !Action.isActionEqualExceptUid(delSceneBind, action)) {
                    selectSceneBind(delSceneBind);
                    delSceneBind.setDelayTime(0);
                    mSceneBindStatistics.setSceneBind(delSceneBind, action, 0, false);
                }
                // The bind is appended directly to the list the statistics return, and no change
                // callback fires in this method.
                mSceneBindStatistics.getSceneBinds().add(delSceneBind);
                return delSceneBind;
            }
        }
        return null;
    }


    public ArrayList<String> getSelectedDeviceIds() {
        // Each device id goes through getRgbwMainDeviceId, so binds whose devices share a main id
        // collapse into one entry; the set drops duplicates and does not keep order.
        Set<String> selectRepeatDeviceIds = new HashSet<>();// 选中的可控设备
        List<SceneBind> sceneBinds = mSceneBindStatistics.getSceneBinds();
        if (sceneBinds == null || sceneBinds.isEmpty()) {
            // Returns null, not an empty list, when there are no binds.
            return null;
        }
        DeviceDao deviceDao = DeviceDao.getInstance();
        for (SceneBind sceneBind : sceneBinds) {
            String deviceId = sceneBind.getDeviceId();
            String rgbwDeviceId = deviceDao.getRgbwMainDeviceId(deviceId);
            selectRepeatDeviceIds.add(rgbwDeviceId);
        }
        return new ArrayList<>(selectRepeatDeviceIds);
    }

    /**
     * 是否有新增？
     *
     * @return
     */
    public boolean isAddNewSceneBind(boolean abandonSuccess) {
        return mSceneBindStatistics.isAddChanged(abandonSuccess);
    }

    public boolean isSystemScene() {
        if (mScene != null) {
            return LibSceneTool.isSystemScene(mScene.getOnOffFlag());
        }
        return false;
    }

    /**
     * 是否有修改?
     *
     * @return
     */
    public boolean isEditSceneBind(boolean abandonSuccess) {
        return mSceneBindStatistics.isModifyChanged(abandonSuccess);
    }

    /**
     * 是否有删除？
     *
     * @return
     */
    public boolean isDeleteSceneBind(boolean abandonSuccess) {
        return mSceneBindStatistics.isDeleteChanged(abandonSuccess);
    }

    public boolean isNewSceneBind(String sceneBindId) {
        // A bind counts as new when its id is the empty string; a null id throws
        // NullPointerException.
        return sceneBindId.equals("");
    }

    @Override
    public void onAddSceneBind(int result, String sceneNo,
                               int commandIndex, List<SceneBind> successBindList, List<BindFail> failBindList) {
        MyLogger.wlog().i("--SceneBindPersenter onAddSceneBind--result = " + result + "," + failBindList);
        // realResult always takes the latest code, so when several callbacks arrive, the last one
        // decides what onFinish reports.
        realResult = result;
        // At most one branch runs per reply. Result 0 or 71 with a non-empty success list applies
        // the successes. Result 1, or a reply whose two lists are both null, is passed on as
        // result 1. Any other reply only records its code.
        if ((result == 0 || result == 71) && !CollectionUtils.isEmpty(successBindList)) {
            mSceneBindStatistics.addSceneBindSuccess(result, successBindList, failBindList);
        }

        if (result == 1 || (successBindList == null && failBindList == null)) {
            mSceneBindStatistics.addSceneBindSuccess(1, successBindList, failBindList);
        }
    }

    @Override
    public final void onModifySceneBind(int result,
                                        List<SceneBind> successBindList, List<BindFail> failBindList) {
        MyLogger.wlog().i("--SceneBindPersenter onModifySceneBind--result = " + result + (null == failBindList));
        realResult = result;
        // Same two-branch rule as onAddSceneBind, applied to the modify lists.
        if ((result == 0 || result == 71) && !CollectionUtils.isEmpty(successBindList)) {
            mSceneBindStatistics.modifySceneBindSuccess(result, successBindList, failBindList);
        }
        if (result == 1 || successBindList == null && failBindList == null) {
            mSceneBindStatistics.modifySceneBindSuccess(1, successBindList, failBindList);
        }
    }

    @Override
    public final void onDeleteSceneBind(int result,
                                        List<String> successSceneBindIds, List<BindFail> failBindList) {
        MyLogger.wlog().i("--SceneBindPersenter onDeleteSceneBind--result = " + result);
        realResult = result;
        // Same rule again, with the successes given as bind ids rather than bind objects.
        if ((result == 0 || result == 71) && !CollectionUtils.isEmpty(successSceneBindIds)) {
            mSceneBindStatistics.deleteSceneBindSuccess(result, successSceneBindIds, failBindList);
        }
        if (result == 1 || successSceneBindIds == null && failBindList == null) {
            mSceneBindStatistics.deleteSceneBindSuccess(1, successSceneBindIds, failBindList);
        }
    }

    @Override
    protected void onFinish() {
        MyLogger.wlog().i("--SceneBindPersenter -- onFinish()--");
        // The summary is built and reported before the parent's onFinish runs.
        callbackBindResult(realResult);
        super.onFinish();
    }

    /**
     * 数据库中获取旧的绑定，刷新到界面。
     */
    public void refreshExistSceneBinds() {
        // Throws when no scene is set; otherwise it replaces the statistics' list with the scene's
        // database rows and reports that same list.
        if (mScene == null) {
            throw new NullPointerException("Please set scene.");
        }
        List<SceneBind> oldSceneBindList = mSceneBindDao.selSceneBindsByScene(mScene.getSceneNo());
        mSceneBindStatistics.setSceneBinds(oldSceneBindList);
        callBackListChanged(oldSceneBindList);
    }

    /**
     * 重置绑定，获取接口最细数据重置，不本地数据库查询。
     */
    public void resetSceneBindList() {
        MyLogger.commLog().w("resetSceneBind()");
        mSceneBindStatistics.resetSceneBindList();
    }

    /**
     * 重置保存或者取消之后,允许下一次继续编辑
     */
    public void reset() {
        MyLogger.commLog().w("reset()");
        mSceneBindStatistics.reset();
    }

    /**
     * 停止绑定，重置数据。
     */
    public void cancel() {
        stop();
        reset();
    }

    private void callBackListChanged(List<SceneBind> sceneBinds) {
        onSceneBindsChanged(sceneBinds);
    }

    /**
     * 返回时情景页面刷新当前绑定设备
     *
     * @param result
     */
    private void callbackBindResult(int result) {
        List<SceneBind> successList = new ArrayList<>();
        List<SceneBind> failList = new ArrayList<>();
        List<String> successDeleteSceneBindIds = new ArrayList<>();
        // getSceneBindResult fills the two lists and returns a summary code; code 0 resets the
        // statistics so the next edit starts from a clean state.
        int bindResult = mSceneBindStatistics.getSceneBindResult(successList, failList);
        if (bindResult == 0) {
            reset();
        }

        // The last server result overrides the summary when it is DATA_NOT_EXIST, SOCKET_EXCEPTION
        // or 510. For example, a summary of 0 with a last result of SOCKET_EXCEPTION has already
        // reset the statistics yet still reports SOCKET_EXCEPTION.
        if (result == ErrorCode.DATA_NOT_EXIST) {
            bindResult = result;
            //删除本地的情景及其绑定
            new SceneDao().delScene(mScene.getSceneNo());
            new SceneBindDao().delSceneBindsBySceneNo(mScene.getSceneNo());
        }

        if (result == ErrorCode.SOCKET_EXCEPTION) {
            bindResult = result;
        }

        if (result == 510) {
            bindResult = result;
        }
        onBindResult(bindResult, successList, failList, mExitList);
    }

    /**
     * 服务器失败时，保存本地数据库上的绑定。
     */
    public void removeSceneBindByLocal() {
        MyLogger.hlog().d();
        List<SceneBind> sceneBindList = null;
        // If the scene or dao is null, resetListWithLocal receives a null list.
        if (mScene != null && mSceneBindDao != null) {
            sceneBindList = mSceneBindDao.selSceneBindsByScene(mScene.getSceneNo());
            for (SceneBind bind : sceneBindList) {
                setSceneBindAuthList(bind);
            }

        }
        mSceneBindStatistics.resetListWithLocal(sceneBindList);
    }

    /**
     * 设置情景的authList
     *
     * @param bind
     */
    private void setSceneBindAuthList(SceneBind bind) {
        // Only app-notification binds get an auth list, looked up by bind id; an id missing from
        // the map sets null.
        if (CollectionUtils.isNotEmpty(notificationAuthListMap) && BindTool.isAppNotification(bind)) {
            bind.setAuthList(notificationAuthListMap.get(bind.getSceneBindId()));
        }
    }


    /**
     * 测试绑定结果反馈。
     */
    public void test() {
        // Reports result 1 with every pending add as a failure, without any server call.
        onBindResult(1, new ArrayList<>(), mSceneBindStatistics.getAddSceneBinds(), new ArrayList<>());
    }

    public List<SceneBind> getCurrentSceneBindList() {
        return mSceneBindStatistics.getSceneBinds();
    }

    public int getTotalSuccessCount() {
        return mSceneBindStatistics.getTotalSuccessCount();
    }

    /**
     * 情景绑定触发。
     *
     * @param sceneBinds
     */
    protected abstract void onSceneBindsChanged(List<SceneBind> sceneBinds);


    /**
     * 接口返回绑定结果。
     *
     * @param result
     * @param successBindList
     * @param failBindList
     */
    protected abstract void onBindResult(int result,
                                         List<SceneBind> successBindList, List<SceneBind> failBindList, List<String> exitList);


    /**
     * The caller's map is kept by reference, so later changes to it are seen here.
     */
    public void setNotificationAuthListMap(Map<String, List<NotificationAuth>> authListMap) {
        notificationAuthListMap = authListMap;
    }
}
