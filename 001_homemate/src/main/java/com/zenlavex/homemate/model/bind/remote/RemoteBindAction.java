/*
 * Drives one remote-control or scene-switch key binding run: it sends add and modify requests,
 * arms a 40-second timeout for each, and passes every outcome to the abstract onAddBind and
 * onModifyBind hooks. Immediate request failures come back through the anonymous AddRemoteBind and
 * ModifyRemoteBind callbacks. The final outcome arrives as a report through RemoteBindReport,
 * which calls onRemoteBindFinish. The pending timeout messages on the main-looper Handler double
 * as in-flight markers, so isAllActionFinish is true once neither is queued, and onFinish then
 * stops everything. The two volatile flags record per-side success, with an empty side counting as
 * success.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器/情景开关 设置动作
 */
public abstract class RemoteBindAction implements OnRemoteBindFinishListener {

    /**
     * Message codes for the add and modify timeouts; the same values are checked in
     * isAllActionFinish to see whether a side is still waiting.
     */
    private static final int WHAT_BIND_ADD = 0;
    private static final int WHAT_BIND_MODIFY = 1;
    private Context mContext;

    /**
     * 绑定遥控器的异步请求
     */
    private AddRemoteBind mAddRemoteBind;

    /**
     * 修改遥控器的异步请求
     */
    private ModifyRemoteBind mModifyRemoteBind;
    /**
     * 用户名
     */
    private String mUserName;

    /**
     * Set true when the add side has nothing to send, or when its report came back with result 0,
     * at least one success and no failures. Reset to false at the start of each binds() call.
     */
    private volatile boolean isAddSceneBindsSuccess = false;
    private volatile boolean isModifySceneBindsSuccess = false;

    /**
     * Main-looper handler whose delayed WHAT_BIND_ADD and WHAT_BIND_MODIFY messages mark requests
     * still awaiting an answer.
     */
    private Handler mHandler;

    /**
     * 遥控器/情景开关 的uid
     */
    private String mUid;

    /**
     * 用于上报遥控器绑定的结果.
     */
    private RemoteBindReport mRemoteBindReport;

    /**
     * The user name is read once here, so every later bind call on this instance uses the name
     * current at construction.
     */
    public RemoteBindAction(Context context) {
        this.mContext = context;
        this.mUserName = UserCache.getCurrentUserName(context);
        mRemoteBindReport = new RemoteBindReport(mContext);
        initHandler(context);
    }

    /**
     * 多键遥控器,需要调用多次此方法
     *
     * @param addBind    添加的绑定
     * @param modifyBind 修改的绑定
     */
    public void bind(String uid, RemoteBind addBind, RemoteBind modifyBind) {
        // The objects are changed in place, so the caller also sees the zeros; binds with other
        // commands keep the values the caller set.
        if (addBind != null && "scene control".equals(addBind.getCommand())) {// 情景面板的绑定,value2,value3,value4默认值为0
            addBind.setValue2(0);
            addBind.setValue3(0);
            addBind.setValue4(0);
        }
        if (modifyBind != null && "scene control".equals(modifyBind.getCommand())) {// 情景面板的绑定,value2,value3,value4默认值为0
            modifyBind.setValue2(0);
            modifyBind.setValue3(0);
            modifyBind.setValue4(0);
        }
        List<RemoteBind> addBinds = null;
        List<RemoteBind> modifyBinds = null;
        if (addBind != null) {
            addBinds = new ArrayList<>();
            addBinds.add(addBind);
        }
        if (modifyBind != null) {
            if (addBinds == null) {
                addBinds = new ArrayList<>();
            }
            addBinds.add(modifyBind);
        }
        // Single binds are wrapped into lists so that validation, timeouts and reporting all go
        // through binds().
        binds(uid, addBinds, modifyBinds);
    }

