/*
 * Runs a scene's bind changes in three phases, add, then modify, then delete, and starts each
 * phase only after the previous phase's report callback arrives, or at once if its list is empty.
 * Each phase posts a delayed handler message as its timeout; a report removes that message, and an
 * expired one is reported as ErrorCode.TIMEOUT through the matching abstract callback. Subclasses
 * get every outcome through onAddSceneBind, onModifySceneBind and onDeleteSceneBind, and onFinish
 * stops all timers and cancels the running operations. The scene number and the modify and delete
 * lists wait in fields between phases, so a second bind call on the same instance replaces them.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 情景绑定依次执行添加/修改/删除绑定,并为每一步设置超时.
 */
public abstract class SceneBindAction {

    /**
     * 添加绑定超时消息.
     */
    private static final int WHAT_BIND_ADD = 0;
    /**
     * 修改绑定超时消息.
     */
    private static final int WHAT_BIND_MODIFY = 1;
    /**
     * 删除绑定超时消息.
     */
    private static final int WHAT_BIND_DELETE = 2;

    private static final String TAG = SceneBindAction.class.getSimpleName();
    private Context mContext;
    /**
     * 添加绑定.
     */
    private AddSceneBind mAddSceneBind;
    /**
     * 修改绑定.
     */
    private ModifySceneBind mModifySceneBind;
    /**
     * 删除绑定.
     */
    private DeleteSceneBind mDeleteSceneBind;
    /**
     * Held from bind until doModify and doDelete read them from the add and modify report
     * callbacks.
     */
    private List<SceneBind> mModifySceneBinds;
    private List<SceneBind> mDeleteSceneBinds;
    /**
     * Set by bind from the largest of the three lists and only logged there; each phase's timer
     * works out its own length from its own list.
     */
    private volatile int mTimeout = 40000;
    private Handler mHandler;
    private String mUserName;
    private String mSceneNo;
    /**
     * Members that left the family, from the last add report.
     */
    protected List<String> mExitList;

    public SceneBindAction(Context context) {
        mContext = context;
        // The user name is read once here and reused for every add and modify request this
        // instance sends.
        mUserName = UserCache.getCurrentUserName(context);
        // Handler(Callback) binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, and the timeout callbacks run on that thread.
        mHandler = new Handler(new MyHandlerCallback());
    }

    /**
     * 依次执行添加、修改、删除绑定.
     *
     * @param sceneNo
     * @param addSceneBinds
     * @param modifySceneBinds
     * @param deleteSceneBinds
     */
    public void bind(String sceneNo, List<SceneBind> addSceneBinds, List<SceneBind> modifySceneBinds, List<SceneBind> deleteSceneBinds) {
        mSceneNo = sceneNo;
        if (addSceneBinds != null) {
            MyLogger.commLog().d("bind(" + addSceneBinds.size() + ")-addSceneBinds:" + addSceneBinds);
        }
        if (modifySceneBinds != null) {
            MyLogger.commLog().d("bind(" + modifySceneBinds.size() + ")-modifySceneBinds:" + modifySceneBinds);
        }
        if (deleteSceneBinds != null) {
            MyLogger.commLog().d("bind(" + deleteSceneBinds.size() + ")-deleteSceneBinds:" + deleteSceneBinds);
        }
        // Commands are checked in every list before any request is sent, so one bind without a
        // command cancels the whole transaction. Failures from the modify or delete lists are
        // still reported through onAddSceneBind.
        if (hasBindFails(sceneNo, addSceneBinds)) {
            return;
        }
        if (hasBindFails(sceneNo, modifySceneBinds)) {
            return;
        }
        if (hasBindFails(sceneNo, deleteSceneBinds)) {
            return;
        }

        // Only the modify and delete lists are kept, because the add list is passed straight to
        // addSceneBinds.
        mModifySceneBinds = modifySceneBinds;
        mDeleteSceneBinds = deleteSceneBinds;

        mTimeout = getTimeout(addSceneBinds, modifySceneBinds, deleteSceneBinds);
        MyLogger.commLog().d("bind()-Wait " + mTimeout + " ms");
        // With no adds, control falls through to doModify, which may fall through to doDelete,
        // which may call onFinish at once when all three lists are empty.
        if (addSceneBinds != null && !addSceneBinds.isEmpty()) {
            addSceneBinds(sceneNo, addSceneBinds);
        } else {
            doModify(sceneNo);
        }
    }

