/*
 * Tracks the scene-bind actions being edited for one scene. A SceneBindProxy, which most methods
 * delegate to, holds the current list plus pending add, modify and delete lists. setSceneBinds
 * loads a list and clears pending changes; setSceneBind, addBinds and the removal methods edit the
 * lists; getSceneBindResult gathers all pending changes and decides whether a save is needed.
 * After a reply, the add, modify and delete success methods hand the outcome to the proxy, and
 * setScene stamps the scene number onto unsaved binds.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景绑定数据统计，提供添加、修改和删除的统计
 */
public class SceneBindStatistics extends BindStatistics<SceneBind> {
    /**
     * Created once with the object and never replaced, so the getters return the proxy's own
     * lists, and callers that change those lists change the tracked state.
     */
    private SceneBindProxy mSceneBind = new SceneBindProxy();

    /**
     * 设置场景绑定联动动作。
     */
    public void setSceneBinds(List<SceneBind> sceneBindsList) {
        // Clearing the pending add, modify and delete lists first keeps changes made against a
        // previously loaded list out of the new one.
        reset();
        mSceneBind.setSceneBinds(sceneBindsList);
    }

    /**
     * 获取场景绑定结果。
     *
     * @param modifiedBinds 添加修改删除的场景绑定数据。
     * @return 场景绑定结果码：没有改变返回0，存在命令为空的绑定返回330，否则返回1。
     */
    public int getSceneBindResult(List<SceneBind> originBinds, List<SceneBind> modifiedBinds) {
        int result = 0; // 场景绑定没有改变
        if (mSceneBind != null) {
            // The pending lists are appended to the caller's modifiedBinds in add, modify, delete
            // order, so the caller receives the full change set through that list as well as the
            // result code.
            modifiedBinds.addAll(mSceneBind.getAdd());
            modifiedBinds.addAll(mSceneBind.getModify());
            modifiedBinds.addAll(mSceneBind.getDelete());
        }
        if (modifiedBinds != null && !modifiedBinds.isEmpty()) {
            // A single bind without a command makes the method return ErrorCode.BIND_NONE_ORDER,
            // even if the others are valid. With no pending changes the result stays 0; otherwise
            // it is 1.
            for (SceneBind sceneBind : modifiedBinds) {
                String command = sceneBind.getCommand();
                if (StringUtil.isEmpty(command)) {
                    return ErrorCode.BIND_NONE_ORDER;
                }
            }
            result = 1;
        }
        return result;
    }

    /**
     * 获取场景绑定列表。
     *
     * @return 场景绑定列表。
     */
    public List<SceneBind> getSceneBinds() {
        return mSceneBind.getBindLists();
    }

    /**
     * 获取添加的场景绑定列表。
     *
     * @return 场景绑定列表。
     */
    public List<SceneBind> getAddSceneBinds() {
        return mSceneBind.getAdd();
    }

    /**
     * 获取修改的场景绑定列表。
     *
     * @return 场景绑定列表。
     */
    public List<SceneBind> getModifySceneBinds() {
        return mSceneBind.getModify();
    }

    /**
     * 获取删除的场景绑定列表。
     *
     * @return 场景绑定列表。
     */
    public List<SceneBind> geDeleteSceneBinds() {
        return mSceneBind.getDelete();
    }

    /**
     * 去除当前绑定的列表中的绑定
     *
     * @param sceneBind 当前绑定
     */
    @Override
    public void deleteBinds(SceneBind sceneBind) {
        removeBindFromList(sceneBind, getSceneBinds());
    }

    /**
     * 将多余的绑定刷到当前绑定列表中
     */
    @Override
    public void addBinds(List<SceneBind> modifyBinds) {
        // A null or empty list is ignored; otherwise the binds are merged into the current list
        // through filterBinds.
        if (modifyBinds != null && !modifyBinds.isEmpty()) {
            filterBinds(getSceneBinds(), modifyBinds);
        }
    }

