/*
 * Keeps, for each kind of operation, binds still pending (mAddBinds, mModifyBinds, mDeleteBinds
 * from BindProxy) and binds the server confirmed, moving entries from pending to the matching
 * success list as replies arrive. Replies without successes instead stamp status codes on pending
 * binds: from matching BindFail entries, or on all of them for result 1 with no failures. reset
 * empties all six lists; setSceneBinds replaces the base list mBindLists.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景本地统计实现类。
 */
public class SceneBindProxy extends BindProxy<SceneBind> {
    @Override
    public int getCurrentCount(List<SceneBind> binds, boolean abandon) {
        int count =0;
        if (CollectionUtils.isEmpty(binds)) {
            return count;
        }
        return count;
    }

    @Override
    public int getSuccessCount() {
        // Counts confirmed binds across add, modify and delete.
        return mAddSuccessBinds.size() + mModifySuccessBinds.size() + mDeleteSuccessBinds.size();
    }

    @Override
    public int getFailCount() {
        // Anything still pending counts as failed, because confirmed entries are removed from
        // these lists.
        return mAddBinds.size() + mModifyBinds.size() + mDeleteBinds.size();
    }

    @Override
    protected boolean isBindChanged(SceneBind bind, List<SceneBind> sceneBinds) {
        // A bind is changed only if an old bind with the same device id and bind id has a
        // different action per Action.isActionEqual; with no matching old bind the result is
        // false.
        String deviceId = bind.getDeviceId();
        String sceneBindId = bind.getSceneBindId();
        boolean changed = false;
        for (SceneBind oldSceneBind : sceneBinds) {
            if (oldSceneBind.getDeviceId().equals(deviceId)
                    && oldSceneBind.getSceneBindId().equals(sceneBindId)) {//原有配置
                if (!Action.isActionEqual(bind, oldSceneBind)) {
                    // 设备命令不一致
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    public void reset(){
        MyLogger.commLog().w("reset()");
        mAddBinds.clear();
        mAddSuccessBinds.clear();
        mModifyBinds.clear();
        mModifySuccessBinds.clear();
        mDeleteBinds.clear();
        mDeleteSuccessBinds.clear();
    }

    /**
     * 获取旧的绑定
     *
     * @param sceneBinds
     */
    public void setSceneBinds(List<SceneBind> sceneBinds) {
        // A null or empty list leaves the base list empty.
        mBindLists.clear();
        if (!CollectionUtils.isEmpty(sceneBinds)) {
            mBindLists.addAll(sceneBinds);
        }
    }

    public void addSceneBindSuccess(int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
        if (successBindList != null && !successBindList.isEmpty()) {
            // Each pending add has its id cleared before removeAll, so matching against the
            // success list runs with empty ids on the pending side.
            if (!CollectionUtils.isEmpty(mAddBinds)) {
                for (SceneBind bind : mAddBinds) {
                    bind.setSceneBindId("");
                }
            }

            mAddBinds.removeAll(successBindList);
            //重置相关状态
            resetBindFailStatus(mAddBinds, failBindList);
            if (!mAddSuccessBinds.isEmpty()) {
                // Entries already recorded are dropped from the incoming list, which is changed in
                // place; for example, a reply of [A, B] after an earlier [A] adds only B.
                successBindList.removeAll(mAddSuccessBinds);
            }
            mAddSuccessBinds.addAll(successBindList);
            MyLogger.commLog().d("addSceneBindSuccess()-successBindList:" + successBindList + ",\nmAddSceneBinds:" + mAddBinds);
        } else {//没有收到设备回调消息
            // Without successes, result 1 with no failures marks every pending add with status 1;
            // otherwise the failures mark only the binds they match.
            if (result == 1 && CollectionUtils.isEmpty(failBindList)) {
                resetStatusByResult(mAddBinds, result);
            } else {
                resetBindFailStatus(mAddBinds, failBindList);
            }
        }
    }

    public void modifySceneBindSuccess(int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
        if (successBindList != null && !successBindList.isEmpty()) {//有设备存在执行命令的修改
            mModifyBinds.removeAll(successBindList);
            resetBindFailStatus(mModifyBinds, failBindList);
            if (!mModifySuccessBinds.isEmpty()) {
                successBindList.removeAll(mModifySuccessBinds);
            }
            mModifySuccessBinds.addAll(successBindList);
        } else {//全部执行命令跟原先一致
            if (result == 1 && CollectionUtils.isEmpty(failBindList)) {
                resetStatusByResult(mModifyBinds, result);
            } else {
                resetBindFailStatus(mModifyBinds, failBindList);
            }
        }
    }

    public void deleteSceneBindSuccess(int result, List<String> successSceneBindIds, List<BindFail> failBindList) {
        if (successSceneBindIds != null && !successSceneBindIds.isEmpty()) {//设备存在执行命令的修改
            // Delete replies carry ids, which are mapped back to pending delete binds ignoring
            // case; ids with no pending bind are skipped.
            List<SceneBind> successSceneBindList = getDeleteScenceBindsById(successSceneBindIds);
            mDeleteBinds.removeAll(successSceneBindList);
            resetBindFailStatus(mDeleteBinds, failBindList);
            if (!mDeleteSuccessBinds.isEmpty()) {
                successSceneBindList.removeAll(mDeleteSuccessBinds);
            }
            mDeleteSuccessBinds.addAll(successSceneBindList);
        } else {
            if (result == 1 && CollectionUtils.isEmpty(failBindList)) {
                resetStatusByResult(mDeleteBinds, result);
            } else {
                resetBindFailStatus(mDeleteBinds, failBindList);
            }
        }
    }

    /**
     * For each pending bind, the first matching failure sets its status: by bind id when the
     * failure carries no bind object, else by Action.isActionEqual. Binds with no match keep their
     * current status.
     */
    private void resetBindFailStatus(List<SceneBind> dstBindList, List<BindFail> failBindList) {
        if (!CollectionUtils.isEmpty(dstBindList) && !CollectionUtils.isEmpty(failBindList)) {
            for (SceneBind bind : dstBindList) {
                for (BindFail bindFail : failBindList) {
                    if (null == bindFail.getSceneBind()) {
                        //有的可能只是返回的侦bindId没有返回bind对象
                        if (StringUtil.isTextEqual(bind.getSceneBindId(), bindFail.getBindId())) {
                            MyLogger.hlog().i("设置失败状态码：" + bindFail.getResult());
                            bind.setStatus(bindFail.getResult());
                            break;
                        }
                    } else {
                        //对象比较相等
                        if (Action.isActionEqual(bind, bindFail.getSceneBind())) {
                            MyLogger.hlog().i("设置失败状态码：" + bindFail.getResult());
                            bind.setStatus(bindFail.getResult());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 没有服务器消息时，本地设置相关状态。
     *
     * @param dstBindList
     * @param result
     */
    private void resetStatusByResult(List<SceneBind> dstBindList, int result) {
        if (!CollectionUtils.isEmpty(dstBindList)) {
            for (SceneBind sceneBind : dstBindList) {
                MyLogger.hlog().i("本地未收到服务器消息，手动设置的状态：" + result);
                sceneBind.setStatus(result);
            }
        }
    }

    /**
     * The result follows the order of the id list; each id yields at most one bind, the first
     * case-insensitive match.
     */
    private List<SceneBind> getDeleteScenceBindsById(List<String> successSceneBindIds) {
        List<SceneBind> sceneBinds = new ArrayList<>();
        for (String sceneBindId : successSceneBindIds) {
            for (SceneBind deleteSceneBind : mDeleteBinds) {
                if (deleteSceneBind.getSceneBindId().equalsIgnoreCase(sceneBindId)) {
                    sceneBinds.add(deleteSceneBind);
                    break;
                }
            }
        }
        return sceneBinds;
    }

    /**
     * 获取最后修改的绑定。
     *
     * @return
     */
    public List<SceneBind> getLastModify(){
        // Returns the inherited field itself rather than a copy.
        return mLastModifyBinds;
    }
}