    /**
     * 先添加绑定,再修改绑定
     *
     * @param addBinds    添加的绑定
     * @param modifyBinds 修改的绑定
     */
    public void binds(String uid, List<RemoteBind> addBinds, List<RemoteBind> modifyBinds) {
        // mUid is used for the outgoing requests and for the timeout callbacks; a new call
        // overwrites the uid of any run still pending.
        mUid = uid;
        // 上报的接收器
        mRemoteBindReport.acceptRemoteBindData(this);

        // The flags are cleared before validation, so an early return leaves both false and
        // isAllActionSuccess reports failure.
        isModifySceneBindsSuccess = false;
        isAddSceneBindsSuccess = false;
        // Every bind must carry a command. The first empty one ends the whole call with
        // BIND_NONE_ORDER before anything is sent, and onFinish unregisters the report receiver
        // registered just above.
        if (addBinds != null && !addBinds.isEmpty()) {
            for (RemoteBind remoteBind : addBinds) {
                if (StringUtil.isEmpty(remoteBind.getCommand())) {
                    onAddBind(uid, ErrorCode.BIND_NONE_ORDER, null, null);
                    onFinish();
                    return;
                }
            }
        }
        if (modifyBinds != null && !modifyBinds.isEmpty()) {
            for (RemoteBind remoteBind : modifyBinds) {
                if (StringUtil.isEmpty(remoteBind.getCommand())) {
                    onModifyBind(uid, ErrorCode.BIND_NONE_ORDER, null, null);
                    onFinish();
                    return;
                }
            }
        }
        // Add is started before modify, and each side arms its own timeout; completion needs both
        // timeouts to be cleared.
        addBinds(addBinds);
        modifyBinds(modifyBinds);
    }