    @Override
    public void filterBinds(List<SceneBind> exitList, List<SceneBind> modifyBinds) {
        // A null or empty exitList skips duplicate checking: an empty list takes every modify bind
        // unchanged, and a null list takes none.
        if (exitList != null && !exitList.isEmpty()) {
            List<SceneBind> newSceneBinds = new ArrayList<SceneBind>();
            List<String> hubUidList = FamilyManager.getCurrentFamilyHubUids();
            for (SceneBind modifyBind : modifyBinds) {
                boolean isContain = false;
                // Security, automation and app-notification binds are kept without any duplicate
                // check, so an equal one may be added twice.
                if (BindTool.isSecurity(modifyBind) || BindTool.isAutomic(modifyBind)
                        //增加App通知
                        || BindTool.isAppNotification(modifyBind)) {
                    newSceneBinds.add(modifyBind);
                    continue;
                }
                Device device = LibIntelligentSceneTool.getDeviceByAction(modifyBind);
                //设备不为空，并且设备属于当前家庭的主机或为特定类型设备时直接添加，否则去重后添加
                if (device != null && ((hubUidList != null && hubUidList.contains(device.getUid()))
                        || DeviceUtil.isIrOrWifiAC(device) || ProductManager.isAlloneOrRfHubSunDevice(device) || device.getDeviceType() == 29
                        || device.getDeviceType() == 43 || ProductManager.getInstance().isBackMusic(device)
                        || ProductManager.getInstance().isColorfulLight(device) || ProductManager.isWifiCurtain(device.getModel()))) {
                    newSceneBinds.add(modifyBind);
                    continue;
                }

                // Other binds are dropped when exitList already holds an action-equal bind. For
                // example, with exitList [A] and modifyBinds [A', B], where A' has the same action
                // as A, only B is appended.
                for (SceneBind bind : exitList) {
                    if (SceneBind.isActionEqual(modifyBind, bind)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    newSceneBinds.add(modifyBind);
                }

            }
            // New binds are compared only against exitList, not against each other, and are all
            // appended at the end after the loop.
            if (!newSceneBinds.isEmpty()) {
                exitList.addAll(newSceneBinds);
            }
        } else if (exitList != null) {
            exitList.addAll(modifyBinds);
        }
    }


    /**
     * 实现添加场景绑定成功结果处理，并且更新现在的场景绑定列表
     */
    public void addSceneBindSuccess(int successResult, List<SceneBind> sceneBindList, List<BindFail> bindFails) {
        mSceneBind.addSceneBindSuccess(successResult, sceneBindList, bindFails);
    }

    /**
     * 实现修改场景绑定成功，并且更新现在的场景绑定列表。
     */
    public void modifySceneBindSuccess(int successResult, List<SceneBind> sceneBindList, List<BindFail> bindFails) {
        mSceneBind.modifySceneBindSuccess(successResult, sceneBindList, bindFails);
    }

    /**
     * 实现删除场景绑定成功结果处理，并且更新现在的场景绑定列表。
     *
     * @param sceneBindIdList 场景绑定id列表。
     */
    public void deleteSceneBindSuccess(int successResult, List<String> sceneBindIdList, List<BindFail> bindFails) {
        mSceneBind.deleteSceneBindSuccess(successResult, sceneBindIdList, bindFails);
    }

    /**
     * 设置单一场景绑定数据。
     */
    public void setSceneBind(SceneBind editingSceneBind, Action action, int delayTime, boolean isDelay) {
        // Applies one edit, either a new delay or a new action, to editingSceneBind and records it
        // in the modify list when needed; a null bind is only logged.
        if (editingSceneBind == null) {
            MyLogger.commLog().w("setSceneBind()-editingSceneBind is null.");
            return;
        }
        String sceneBindId = editingSceneBind.getSceneBindId();
        List<SceneBind> originList = mSceneBind.getBindLists();//原来的场景绑定动作列表
        List<SceneBind> modifyList = mSceneBind.getModify();//曾经修改的场景绑定动作列表
        List<SceneBind> lastModifyList = mSceneBind.getLastModify();//最后一次修改的场景绑定动作列表
        //新的场景绑定数据
        if (isNewSceneBind(sceneBindId)) {
            int itemId = editingSceneBind.getItemId();
            for (SceneBind scene : originList) {
                if (scene.getItemId() == itemId) {
                    resetSceneBind(editingSceneBind, action, delayTime, isDelay);
                    return;
                }
            }
            return;
        }
        //设置标记，标识是否已经修改过
        boolean isInOriginList = false;
        SceneBind unchangedSceneBind = null;
        // Reads the stored row for this id so the current-list entry can be compared with what is
        // saved.
        SceneBind localSceneBind = new SceneBindDao().selSceneBindById(sceneBindId);//本地的场景绑定动作
        for (SceneBind sceneBind : originList) {
            // Entries in the current list need non-null ids, since equals is called on each one.
            if (sceneBind.getSceneBindId().equals(sceneBindId)) {
                isInOriginList = true;
                //对比更新后的SceneBind
                resetSceneBind(editingSceneBind, action, delayTime, isDelay);
                // This compares the original-list entry sceneBind with the stored row. When they are
                // action-equal, the entry is taken out of both modify lists.
                if (SceneBind.isActionEqual(sceneBind, localSceneBind)) {
                    MyLogger.hlog().w("local sceneBind equals the modify sceneBind:");
                    MyLogger.hlog().i("local sceneBind:" + localSceneBind);
                    MyLogger.hlog().i("modify sceneBind:" + sceneBind);
                    unchangedSceneBind = sceneBind;//原来的列表中的SceneBind
                }
                break;
            }
        }
        // When the list entry is action-equal to the stored row, it is removed from both the
        // accumulated and the latest modify list, so an edit back to the saved values does not
        // cause a save.
        if (unchangedSceneBind != null) {
            modifyList.remove(unchangedSceneBind);
            if (lastModifyList != null) {
                lastModifyList.remove(unchangedSceneBind);
            }
            MyLogger.hlog().i("remove the sceneBind in Modify List as it is not changed comparing to local");
        }
        // A saved bind that is not in the current list is edited and queued in the modify list.
        if (!isInOriginList) {
            //对比更新后的SceneBind
            resetSceneBind(editingSceneBind, action, delayTime, isDelay);
            modifyList.add(editingSceneBind);
        }
    }

    /**
     * A delay edit changes only the delay time and leaves the action alone; any other edit copies
     * the action data through Action.setData.
     */
    private void resetSceneBind(SceneBind editingSceneBind, Action action, int delayTime, boolean isDelay) {
        if (isDelay) {
            editingSceneBind.setDelayTime(delayTime);
        } else {
            Action.setData(editingSceneBind, action);
        }
    }

    /**
     * Only the empty string counts as new; a null id returns false here.
     */
    private boolean isNewSceneBind(String sceneBindId) {
        return "".equals(sceneBindId);
    }

    /**
     * 从场景绑定动作列表中移除一个动作。
     */
    public void removeSceneBindFromList(SceneBind currentSceneBind) {
        List<SceneBind> list = mSceneBind.getBindLists();
        removeBindFromList(currentSceneBind, list);
    }

    @Override
    protected int getPositionFromList(SceneBind bind, List<SceneBind> list) {
        // Returns the index of the first action-equal entry, or -1 when there is none. A bind with
        // a non-empty id matches on action alone. An unsaved bind also needs the same item id, so
        // two unsaved binds with one action but item ids 3 and 5 are told apart.
        int position = -1;
        int size = list.size();
        for (int k = 0; k < size; k++) {
            SceneBind scenBind = list.get(k);
            if (SceneBind.isActionEqual(bind, scenBind)) {
                if (!TextUtils.isEmpty(bind.getSceneBindId())) {
                    position = k;
                    break;
                } else {
                    if (bind.getItemId() == scenBind.getItemId()) {
                        position = k;
                        break;
                    }
                }
            }
        }
        return position;
    }


    public boolean isAddChanged(boolean orderChanged) {
        return mSceneBind.isAddChanged(orderChanged);
    }

    public boolean isModifyChanged(boolean orderChanged) {
        return mSceneBind.isModifyChanged(orderChanged);
    }

    public boolean isDeleteChanged(boolean orderChanged) {
        return mSceneBind.isDeleteChanged(orderChanged);
    }

    /**
     * 重置添加、修改和删除列表。
     */
    public void reset() {
        mSceneBind.reset();
    }

    /**
     * 重置sceneBinds，清空sceneBinds列表。
     */
    public void resetSceneBindList() {
        MyLogger.commLog().w("resetSceneBind()");
        mSceneBind.resetBindList();
    }

    /**
     * 获取成功的数量。
     */
    public int getTotalSuccessCount() {
        return mSceneBind.getSuccessCount();
    }

    /**
     * 设置场景数据
     */
    public void setScene(Scene scene) {
        // The scene must be non-null. In the current list only unsaved binds (empty id) get the
        // scene number, while every pending addition gets it, so saved binds keep their own.
        String sceneNo = scene.getSceneNo();
        List<SceneBind> originList = mSceneBind.getBindLists();
        List<SceneBind> addSceneBinds = mSceneBind.getAdd();
        if (isNotEmpty(originList)) {
            for (SceneBind sceneBind : originList) {
                if (isNewSceneBind(sceneBind.getSceneBindId())) {
                    sceneBind.setSceneNo(sceneNo);
                }
            }
        }
        if (isNotEmpty(addSceneBinds)) {
            for (SceneBind sceneBind : addSceneBinds) {
                sceneBind.setSceneNo(sceneNo);
            }
        }
    }

    /**
     * 设置本地数据
     */
    public void resetListWithLocal(List<SceneBind> list) {
        resetListWithLocal(mSceneBind, list);
    }

    /**
     * 移除不该存在的成员信息
     *
     * @param removeMemberList 移除的成员列表
     */
    public void removeExitMemberList(List<String> removeMemberList) {
        // Only pending additions and modifications are scanned; saved, unchanged binds keep their
        // member entries.
        List<SceneBind> addList = mSceneBind.getAdd();
        List<SceneBind> modifyList = mSceneBind.getModify();
        List<SceneBind> showList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(addList)) {
            showList.addAll(addList);
        }
        if (CollectionUtils.isNotEmpty(modifyList)) {
            showList.addAll(modifyList);
        }
        if (CollectionUtils.isNotEmpty(showList)) {
            for (SceneBind sceneBind : showList) {
                if (sceneBind.getCommand().equals("custom notification")) {
                    List<NotificationAuth> authList = sceneBind.getAuthList();
                    // Iterating a copy lets entries be removed from the real auth list without
                    // breaking the loop. Each auth whose user id is in removeMemberList is
                    // dropped.
                    List<NotificationAuth> tempAuthList = new ArrayList<>();
                    tempAuthList.addAll(authList);
                    for (NotificationAuth notificationAuth : tempAuthList) {
                        if (removeMemberList.contains(notificationAuth.getUserId())) {
                            authList.remove(notificationAuth);
                        }
                    }
                }
            }
        }
    }
}