    /**
     * A null or empty list yields false. Otherwise every bind whose command is empty becomes a
     * BindFail with BIND_NONE_ORDER, its item id and bind id, and any failure at all reports them
     * and ends the transaction through onFinish.
     */
    private boolean hasBindFails(String sceneNo, List<SceneBind> sceneBinds) {
        if (sceneBinds != null && !sceneBinds.isEmpty()) {
            List<BindFail> bindFails = new ArrayList<>();
            for (SceneBind sceneBind : sceneBinds) {
                if (StringUtil.isEmpty(sceneBind.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(ErrorCode.BIND_NONE_ORDER);
                    bindFail.setItemId(sceneBind.getItemId());
                    bindFail.setBindId(sceneBind.getSceneBindId());
                    bindFails.add(bindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                // No bind has been sent yet, so the success list is null and the command index is
                // 0.
                onAddSceneBind(ErrorCode.BIND_NONE_ORDER, sceneNo, 0, null, bindFails);
                onFinish();
                return true;
            }
        }
        return false;
    }

    /**
     * 停止定时.
     */
    public void stop() {
        // Removing the queued timeout messages first means a later timer cannot fire a TIMEOUT
        // callback after the operations are cancelled.
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        stopTimeOutMsg(WHAT_BIND_DELETE);
        if (mAddSceneBind != null) {
            mAddSceneBind.cancel();
        }
        if (mModifySceneBind != null) {
            mModifySceneBind.cancel();
        }
        if (mDeleteSceneBind != null) {
            mDeleteSceneBind.cancel();
        }
    }

    /**
     * 发送超时消息.
     *
     * @param what
     * @param timeout
     */
    private void sendTimeOutMsg(int what, int timeout) {
        // Clearing the same what first keeps at most one pending timer per phase. A timeout of 0
        // is replaced by the 40 s default.
        stopTimeOutMsg(what);
        if (timeout == 0) {
            timeout = 40000;
        }
        mHandler.sendEmptyMessageDelayed(what, timeout);
    }

    /**
     * 停止超时消息.
     *
     * @param what
     */
    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 根据数据多少获取超时时间.每40条40s.
     *
     * @return
     */
    private int getTimeout(List<SceneBind> addSceneBinds, List<SceneBind> modifySceneBinds, List<SceneBind> deleteSceneBinds) {
        // The largest list sets the count, not the sum, and the count is rounded up to blocks of
        // 40 at 40 s each. For sizes 10, 85 and 0 the count is 85, giving 2 × 40000 + 40000 =
        // 120000 ms.
        int timeout = 0;
        int count = 0;
        if (addSceneBinds != null) {
            count = addSceneBinds.size();
        }
        if (modifySceneBinds != null) {
            count = Math.max(count, modifySceneBinds.size());
        }
        if (deleteSceneBinds != null) {
            count = Math.max(count, deleteSceneBinds.size());
        }
        timeout += (count / 40) * 1000 * 40;
        if (count % 40 != 0) {
            timeout += 1000 * 40;
        }
        return timeout;
    }

    /**
     * 根据数据多少获取超时时间.
     *
     * @param bindList
     * @return
     */
    private int getTimeout(List<?> bindList) {
        // Same 40-per-40 s rounding for a single list: 40 items give 40000 ms, 41 give 80000 ms,
        // and null or empty gives 0.
        int timeout = 0;
        int count = 0;
        if (bindList != null) {
            count = bindList.size();
        }
        timeout += (count / 40) * 1000 * 40;
        if (count % 40 != 0) {
            timeout += 1000 * 40;
        }
        return timeout;
    }

    /**
     * 添加绑定.
     *
     * @param addSceneBinds
     */
    private void addSceneBinds(String sceneNo, List<SceneBind> addSceneBinds) {
        stopTimeOutMsg(WHAT_BIND_ADD);
        if (addSceneBinds == null || addSceneBinds.isEmpty()) {
            return;
        }
        // The timer starts before any earlier add operation is cancelled and the new request is
        // sent, so the timeout also covers a response that arrives before the request returns.
        sendTimeOutMsg(WHAT_BIND_ADD, getTimeout(addSceneBinds));
        if (mAddSceneBind != null) {
            mAddSceneBind.cancel();
        }
        mAddSceneBind = new AddSceneBind(mContext) {

            @Override
            protected void onAddSceneBindResult(String uid, int result, int sceneBindSize) {
                super.onAddSceneBindResult(uid, result, sceneBindSize);
            }

            @Override
            protected void onAddReport(String uid, int result, List<SceneBind> addSceneBinds, List<BindFail> bindFails, List<String> exitList) {
                super.onAddReport(uid, result, addSceneBinds, bindFails, exitList);
                mExitList = exitList;
                MyLogger.kLog().d();
                stopTimeOutMsg(WHAT_BIND_ADD);
                onAddSceneBind(result, sceneNo, 0, addSceneBinds, bindFails);
                // 添加完成,继续修改.
                doModify(sceneNo);
            }

            @Override
            public void onAddSceneResult(String uid, int result, List<SceneBind> addSceneBinds, List<BindFail> bindFails, List<String> exitList) {
                MyLogger.commLog().d("onAddSceneResult()-uid:" + uid + ",result:" + result + "," + bindFails);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                // A non-zero immediate result ends the add phase here. No report is awaited, and
                // modify and delete are not started from this path. A zero result leaves the timer
                // running until onAddReport.
                if (result != 0) {
                    stopTimeOutMsg(WHAT_BIND_ADD);
                    onAddSceneBind(result, sceneNo, 0, addSceneBinds, bindFails);
                }
            }
        };
        mAddSceneBind.addSceneBind(mUserName, sceneNo, addSceneBinds);
    }

    /**
     * 修改绑定.
     */
    private void doModify(String sceneNo) {
        // An empty or null modify list goes straight to the delete phase.
        if (mModifySceneBinds != null && !mModifySceneBinds.isEmpty()) {
            modifySceneBinds(sceneNo, mModifySceneBinds);
        } else {
            doDelete();
        }
    }

    /**
     * 删除绑定.
     */
    private void doDelete() {
        // Delete is the last phase, so with nothing to delete the transaction ends here.
        if (mDeleteSceneBinds != null && !mDeleteSceneBinds.isEmpty()) {
            deleteSceneBinds(mDeleteSceneBinds);
        } else {
            onFinish();
        }
    }

    /**
     * 删除绑定.
     *
     * @param deleteSceneBinds
     */
    private void deleteSceneBinds(List<SceneBind> deleteSceneBinds) {
        stopTimeOutMsg(WHAT_BIND_DELETE);
        if (deleteSceneBinds == null || deleteSceneBinds.isEmpty()) {
            return;
        }
        // Unlike the add phase, the previous delete operation is cancelled before the timer is
        // set; both orders finish before the request is sent.
        if (mDeleteSceneBind != null) {
            mDeleteSceneBind.cancel();
        }
        sendTimeOutMsg(WHAT_BIND_DELETE, getTimeout(deleteSceneBinds));
        mDeleteSceneBind = new DeleteSceneBind(mContext) {
            @Override
            public void onDeleteResult(String uid, int result, List<String> deleteIds, List<BindFail> bindFails) {
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                // A non-zero immediate result ends the delete phase. Because delete comes last,
                // onFinish runs once no other phase timer is still pending.
                if (result != 0) {
                    stopTimeOutMsg(WHAT_BIND_DELETE);
                    onDeleteSceneBind(result, deleteIds, bindFails);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                }
            }

            @Override
            public void onSceneBindDeleteReport(String uid, int result, List<String> deleteIds, List<BindFail> bindFails) {
                super.onSceneBindDeleteReport(uid, result, deleteIds, bindFails);
                MyLogger.kLog().d();
                // Removing the delete timer first lets isAllActionFinish see every phase as done,
                // since the earlier phases cleared their timers before this one started.
                stopTimeOutMsg(WHAT_BIND_DELETE);
                onDeleteSceneBind(result, deleteIds, bindFails);
                if (isAllActionFinish()) {
                    onFinish();
                }
            }
        };
        // The scene number comes from the field set in bind, because this method takes no sceneNo
        // parameter.
        mDeleteSceneBind.delete(deleteSceneBinds, mSceneNo);
    }

    /**
     * 修改绑定.
     *
     * @param modifySceneBinds
     */
    private void modifySceneBinds(String sceneNo, List<SceneBind> modifySceneBinds) {
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (modifySceneBinds == null || modifySceneBinds.isEmpty()) {
            return;
        }
        if (mModifySceneBind != null) {
            mModifySceneBind.cancel();
        }
        sendTimeOutMsg(WHAT_BIND_MODIFY, getTimeout(modifySceneBinds));
        mModifySceneBind = new ModifySceneBind(mContext) {

            @Override
            protected void onModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> bindFails) {
                // The modify report clears its timer, passes on the result, and then moves to
                // delete whatever the result is.
                super.onModifyReport(uid, result, successBindList, bindFails);
                MyLogger.kLog().d();
                stopTimeOutMsg(WHAT_BIND_MODIFY);
                onModifySceneBind(result, successBindList, bindFails);
                // 修改完成,继续删除.
                doDelete();
            }

            @Override
            public void onModifySceneBindResult(String uid, int result, List<SceneBind> successBindList, List<BindFail> bindFails) {
                MyLogger.commLog().d("onModifySceneBindResult()-uid:" + uid + ",result:" + result);
                // A non-zero immediate result clears the modify timer and reports it. The delete
                // phase is not started from this path.
                if (result != 0) {
                    stopTimeOutMsg(WHAT_BIND_MODIFY);
                    onModifySceneBind(result, successBindList, bindFails);
                }
            }
        };
        mModifySceneBind.modify(sceneNo, mUserName, modifySceneBinds);

    }

    /**
     * A phase counts as unfinished only while its timeout message is still queued. Every report,
     * failure and timeout path removes or consumes that message first.
     */
    protected boolean isAllActionFinish() {
        boolean finish = (!mHandler.hasMessages(WHAT_BIND_ADD))
                && (!mHandler.hasMessages(WHAT_BIND_MODIFY))
                && (!mHandler.hasMessages(WHAT_BIND_DELETE));
        if (finish) {
            MyLogger.commLog().i("isAllActionFinish()-finish bind.");
        }
        return finish;
    }

    /**
     * 添加绑定回调.
     *
     * @param result           0表示成功.
     * @param sceneNo          情景编号.
     * @param commandIndex
     * @param successBindList
     * @param bindFails        绑定失败的情景绑定和失败原因.
     */
    public abstract void onAddSceneBind(int result, String sceneNo, int commandIndex, List<SceneBind> successBindList, List<BindFail> bindFails);

    /**
     * 修改绑定回调.
     *
     * @param result         0表示成功.
     * @param modifySceneBinds
     * @param bindFails
     */
    public abstract void onModifySceneBind(int result, List<SceneBind> modifySceneBinds, List<BindFail> bindFails);

    /**
     * 删除绑定回调.
     *
     * @param result         0表示成功.
     * @param deleteSceneBinds
     * @param bindFails
     */
    public abstract void onDeleteSceneBind(int result, List<String> deleteSceneBinds, List<BindFail> bindFails);

    /**
     * 结束该事务.
     */
    protected void onFinish() {
        // stop removes all three timers and cancels all three operations; an override that skips
        // super leaves them in place.
        stop();
    }

    /**
     * Runs only when a phase's timer expires before its report arrives. It reports TIMEOUT for
     * that phase and does not move on to the next phase.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // 超时处理.
            switch (msg.what) {
                case WHAT_BIND_ADD:
                    // The scene number is read from the field because this callback is not tied to
                    // one add call.
                    onAddSceneBind(ErrorCode.TIMEOUT, mSceneNo, 0, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
                case WHAT_BIND_MODIFY:
                    onModifySceneBind(ErrorCode.TIMEOUT, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
                case WHAT_BIND_DELETE:
                    onDeleteSceneBind(ErrorCode.TIMEOUT, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
            }
            // Returning true marks the message as handled, so the Handler does not pass it to
            // handleMessage.
            return true;
        }
    }
}