    /**
     * Re-arms the timeout: an older message of the same kind is dropped first, then a new one
     * fires after 40000 ms (40 s) unless a result removes it.
     */
    private void sendTimeOutMsg(int what) {
        stopTimeOutMsg(what);
        mHandler.sendEmptyMessageDelayed(what, 40000L);
    }

    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }


    /**
     * Clearing first means a stale add timeout from an earlier run cannot fire for this one.
     */
    private void addBinds(final List<RemoteBind> addBinds) {
        stopTimeOutMsg(WHAT_BIND_ADD);
        if (addBinds != null && !addBinds.isEmpty()) {
            sendTimeOutMsg(WHAT_BIND_ADD);
            // The request object is created once and reused. Its callback acts only on nonzero
            // results, because a 0 result means the outcome will arrive later as a report through
            // onRemoteBindFinish.
            if (mAddRemoteBind == null) {
                mAddRemoteBind = new AddRemoteBind(mContext) {
                    @Override
                    public void onAddRemoteResult(String uid, int result) {
                        MyLogger.commLog().d("onAddRemoteResult()-uid:" + uid + ",result:" + result);
                        if (result != 0) {
                            stopTimeOutMsg(WHAT_BIND_ADD);
                            onAddBind(uid, result, null, null);
                            if (isAllActionFinish()) {
                                onFinish();
                            }
                        }
                    }
                };
            }
            mAddRemoteBind.addBinds(mUid, mUserName, addBinds);
        } else {// 添加的绑定为空
            // Nothing to add counts as a finished, successful add side, and no timeout is armed,
            // so isAllActionFinish does not wait for it.
            isAddSceneBindsSuccess = true;
        }
    }

    /**
     * Mirrors addBinds for the modify side, with its own timeout code and its own request object.
     */
    private void modifyBinds(final List<RemoteBind> modifyBinds) {
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (modifyBinds != null && !modifyBinds.isEmpty()) {
            sendTimeOutMsg(WHAT_BIND_MODIFY);
            if (mModifyRemoteBind == null) {
                mModifyRemoteBind = new ModifyRemoteBind(mContext) {
                    @Override
                    public void onModifyRemoteBindResult(String uid, int result) {
                        MyLogger.commLog().d("onModifyRemoteBindResult()-uid:" + uid + ",result:" + result);
                        if (result != 0) {
                            stopTimeOutMsg(WHAT_BIND_MODIFY);
                            onModifyBind(uid, result, null, null);
                            if (isAllActionFinish()) {
                                onFinish();
                            }
                        }
                    }
                };
            }
            mModifyRemoteBind.modify(mUid, mUserName, modifyBinds);
        } else {
            isModifySceneBindsSuccess = true;
        }
    }

    /**
     * 上报信息
     */
    @Override
    public final void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBinds, List<BindFail> failBinds) {
        // RemoteBindReport calls this for both kinds of report. isAdd picks which timeout to clear
        // and which hook to call, and the hook runs before any data is saved.
        MyLogger.commLog().d("onRemoteBindFinish()-uid:" + uid + ",isAddRemoteBinds:" + isAdd
                + ",result:" + result + ",successBindList:" + successBinds + ",failBindList:" + failBinds);
        if (isAdd) {
            stopTimeOutMsg(WHAT_BIND_ADD);
            onAddBind(uid, result, successBinds, failBinds);
        } else {
            stopTimeOutMsg(WHAT_BIND_MODIFY);
            onModifyBind(uid, result, successBinds, failBinds);
        }
        // Data is written and the side marked successful only when result is 0, there is at least
        // one success and there are no failures. A partial result still reaches the hook but
        // leaves the flag false.
        if (result == 0) {
            if (successBinds != null && !successBinds.isEmpty()) {
                if (failBinds == null || failBinds.isEmpty()) {// 没有失败的绑定时,才保存遥控器的数据
                    new RemoteBindDao().updateListData(successBinds);
                    if (isAdd) {
                        isAddSceneBindsSuccess = true;
                    } else {
                        isModifySceneBindsSuccess = true;
                    }
                }
            }
        }
        // onFinish runs only once neither timeout is pending, so with both sides active the first
        // report waits for the second.
        if (isAllActionFinish()) {
            onFinish();
        }
    }

    /**
     * 停止绑定遥控器
     */
    public void stop() {
        // The report receiver is unregistered first, so no late report calls back after stopping;
        // then both requests are cancelled and every queued handler message is dropped.
        mRemoteBindReport.stop();
        if (mAddRemoteBind != null) {
            mAddRemoteBind.cancel();
        }
        if (mModifyRemoteBind != null) {
            mModifyRemoteBind.cancel();
        }
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化处理超时的Handler
     *
     * @param context 上下文
     */
    private void initHandler(final Context context) {
        // Built on the main looper, so timeout handling and onFinish run on the main thread
        // whichever thread started the bind. A fired message is already off the queue when
        // handled, so isAllActionFinish then checks only the other side.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_BIND_ADD:
                        onAddBind(mUid, ErrorCode.TIMEOUT, null, null);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                        break;

                    case WHAT_BIND_MODIFY:
                        onModifyBind(mUid, ErrorCode.TIMEOUT, null, null);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                        break;

                }
            }
        };
    }


    public abstract void onAddBind(String uid, int result, List<RemoteBind> bindList, List<BindFail> bindFails);

    public abstract void onModifyBind(String uid, int result, List<RemoteBind> bindList, List<BindFail> bindFails);

    /**
     * 完成可以做的事情,用于重置状态
     */
    protected void onFinish() {
        this.stop();
    }

    /**
     * 判断所有动作是否成功
     *
     * @return true 成功;否则失败
     */
    protected boolean isAllActionSuccess() {
        // An empty side counts as successful, so with nothing to add and nothing to modify this is
        // true right after binds() returns.
        return isAddSceneBindsSuccess && isModifySceneBindsSuccess;
    }

    /**
     * 是否所有命令都结束了
     *
     * @return true 所有的命令都结束了;否则其中还有命令在执行中
     */
    protected boolean isAllActionFinish() {
        // Based only on queued timeout messages: a side is finished once its error result, its
        // report, its timeout or stop() has removed its message.
        return !mHandler.hasMessages(WHAT_BIND_ADD) && !mHandler.hasMessages(WHAT_BIND_MODIFY);
    }


}
