/*
 * Runs reconnect requests for gateways and the server one at a time from a shared static queue,
 * and only ever works on the queue head as mCurrentReconnectAction. reconnect() appends an action
 * and, if the queue was empty, checkReconnect chooses a local or server path, arms a 30 s timeout
 * on a main-looper Handler and calls doReconnect. The local path tries a hub heartbeat, or a LAN
 * search or direct hub key request followed by a hub login; the server path tries a server
 * heartbeat or a server key request followed by a server login. Most outcomes from SearchGateway,
 * RequestKeyX, ClientLogin, Heartbeat or the timeout end in checkCallback, which pops the head,
 * notifies its listener, answers waiting actions the same result settles, and starts the next
 * head. The queue and mLocalFoundUids are guarded by LOCK_RECONNECT, and the asynchronous
 * callbacks share mCurrentReconnectAction plus the cached userName and password.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.TokenReport;
import com.zenlavex.homemate.model.account.RegisterCache;
import com.zenlavex.homemate.model.base.OnRequestHubKeyListener;
import com.zenlavex.homemate.model.base.OnRequestServerKeyListener;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.model.heartbeat.Heartbeat;
import com.zenlavex.homemate.model.login.ClientLogin;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.DevicePrefs;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CmdTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 重连管理：按队列依次处理重连操作
 */
public class Reconnect implements OnRequestHubKeyListener, OnRequestServerKeyListener {
    public static final String SERVER = "server";
    /**
     * Guards singleton creation, every change to mReconnectQue and the clearing and filling of
     * mLocalFoundUids, so the caller thread and helper callbacks do not corrupt the queue while
     * one of them iterates it.
     */
    private static final Object LOCK_RECONNECT = new Object();//重连锁
    /**
     * The only message type sent to mHandler; its pending presence is also how isReconnecting
     * tells that an action is in progress.
     */
    private static final int WHAT_TIMEOUT = 1;
    /**
     * Login types stored on the action: SEARCH is set whenever the hub is reached through
     * reconnectHub; onHubKeyResult compares against REQUEST_KEY to turn a failed key request into
     * a LAN search when on Wi-Fi.
     */
    private static final int LOGIN_TYPE_SEARCH = 0;
    private static final int LOGIN_TYPE_REQUEST_KEY = 1;
    /**
     * 30 * 1000 ms = 30 s; each call to checkReconnect restarts this window for the new head
     * action.
     */
    private static final int TIME_TIMEOUT = 30 * 1000;//30s
    private static volatile Reconnect sReconnect;
    /**
     * Static so every caller shares one queue; the head is the action being worked on and stays in
     * the list until checkCallback or callbackNetError removes it, so isEmpty() means nothing is
     * running or waiting.
     */
    private static volatile LinkedList<ReconnectAction> mReconnectQue = new LinkedList<ReconnectAction>();//重连队列
    /**
     * Gateway uids seen by the most recent LAN search; emptied before each search and at the start
     * of each result, so an empty search leaves the current uid counted as not found.
     */
    private volatile ConcurrentHashSet<String> mLocalFoundUids = new ConcurrentHashSet<String>();//本地搜索到的uid
    /**
     * 当前重连操作
     */
    private volatile ReconnectAction mCurrentReconnectAction;
    private SearchGateway mSearchGateway;
    private RequestKeyX mRequestKeyX;
    private ClientLogin mClientLogin;
    private Handler mHandler;
    /**
     * Single listener for server-level outcomes: server login results, failed server key results
     * and NET_DISCONNECT sent by callbackReconnectServerNetError.
     */
    private ServerReconnectCallback mIReconnectServerSuccessCallback;
    private Context mContext;
    /**
     * Reloaded from UserCache in checkReconnect and just before each login; the server key request
     * and isServerLogined read userName, so it must be set before either runs.
     */
    private String userName;
    private String password;

    /**
     * Uses the application context, so the singleton and the helpers built in initReconnect are
     * not tied to any activity.
     */
    private Reconnect() {
        initReconnect(ViHomeApplication.getAppContext());
    }

    /**
     * Double-checked locking: the unlocked null test keeps later calls cheap, and the volatile
     * sReconnect lets other threads see the fully built instance once initObject publishes it.
     */
    public static Reconnect getInstance() {
        if (sReconnect == null) {
            initObject();
        }
        return sReconnect;
    }

    private static void initObject() {
        synchronized (LOCK_RECONNECT) {
            if (sReconnect == null) {
                sReconnect = new Reconnect();
            }
        }
    }

    /**
     * 初始化重连对象
     */
    private void initReconnect(Context context) {
        // mContext is assigned first because every helper created by the init calls below takes it
        // in its constructor.
        mContext = context;
        initSearchGateway();
        initRequestKey();
        initLogin();
        initHandler();
    }

    /**
     * 初始化搜索网关
     */
    private void initSearchGateway() {
        // onSearch is the decision point after a LAN search: it records the uids found, then
        // either requests the hub key locally or, when the current hub was not seen, ends the
        // action or moves it to the server.
        mSearchGateway = new SearchGateway(mContext) {
            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                MyLogger.commLog().i("gatewayInfos:" + gatewayInfos + "\n mCurrentReconnectAction:" + mCurrentReconnectAction);
                synchronized (LOCK_RECONNECT) {
                    // The set is emptied even when nothing was found, so stale uids from an
                    // earlier search never make a missing hub look present.
                    mLocalFoundUids.clear();
                    if (gatewayInfos == null || gatewayInfos.isEmpty()) {//本次假如没有搜索到
                        //不做处理
                    } else {
                        ConcurrentHashSet<String> localFoundDeviceIds = mLocalFoundUids;
                        if (localFoundDeviceIds == null) {
                            localFoundDeviceIds = new ConcurrentHashSet<String>();
                            mLocalFoundUids = localFoundDeviceIds;
                        } else {
                            localFoundDeviceIds.clear();
                        }
                        for (GatewayInfo gatewayInfo : gatewayInfos) {
                            localFoundDeviceIds.add(gatewayInfo.uid);
                        }
                    }
                }

                // Read outside the lock; the current action may already have moved on by the time
                // the search answers, and checkCallback rejects results for a uid that is no
                // longer current.
                if (mCurrentReconnectAction != null && mCurrentReconnectAction.getUid() != null) {
                    String uid = mCurrentReconnectAction.getUid();
                    RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
                    // Hub not seen on the LAN: a local-only request fails here, a request first
                    // aimed at the hub is switched to the server, and anything else reports the
                    // server result stored earlier on the action.
                    if (!mLocalFoundUids.contains(uid)) {
                        // Local-only actions cannot switch to the server, so a hub missing from
                        // the LAN ends them with REMOTE_ERROR or SOCKET_EXCEPTION.
                        if (requestConfig != null && requestConfig.state == 1) {
                            //不能转服务器的，查询不到网关，直接回调重连结果
                            int errorCode = isRemoteError(mCurrentReconnectAction) ? ErrorCode.REMOTE_ERROR : ErrorCode.SOCKET_EXCEPTION;
                            MyLogger.commLog().w("Could not found " + uid + " at local and can not switch to server,checkCallback now.");
                            mCurrentReconnectAction.setReconnectHubResult(errorCode);
                            checkCallback(uid, errorCode, false);
                        } else if (requestConfig != null && requestConfig.originalTarget == 0) {
                            //原期望是本地登录的情况下，尝试转服务器登录
                            MyLogger.commLog().w("Could not found " + uid + " at local,try to server");
                            // Both the config target and the action's current target become 1, so
                            // onServerKeyResult accepts the coming server key result and
                            // onHubKeyResult ignores any late hub key result.
                            setTarget(mCurrentReconnectAction, 1);
                            mCurrentReconnectAction.setCurrentTarget(1);
                            if (!requestConfig.isNoNeedNetwork) {
                                // Remembers the server as this uid's reconnect target, except for
                                // actions flagged isNoNeedNetwork, which can never use the server.
                                DevicePrefs.setReconnectTarget(mContext, uid, 1);//设置重连目标为服务器
                            }
                            // When the server session is already up, no new login is started and
                            // the action succeeds with 0 at once.
                            if (isServerLogined()) {
                                MyLogger.kLog().i("Found app has been connected server,callback now.");
                                checkCallback(uid, 0, false);
                            } else {
                                doReconnect(mCurrentReconnectAction, uid, false);
                            }
                        } else {
                            //服务器、本地均重连失败，回调重连失败
                            MyLogger.kLog().w("服务器、本地均重连失败，回调重连结果");
                            // Reached for example after onServerKeyResult failed on Wi-Fi and fell
                            // back to the hub; the hub was not found either, so the server failure
                            // stored by setReconnectServerResult becomes the result.
                            checkCallback(uid, mCurrentReconnectAction.getReconnectServerResult(), false);
                        }
                    } else {
                        MyLogger.kLog().i("本地搜索到主机" + uid + ",本地重连");
                        // The key request uses a fresh local-only config that keeps only the
                        // action's isNoNeedNetwork flag; the answer arrives in onHubKeyResult
                        // because this object registers itself as the hub key listener first.
                        RequestConfig onlyLocalConfig = RequestConfig.getOnlyLocalConfig();
                        onlyLocalConfig.isNoNeedNetwork = requestConfig.isNoNeedNetwork;//保存是否可过滤网络这一配置
                        //本地搜索到主机，申请该主机密钥
                        mRequestKeyX.addRequestHubKeyListener(Reconnect.this);
                        mRequestKeyX.requestHubKey(uid, true, onlyLocalConfig);
                    }
                } else {
                    MyLogger.kLog().e("mCurrentReconnectAction is null or uid is empty." + "mCurrentReconnectAction:" + mCurrentReconnectAction);
                }
            }
        };
    }

    /**
     * 判断是否可以执行远程失败错误码处理
     *
     * @param reconnectAction 重连过程
     * @return true 可以处理 false 不能处理
     */
    private boolean isRemoteError(ReconnectAction reconnectAction) {
        // REMOTE_ERROR is used instead of the generic failure code only when CmdTool accepts the
        // action's command; a null action yields false.
        return reconnectAction != null && CmdTool.isCanToastRemoteError(reconnectAction.getCommand());
    }

    /**
     * 初始化密钥服务
     */
    private void initRequestKey() {
        mRequestKeyX = RequestKeyX.getInstance(mContext);
    }

    /**
     * 初始化登录
     */
    private void initLogin() {
        // Hub login results always end the action as a local result; server login results first
        // update token and hub status and the server listener, then end the current action as a
        // remote result.
        mClientLogin = new ClientLogin(mContext) {
            @Override
            public void onLoginHubResult(String uid, int result) {
                MyLogger.commLog().d("uid:" + uid + ",result:" + result);
                checkCallback(uid, result, true);
            }

            @Override
            public void onLoginServerResult(String userName, int result) {
                MyLogger.commLog().d("userId:" + userName + ",result:" + result + ",mLocalFoundUids:" + mLocalFoundUids);
                // On a successful server login the push token is reported and the online status of
                // hubs in the current family is queried; neither result affects the reconnect
                // outcome.
                if (result == 0) {
                    reportToken();
                    queryHubOnline();
                }
                //服务器连接监听
                if (mIReconnectServerSuccessCallback != null) {
                    mIReconnectServerSuccessCallback.onReconnectServerResult(result);
                }
                // A server login is not tied to a hub, so its result is reported under the current
                // action's uid to get past the uid check in checkCallback.
                if (mCurrentReconnectAction != null && mCurrentReconnectAction.getUid() != null) {
                    String uid = mCurrentReconnectAction.getUid();
                    checkCallback(uid, result, false);
                } else {
                    MyLogger.commLog().e("mCurrentReconnectAction:" + mCurrentReconnectAction);
                }
            }

            @Override
            protected void onHubVersionIdChanged(String uid, boolean reset) {
                MyLogger.kLog().w(uid + " is reset.");
            }
        };
    }

    /**
     * Starts a token report whose result is only logged; called after a successful server login or
     * server heartbeat.
     */
    private void reportToken() {
        TokenReport tokenReport = new TokenReport(mContext) {
            @Override
            public void onTokenReportResult(int result) {
                MyLogger.commLog().d("onTokenReportResult()-result=" + result);
            }
        };
        tokenReport.startTokenReport();
    }

    /**
     * Queries hub online status for the current family id; the override passes the result on to
     * the base class and then calls stopProcessResult.
     */
    private void queryHubOnline() {
        QueryHubOnlineStatus queryHubOnlineStatus = new QueryHubOnlineStatus() {
            @Override
            protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> onlineDeviceList) {
                super.onQueryHubOnlineStatusResult(result, onlineDeviceList);
                stopProcessResult();
            }
        };
        queryHubOnlineStatus.queryHubOnlineStatue(FamilyManager.getCurrentFamilyId());
    }

    /**
     * 初始化任务处理handler
     */
    private void initHandler() {
        // Bound to the main looper, so the timeout handler runs on the UI thread; WHAT_TIMEOUT is
        // the only message it acts on.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHAT_TIMEOUT) {
                    MyLogger.commLog().e("Reconnect timeout.\nmCurrentReconnectAction:" + mCurrentReconnectAction);
                    if (mCurrentReconnectAction != null && mCurrentReconnectAction.getUid() != null) {
                        String uid = mCurrentReconnectAction.getUid();
                        // TIMEOUT is the result used for a timed-out attempt.
                        checkCallback(uid, ErrorCode.TIMEOUT, false);
                    } else {
                        MyLogger.kLog().e(mReconnectQue);
                    }
                }
            }
        };
    }

    /**
     * 重连
     */
    public void reconnect(ReconnectAction reconnectAction) {
        // Under the lock the config is normalised and the action appended; only the call that
        // finds the queue empty starts work. Example: A added to an empty queue runs
        // checkReconnect(A); B added while A runs just waits until A's result pops A and makes B
        // the head, unless checkCallbackOther answers B together with A.
        boolean hasReconnectAction = true;
        synchronized (LOCK_RECONNECT) {
            RequestConfig curRequestConfig = reconnectAction.getRequestConfig();
            if (curRequestConfig != null) {
                // An action that needs no network can only talk to the hub, so a server target is
                // forced back to 0 before anything else reads it.
                if (curRequestConfig.isNoNeedNetwork && curRequestConfig.target != 0) {
                    MyLogger.kLog().w("不需要网络，但requestTarget为服务器，请求配置异常，重新修正。");
                    curRequestConfig.target = 0;//不需要网络的情况下，只能走本地
                }
                // originalTarget keeps the first intended target; later fallbacks use it to decide
                // whether a failed hub attempt may still try the server.
                curRequestConfig.originalTarget = curRequestConfig.target;
            }
            hasReconnectAction = !mReconnectQue.isEmpty();
            mReconnectQue.add(reconnectAction);
            if (hasReconnectAction) {
                MyLogger.commLog().d("Reconnect queue has reconnect action.\nAll reconnect actions are " + mReconnectQue.size());
                MyLogger.kLog().d("start-------加入重连队列");
                for (ReconnectAction tmp : mReconnectQue) {
                    MyLogger.kLog().d(tmp);
                }
                MyLogger.kLog().d("end---------加入重连队列");
            }
        }
        // Started outside the lock because checkReconnect takes LOCK_RECONNECT itself and may run
        // a whole chain of actions synchronously.
        if (!hasReconnectAction) {
            checkReconnect(reconnectAction);
        }
    }

    /**
     * 检查是否可进行重连
     *
     * @param reconnectAction
     */
    private void checkReconnect(ReconnectAction reconnectAction) {
        // With no network (netType 0) the passed action is not used: callbackNetError answers and
        // removes every queued action that needs network, and the new head, if any, is an action
        // flagged isNoNeedNetwork that can still proceed.
        MyLogger.commLog().d("reconnectAction:" + reconnectAction);
        boolean finish = false;
        int netType = NetUtil.judgeNetConnect(mContext);
        if (netType == 0) {
            callbackNetError();
            ReconnectAction nextReconnectAction = getNextReconnectAction();
            MyLogger.kLog().d("网络异常，回调所有需要网络环境才能操作的重连动作。当前重连动作：" + nextReconnectAction);
            mCurrentReconnectAction = nextReconnectAction;
            if (nextReconnectAction == null) {
                finish = true;
                MyLogger.commLog().i("没有需要等待重连操作");
            }
            if (finish) {
                return;
            }
        } else {//网络环境下正常执行重连
            // Callers pass the queue head, so this keeps mCurrentReconnectAction equal to the head
            // that checkCallback later expects.
            mCurrentReconnectAction = reconnectAction;
        }
        String uid = mCurrentReconnectAction.getUid();
        RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
        // A missing config cannot choose a path, so the action ends with result 1 and
        // checkCallback moves on to the next head.
        if (requestConfig == null) {
            MyLogger.kLog().e("requestConfig is null.");
            checkCallback(uid, 1, false);
            return;
        }
        int requestState = requestConfig.state;
        // On a mobile connection (netType 2) a local-only action that needs network cannot reach
        // the hub, so it fails at once with REMOTE_ERROR when CmdTool allows it, otherwise 1.
        if (netType == 2) {
            if (requestState == 1) {//只能走本地，但移动网络环境，直接认为失败
                if (!requestConfig.isNoNeedNetwork) {
                    MyLogger.kLog().d("连接移动网络，但当前请求只能与主机通信，回调：仅限本地操作");
                    checkCallback(uid, isRemoteError(mCurrentReconnectAction) ? ErrorCode.REMOTE_ERROR : 1, false);
                    return;
                }
            }
        }

        userName = UserCache.getCurrentUserName(mContext);
        password = UserCache.getMd5Password(mContext, userName);
        // Only full reconnects (type 0) need credentials: an empty user name, or an empty password
        // unless RegisterCache reports type 8 for that user, ends the action with result 12 before
        // any request or timeout starts.
        if (mCurrentReconnectAction.getReconnectType() == 0) {
            if (StringUtil.isEmpty(userName)) {
                MyLogger.kLog().w("重连发现账号密码异常");
                checkCallback(uid, 12, false);
                return;
            } else {
                if (StringUtil.isEmpty(password)) {
                    if (RegisterCache.getRegisterType(userName) != 8) {
                        MyLogger.kLog().w("重连发现账号密码异常");
                        checkCallback(uid, 12, false);
                        return;
                    }
                }
            }
        }

        // Armed before any network step so that every path, including ones whose helpers never
        // answer, ends by checkCallback within 30 s.
        checkReconnectTimeout();

        // Example: state 0 with target 0 on Wi-Fi (netType 1) gives tryLocalFirst true and target
        // 0; the same request on mobile data gives false and target 1, so the server is tried.
        boolean tryLocalFirst = isTryLocalFirst(netType, requestConfig);
        setCurrentReconnectActionRequestTarget(tryLocalFirst ? 0 : 1);
        doReconnect(mCurrentReconnectAction, uid, tryLocalFirst);
    }

    /**
     * Writes the chosen target into both target and originalTarget, preferring the command's
     * config when a command exists, then stores that config on the action; after this
     * originalTarget records the path actually started, not the one given to reconnect().
     */
    private void setCurrentReconnectActionRequestTarget(int requestTarget) {
        if (mCurrentReconnectAction != null) {
            RequestConfig requestConfig = null;
            Command command = mCurrentReconnectAction.getCommand();
            if (command != null) {
                requestConfig = command.getRequestConfig();
            } else {
                requestConfig = mCurrentReconnectAction.getRequestConfig();
            }
            if (requestConfig != null) {
                requestConfig.target = requestTarget;
                requestConfig.originalTarget = requestTarget;
                mCurrentReconnectAction.setRequestConfig(requestConfig);
            } else {
                MyLogger.kLog().e("requestConfig is null.");
            }
        }
    }

    /**
     * 判断当前重连队列是否为空
     *
     * @return true mReconnectQue数组为空 false mReconnectQue数组不为空
     */
    private boolean isEmptyReconnectQueue() {
        // The static queue is created at class load, so the null test only guards the field being
        // set to null elsewhere.
        boolean isEmptyRequestQueue;

        synchronized (LOCK_RECONNECT) {
            isEmptyRequestQueue = mReconnectQue == null || mReconnectQue.isEmpty();
        }

        return isEmptyRequestQueue;

    }

    /**
     * 开始重连操作
     *
     * @param reconnectAction
     * @param uid
     * @param tryLocalFirst
     */
    private void doReconnect(ReconnectAction reconnectAction, String uid, boolean tryLocalFirst) {
        // When an earlier login exists, a heartbeat is tried first; only if it fails does the full
        // path run (search or key request, then login).
        if (tryLocalFirst) {//尝试本地登录
            if (canTestHubHeartbeat(mContext, uid)) {
                doHubHeartbeat(reconnectAction, uid);
            } else {
                reconnectHub(reconnectAction, uid);
            }
        } else {//尝试远程登录
            if (canTestSearverHeartbeat()) {
                doServerHeartbeat(reconnectAction, uid);
            } else {
                reconnectServer(reconnectAction);
            }
        }
    }

    /**
     * Heartbeat to one hub with a local-only config (state 1, type 2, target 0) copying
     * isNoNeedNetwork. The listener unregisters itself so it reacts once; success records the hub
     * as reconnect target and ends the action as local, failure falls back to reconnectHub.
     */
    private void doHubHeartbeat(final ReconnectAction reconnectAction, final String uid) {
        MyLogger.kLog().i("Test hub heartbeat is ok?");
        RequestConfig hubRequestConfig = new RequestConfig();
        hubRequestConfig.state = 1;
        hubRequestConfig.type = 2;
        hubRequestConfig.target = 0;
        if (reconnectAction != null && reconnectAction.getRequestConfig() != null) {
            hubRequestConfig.isNoNeedNetwork = reconnectAction.getRequestConfig().isNoNeedNetwork;
        }
        Heartbeat heartbeat = new Heartbeat(mContext) {
            @Override
            public void onHubHeartbeatResult(int result, String reUid) {
                super.onHubHeartbeatResult(result, reUid);
                MyLogger.kLog().d("reUid:" + reUid + ",result:" + result);
                unregisterEvent(this);
                if (result == 0) {//心跳通
                    DevicePrefs.setReconnectTarget(mContext, reUid, 0);//设置重连目标为本地
                    checkCallback(reUid, result, true);
                } else {
                    reconnectHub(reconnectAction, reUid);
                }
            }
        };
        heartbeat.startHubHeartbeat(uid, hubRequestConfig);
    }

    /**
     * Server heartbeat with a remote-only config (state 2, type 2, target 1). The listener
     * unregisters itself; success reports the token, records the server as this uid's target when
     * the uid is not empty, and ends the action as remote, while failure falls back to
     * reconnectServer.
     */
    private void doServerHeartbeat(final ReconnectAction reconnectAction, final String uid) {
        MyLogger.kLog().i("Test server heartbeat is ok ?");
        RequestConfig serverRequestConfig = new RequestConfig();
        serverRequestConfig.state = 2;
        serverRequestConfig.type = 2;
        serverRequestConfig.target = 1;

        Heartbeat heartbeat = new Heartbeat(mContext) {
            @Override
            public void onServerHeartbeatResult(int result) {
                super.onServerHeartbeatResult(result);
                MyLogger.kLog().d("result:" + result + ",uid:" + uid);
                unregisterEvent(this);
                if (result == 0) {
                    reportToken();
                    if (!TextUtils.isEmpty(uid)) {
                        DevicePrefs.setReconnectTarget(mContext, uid, 1);//设置重连目标为服务器
                    }
                    checkCallback(uid, result, false);
                } else {
                    reconnectServer(reconnectAction);
                }
            }
        };
        heartbeat.startServerHeartbeat(serverRequestConfig);
    }

    /**
     * A hub heartbeat is only attempted when GatewayTool reports an earlier successful login to
     * that uid.
     */
    public boolean canTestHubHeartbeat(Context context, String uid) {
        return GatewayTool.isHubLoginSuccess(context, uid);
    }

    /**
     * Requires both a connected socket and a successful user login, unlike canServerRequest, which
     * accepts either one alone.
     */
    public boolean canTestSearverHeartbeat() {
        return MinaSocket.isServerConnected() && UserManager.getInstance(mContext).isLoginSuccess();
    }

    /**
     * 能否向服务器发起远程操作
     */
    public boolean canServerRequest() {
        return MinaSocket.isServerConnected() || UserManager.getInstance(mContext).isLoginSuccess();
    }

    /**
     * 判断当前重连是否是服务器重连
     *
     * @return true 服务器重连 false
     */
    public boolean isServerReconnecting() {
        // True only while a timeout is pending, the queue is not empty and the current action's
        // config targets the server (target 1).
        boolean serverReconnecting = false;

        synchronized (LOCK_RECONNECT) {
            if (isReconnecting() && !mReconnectQue.isEmpty() && mCurrentReconnectAction != null) {
                RequestConfig curRequestConfig = mCurrentReconnectAction.getRequestConfig();
                if (curRequestConfig != null && curRequestConfig.target == 1) {
                    serverReconnecting = true;
                }
            }
        }


        return serverReconnecting;
    }

    /**
     * 本地RequestKey
     *
     * @param reconnectAction
     * @param uid
     */
    private void reconnectHub(final ReconnectAction reconnectAction, final String uid) {
        // Switches the action to the hub and fails only a local-only request that needs network
        // off Wi-Fi; an action flagged isNoNeedNetwork requests the hub key directly without
        // searching, every other allowed case first searches the LAN and continues in onSearch.
        if (reconnectAction != null) {
            setTarget(reconnectAction, 0);
            reconnectAction.setCurrentTarget(0);
            if (reconnectAction.getRequestConfig().isNoNeedNetwork || NetUtil.isWifi(mContext) || reconnectAction.getRequestConfig().state != 1) {
                reconnectAction.setLoginType(LOGIN_TYPE_SEARCH);
                if (reconnectAction.getRequestConfig().isNoNeedNetwork) {
                    mRequestKeyX.addRequestHubKeyListener(this);
                    mRequestKeyX.requestHubKey(uid, true, RequestConfig.getOnlyLocalConfig(true));
                } else {
                    doSearchGateway();
                }
            } else {
                MyLogger.kLog().d("设置了仅限本地操作，但当前网络非wifi或者网线，结束重连");
                checkCallback(uid, isRemoteError(reconnectAction) ? ErrorCode.REMOTE_ERROR : 1, false);
            }
        } else {
            MyLogger.kLog().w("reconnectAction is null.uid:" + uid);
        }
    }

    /**
     * 重连服务器
     *
     * @param reconnectAction
     */
    private void reconnectServer(final ReconnectAction reconnectAction) {
        // Registers for the server key result before requesting it. Type 1 actions only re-request
        // the key (second argument false) and end in onServerKeyResult; other types go through
        // doReconnectServerKey, which passes true and leads on to a server login.
        if (mCurrentReconnectAction != null) {
            mRequestKeyX.addRequestServerKeyListener(this);
            setTarget(reconnectAction, 1);
            reconnectAction.setCurrentTarget(1);
            if (mCurrentReconnectAction.getReconnectType() == 1) {
                mRequestKeyX.requestServerKey(userName, false);
            } else {
                doReconnectServerKey();
            }
        }
    }

    /**
     * 设置请求目标
     *
     * @param reconnectAction
     * @param requestTarget
     */
    private void setTarget(ReconnectAction reconnectAction, int requestTarget) {
        // Changes only the config target, which the key result handlers use to accept or ignore
        // answers; callers set the action's current target separately.
        RequestConfig requestConfig = reconnectAction.getRequestConfig();
        if (requestConfig != null) {
            requestConfig.target = requestTarget;
        } else {
            MyLogger.kLog().w("requestConfig is null." + reconnectAction);
        }
    }

    /**
     * 获得下次重连操作
     *
     * @return
     */
    private ReconnectAction getNextReconnectAction() {
        // Peeks at the head without removing it; the head is only removed once its result is
        // delivered.
        ReconnectAction nextReconnectAction = null;
        synchronized (LOCK_RECONNECT) {
            if (!mReconnectQue.isEmpty()) {
                nextReconnectAction = mReconnectQue.getFirst();
            }
        }

        return nextReconnectAction;
    }

    /**
     * 是否尝试本地重连
     */
    private boolean isTryLocalFirst(int netType, RequestConfig requestConfig) {
        // state 1 always means hub, state 2 always server; for state 0, hub only when the action
        // needs no network or when target is 0 on Wi-Fi. Any other state value falls through to
        // false, meaning server.
        boolean tryLocalFirst = false;
        if (requestConfig.state == 1) {
            tryLocalFirst = true;
        } else if (requestConfig.state == 2) {
            tryLocalFirst = false;
        } else if (requestConfig.state == 0) {
            if (requestConfig.isNoNeedNetwork) {//不需要网络直接认为可重连本地
                tryLocalFirst = true;
            } else {
                if (requestConfig.target == 0 && netType == 1) {//当前为本地,且连wifi
                    tryLocalFirst = true;
                }
            }
        }
        return tryLocalFirst;
    }

    /**
     * 搜索网关
     */
    private void doSearchGateway() {
        // Emptied before searching so onSearch sees only uids from this search.
        synchronized (LOCK_RECONNECT) {
            mLocalFoundUids.clear();
        }
        mSearchGateway.search();
    }

    /**
     * 申请服务器重连密钥
     */
    private void doReconnectServerKey() {
        MyLogger.commLog().d();
        mRequestKeyX.requestServerKey(userName, true);
    }

    @Override
    public void onHubKeyResult(String uid, String key, int result) {
        MyLogger.commLog().d("uid:" + uid + ",result:" + result + ",key:" + key);
        if (mCurrentReconnectAction == null) {
            MyLogger.commLog().e("mCurrentReconnectAction is null");
            return;
        }
        RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
        if (requestConfig != null) {
            if (requestConfig.state == 2) {
                MyLogger.kLog().e("当前重连action仅仅支持远程操作，不处理申请网关密钥结果。" + mCurrentReconnectAction);
                return;
            }
            if (requestConfig.target != 0) {
                MyLogger.kLog().e("当前重连action正在跟服务器通信，不处理申请网关密钥结果。" + mCurrentReconnectAction);
                return;
            }
        }
        removeRequestKeyListener(true);
        // A failed hub key makes the server this uid's next reconnect target, unless the action is
        // flagged isNoNeedNetwork.
        if (result != 0 && requestConfig != null && !requestConfig.isNoNeedNetwork) {
            //主机key获取失败，重连目标设为服务器
            DevicePrefs.setReconnectTarget(mContext, uid, 1);
        }

        int loginType = mCurrentReconnectAction.getLoginType();
        // With the key, credentials are reloaded and a hub login is started; a local-only config
        // keeping isNoNeedNetwork is used when the login parameter targets the hub, otherwise a
        // remote-only one. The outcome returns through onLoginHubResult or onLoginServerResult.
        if (result == 0) {
            userName = UserCache.getCurrentUserName(mContext);
            password = UserCache.getMd5Password(mContext, userName);
            LoginParam loginParam = LoginParam.getLoginHubParam(uid, userName, password, FamilyManager.getCurrentFamilyId());
            RequestConfig curRequestConfig = null;
            if (loginParam.isLoginHub()) {
                curRequestConfig = RequestConfig.getOnlyLocalConfig();
                if (mCurrentReconnectAction.getRequestConfig() != null) {
                    curRequestConfig.isNoNeedNetwork = mCurrentReconnectAction.getRequestConfig().isNoNeedNetwork;
                }
            } else {
                curRequestConfig = RequestConfig.getOnlyRemoteConfig();
            }
            mClientLogin.login(loginParam, curRequestConfig);
        } else {
            // After a failed direct key request: on Wi-Fi the hub is searched for instead; off
            // Wi-Fi a local-only action fails, a logged-in server ends the action with 0, and
            // otherwise only an action first aimed at the hub tries the server.
            if (loginType == LOGIN_TYPE_REQUEST_KEY) {
                MyLogger.commLog().w("Request " + uid + " key is failed,try do search ");
                if (NetUtil.isWifi(mContext)) {
                    mCurrentReconnectAction.setLoginType(LOGIN_TYPE_SEARCH);//转搜索登录
                    doSearchGateway();
                } else {
                    if (requestConfig.state == 1) {
                        checkCallback(uid, isRemoteError(mCurrentReconnectAction) ? ErrorCode.REMOTE_ERROR : 1, false);
                    } else {
                        //可以重连服务器
                        if (!isServerLogined()) {
                            if (requestConfig.originalTarget == 0) {
                                //本地重连失败，服务器未连接，尝试连接服务器
                                MyLogger.commLog().w("Request " + uid + " key fail and user not login server,try server.");
                                setTarget(mCurrentReconnectAction, 1);
                                mCurrentReconnectAction.setCurrentTarget(1);
                                doReconnect(mCurrentReconnectAction, uid, false);
                            } else {
                                MyLogger.kLog().w("服务器、本地均重连失败，回调重连结果");
                                checkCallback(uid, 1, false);
                            }
                        } else {
                            MyLogger.commLog().w("Request " + uid + " key fail and server is not login,checkCallback fail now.");
                            // The server session is already up, so the action is reported as
                            // successful with 0 rather than failing on the hub key.
                            checkCallback(uid, 0, false);
                        }
                    }
                }
            } else if (requestConfig.state == 0) {
                if (!isServerLogined()) {
                    if (requestConfig.originalTarget == 0) {
                        MyLogger.commLog().w("Request " + uid + " key fail and user not login server,try server.");
                        setTarget(mCurrentReconnectAction, 1);
                        mCurrentReconnectAction.setCurrentTarget(1);
                        doReconnect(mCurrentReconnectAction, uid, false);
                    } else {
                        MyLogger.commLog().w("Request " + uid + " key fail and server is not login,checkCallback fail now");
                        checkCallback(uid, result, false);
                    }
                } else {
                    MyLogger.commLog().i("Request " + uid + " key fail but user has been logined server,checkCallback success now.");
                    checkCallback(uid, 0, false);
                }
            } else {
                // Remaining cases, such as a local-only action after a search, end with the key
                // failure code as it came back.
                checkCallback(uid, result, false);
            }
        }
    }

    @Override
    public void onServerKeyResult(String userId, int result) {
        MyLogger.commLog().d("server result:" + result + ",key:" + userId);
        if (mCurrentReconnectAction == null) {
            MyLogger.commLog().e("mCurrentReconnectAction is null");
            return;
        }
        RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
        if (requestConfig != null) {
            if (requestConfig.state == 1) {
                MyLogger.kLog().e("当前重连action仅仅支持本地操作，不处理申请服务器密钥结果。" + mCurrentReconnectAction);
                return;
            }
            if (requestConfig.target != 1) {
                MyLogger.kLog().e("当前重连action正在跟网关通信，不处理申请服务器密钥结果。" + mCurrentReconnectAction);
                return;
            }
        }
        removeRequestKeyListener(false);
        mCurrentReconnectAction.setReconnectServerResult(result);
        String uid = mCurrentReconnectAction.getUid();
        // Type 1 actions only wanted the key, so the key result is their final result.
        if (mCurrentReconnectAction.getReconnectType() == 1) {
            checkCallback(uid, result, false);
        } else {
            // With a server key a server login is started using freshly loaded credentials; the
            // answer comes back through onLoginServerResult.
            if (result == 0) {
                userName = UserCache.getCurrentUserName(mContext);
                password = UserCache.getMd5Password(mContext, userName);
                LoginParam loginParam = LoginParam.getLoginServerParam(userName, password, FamilyManager.getCurrentFamilyId());
                mClientLogin.login(loginParam);
            } else {
                if (requestConfig != null) {
                    // A server failure on Wi-Fi for a mixed action first aimed at the server falls
                    // back to the hub: if that hub's login already succeeded it ends at once with
                    // 0 as a local result, otherwise reconnectHub starts the local path.
                    if (NetUtil.isWifi(mContext) && requestConfig.state == 0 && requestConfig.originalTarget == 1) {
                        MyLogger.kLog().d("连接wifi且允许本地重连，当重连服务器失败时尝试本地重连");
                        if (GatewayTool.isHubLoginSuccess(mContext, uid)) {
                            DevicePrefs.setReconnectTarget(mContext, uid, 0);
                            checkCallback(uid, 0, true);
                        } else {
                            reconnectHub(mCurrentReconnectAction, uid);
                        }
                    } else {
                        //服务器连接监听
                        if (mIReconnectServerSuccessCallback != null) {
                            mIReconnectServerSuccessCallback.onReconnectServerResult(result);
                        }
                        checkCallback(uid, result, false);
                    }
                } else {
                    MyLogger.kLog().e("requestConfig is null,stop reconnect.");
                }
            }
        }
    }

    /**
     * 是否已登录服务器
     *
     * @return true 服务器已连接 false 服务器未连接
     */
    private boolean isServerLogined() {
        // Both a connected socket and a cached login status of 0 for the current userName are
        // required.
        boolean isServerLogined = false;
        //判断条件：服务器已连接且登录状态为成功
        if (MinaSocket.isServerConnected() && UserCache.getLoginStatus(mContext, userName) == 0) {
            isServerLogined = true;
        }
        return isServerLogined;
    }

    /**
     * 监测重连超时
     */
    private void checkReconnectTimeout() {
        // removeCallbacksAndMessages(null) drops every pending message on mHandler, which only
        // ever holds the timeout, so at most one timeout is pending.
        stopCheckReconnectTimeout();//取消之前的超时消息
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIME_TIMEOUT);
    }

    /**
     * 是否正在重连
     */
    private boolean isReconnecting() {
        // A pending timeout means checkReconnect has started an action whose result has not yet
        // gone through callback().
        return mHandler.hasMessages(WHAT_TIMEOUT);
    }

    /**
     * 停止监测重连超时
     */
    private void stopCheckReconnectTimeout() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 停止重连
     */
    public void cancel() {
        // Stops every helper and empties the queue without notifying any listener; a result that
        // still arrives later fails the queue-head check in checkCallback and is dropped.
        MyLogger.kLog().e("取消所有重连");
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }

        mRequestKeyX.cancelAllRequestKey();
        removeRequestKeyListener(true);
        removeRequestKeyListener(false);
        if (mClientLogin != null) {
            mClientLogin.cancelLogin();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        clear();
    }

    /**
     * 移除申请密钥监听器
     */
    private void removeRequestKeyListener(boolean isHub) {
        if (mRequestKeyX != null) {
            if (isHub) {
                mRequestKeyX.removeRequestHubKeyListener(this);
            } else {
                mRequestKeyX.removeRequestServerKeyListener(this);
            }
        }
    }

    /**
     * 退出重连
     */
    public void clear() {
        // Empties the queue and found uids without calling any listener, so queued actions are
        // never answered.
        synchronized (LOCK_RECONNECT) {
            mReconnectQue.clear();
            mLocalFoundUids.clear();
        }
    }

    /**
     * 处理网络错误
     */
    private void callbackNetError() {
        // Every queued action that needs network is answered with NET_DISCONNECT and removed;
        // actions flagged no-network stay. The removals are collected first so the queue is not
        // changed while it is iterated. Example: [A needs net, B no-net, C needs net] leaves [B].
        MyLogger.commLog().d("Net error,callback now");
        synchronized (LOCK_RECONNECT) {
            if (mReconnectQue != null && !mReconnectQue.isEmpty()) {
                boolean hasRemoteOperation = false;
                List<ReconnectAction> delReconnectActions = new ArrayList<>();
                for (ReconnectAction action : mReconnectQue) {
                    hasRemoteOperation = (action != null && !action.isNoNeedNetwork());
                    if (hasRemoteOperation) {
                        delReconnectActions.add(action);
                    }
                }
                if (CollectionUtils.isNotEmpty(delReconnectActions)) {
                    for (ReconnectAction action : delReconnectActions) {
                        callback(action, ErrorCode.NET_DISCONNECT, false);
                        mReconnectQue.remove(action);
                        // The server callback also gets NET_DISCONNECT, but only for type 0 actions
                        // that are remote-only or mixed.
                        callbackReconnectServerNetError(action);
                    }
                }
            }
        }
        // The found uids are emptied only once nothing is left waiting, so a remaining no-network
        // action keeps the last search result.
        if (isEmptyReconnectQueue()) {
            mLocalFoundUids.clear();
        }
    }

    /**
     * 处理网络错误
     */
    private void callbackReconnectServerNetError(ReconnectAction reconnectAction) {
        RequestConfig requestConfig = reconnectAction.getRequestConfig();
        if (requestConfig != null && requestConfig.type == 0) {
            if (requestConfig.state == 2 || requestConfig.state == 0) {
                if (mIReconnectServerSuccessCallback != null) {
                    mIReconnectServerSuccessCallback.onReconnectServerResult(ErrorCode.NET_DISCONNECT);
                }
            }
        }
    }

    /**
     * 回调重连结果
     *
     * @param uid     网关uid
     * @param result  重连结果
     * @param isLocal true 本地登录 false 远程登录
     */
    private void checkCallback(String uid, int result, boolean isLocal) {
        // Accepts a result only for the current action's uid, and only while that action is still
        // the queue head; otherwise the call is dropped, for example after cancel() emptied the
        // queue or callbackNetError already removed the action.
        MyLogger.commLog().d("Before checkCallback " + uid + " reconnect result is " + result + ",isLocal:" + isLocal + "\nmCurrentReconnectAction:" + mCurrentReconnectAction);
        if (mCurrentReconnectAction != null) {
            String curUid = mCurrentReconnectAction.getUid();
            if (curUid != null && curUid.equals(uid)) {
                // Read once before the lock; the same value decides both the NET_DISCONNECT
                // mapping and the flush below.
                int netType = NetUtil.judgeNetConnect(mContext);
                synchronized (LOCK_RECONNECT) {
                    if (mReconnectQue.isEmpty() || mReconnectQue.getFirst() != mCurrentReconnectAction) {
                        MyLogger.commLog().e("checkCallback action is not queue head.curUid:" + curUid + ",uid:" + uid);
                        return;
                    }
                    try {
                        MyLogger.kLog().d("start-----------回调重连结果前队列");
                        for (ReconnectAction tmp : mReconnectQue) {
                            MyLogger.kLog().d(tmp);
                        }
                        MyLogger.kLog().d("end-------------回调重连结果前队列");
                        // The check above made sure the queue head is the action answered here.
                        mReconnectQue.removeFirst();
                    } catch (Exception e) {
                        MyLogger.commLog().e(e);
                    }
                }
                int callbackResult = result;
                //需要网络的重连，假如网络错误，返回网络错误
                if ((mCurrentReconnectAction.getRequestConfig() == null || !mCurrentReconnectAction.getRequestConfig().isNoNeedNetwork) && result != 0 && netType == 0) {
                    callbackResult = ErrorCode.NET_DISCONNECT;
                }
                callback(mCurrentReconnectAction, callbackResult, isLocal);
                // With no network, every queued action that needs network is flushed with
                // NET_DISCONNECT before the remaining queue is examined.
                if (netType == 0) {
                    callbackReconnectServerNetError(mCurrentReconnectAction);
                    callbackNetError();
                }
                synchronized (LOCK_RECONNECT) {
                    // Waiting actions are settled with the raw result, not the mapped one; the
                    // lock is held because checkCallbackOther iterates and removes queue entries.
                    checkCallbackOther(result, isLocal);
                }
                // The new head becomes current and checkReconnect starts it with a fresh timeout;
                // failures found synchronously there call checkCallback again, so several actions
                // can finish on one call stack.
                ReconnectAction nextReconnectAction = getNextReconnectAction();
                mCurrentReconnectAction = nextReconnectAction;
                if (mCurrentReconnectAction != null) {
                    checkReconnect(mCurrentReconnectAction);
                } else {
                    MyLogger.commLog().i("没有需要等待重连操作。nextReconnectAction：" + nextReconnectAction);
                }
            } else {
                MyLogger.commLog().e("checkCallback object is error.curUid:" + curUid + ",uid:" + uid);
            }
        }
    }

    /**
     * 回调其他重连结果
     *
     * @param result  重连结果
     * @param isLocal true 本地登录 false 远程登录
     */
    private void checkCallbackOther(int result, boolean isLocal) {
        // Runs under LOCK_RECONNECT with the finished action already popped, and picks waiting
        // actions whose outcome the same result decides, answering and removing them so they are
        // not run again.
        if (mCurrentReconnectAction == null) {
            MyLogger.kLog().e("mCurrentReconnectAction is null");
            return;
        }
        RequestConfig curRequestConfig = mCurrentReconnectAction.getRequestConfig();
        if (curRequestConfig == null) {
            MyLogger.kLog().e("curRequestConfig is null");
            return;
        }
        int curRequestState = curRequestConfig.state;
        String uid = mCurrentReconnectAction.getUid();
        List<ReconnectAction> delReconnectActions = new ArrayList<ReconnectAction>();
        if (result == 0) {
            // Local-only success settles only actions for the same uid that are also local-only
            // and share the isNoNeedNetwork flag.
            if (curRequestState == 1) {
                for (ReconnectAction action : mReconnectQue) {
                    if (uid.equals(action.getUid())) {
                        RequestConfig requestConfig = action.getRequestConfig();
                        if (requestConfig != null) {
                            if (requestConfig.state == curRequestState) {
                                if (curRequestConfig.isNoNeedNetwork == requestConfig.isNoNeedNetwork) {//设置是否可联网参数一致
                                    delReconnectActions.add(action);
                                }
                            }
                        } else {
                            MyLogger.kLog().e("requestConfig is null.");
                        }
                    }
                }
            } else if (curRequestState == 2) {
                for (ReconnectAction action : mReconnectQue) {
                    RequestConfig requestConfig = action.getRequestConfig();
                    if (requestConfig != null) {
                        int state = requestConfig.state;
                        if (state == 2 || state == 0) {
                            delReconnectActions.add(action);
                        }
                    } else {
                        MyLogger.kLog().e("requestConfig is null.");
                    }
                }
            } else {
                for (ReconnectAction action : mReconnectQue) {
                    String actionUid = action.getUid();
                    RequestConfig requestConfig = action.getRequestConfig();
                    if (requestConfig != null) {
                        int state = requestConfig.state;
                        if (curRequestConfig.isNoNeedNetwork == requestConfig.isNoNeedNetwork) {
                            if (isLocal) {
                                if (StringUtil.isEqual(uid, actionUid) && (state == 1 || state == 0)) {
                                    delReconnectActions.add(action);
                                }
                            } else {
                                if (state == 2 || state == 0) {
                                    delReconnectActions.add(action);
                                }
                            }
                        }
                    } else {
                        MyLogger.kLog().e("requestConfig is null.");
                    }
                }
            }
        } else {
            // Failure: with no network or a NET_DISCONNECT result, every action that needs network
            // is answered too; otherwise only actions that must fail the same way are picked.
            int netType = NetUtil.judgeNetConnect(mContext);
            boolean hasNetwork = netType == 0 ? false : true;
            for (ReconnectAction action : mReconnectQue) {
                String actionUid = action.getUid();
                RequestConfig requestConfig = action.getRequestConfig();
                if (requestConfig != null) {
                    int curState = requestConfig.state;
                    //有网络且非网络错误，或无需网络时，按条件筛选；否则全部回调
                    if ((hasNetwork && result != ErrorCode.NET_DISCONNECT) || requestConfig.isNoNeedNetwork) {
                        // A failed no-network action only settles other no-network actions for the
                        // same uid; in the other branch no-network actions are never settled by a
                        // failure of one that needs network.
                        if (curRequestConfig.isNoNeedNetwork) {
                            if (requestConfig.isNoNeedNetwork && StringUtil.isEqual(uid, actionUid)) {
                                delReconnectActions.add(action);
                            }
                        } else if (!requestConfig.isNoNeedNetwork) {
                            if (curRequestState == 1) {
                                //如果当前为本地重连失败，则只回调本地重连相同主机的
                                if (curState == 1 && StringUtil.isEqual(uid, actionUid)) {
                                    delReconnectActions.add(action);
                                }
                            } else if (curRequestState == 2) {
                                //如果服务器重连失败，假如之前也是服务器重连
                                if (curState == 2) {
                                    delReconnectActions.add(action);
                                    //假如之前的重连可本地重连
                                } else if (curState == 0 && netType == 2) {
                                    // Example: a server failure on mobile data (netType 2) also
                                    // ends a waiting mixed action, since it cannot go to the hub
                                    // there; on Wi-Fi that action stays queued to try the hub
                                    // itself.
                                    delReconnectActions.add(action);
                                }
                            } else {//当前为较为复杂的组合重连
                                // A failed mixed action settles every remote-only or mixed action
                                // and local-only ones for its own uid.
                                if (curState == 2 || curState == 0) {
                                    delReconnectActions.add(action);
                                } else {
                                    if (StringUtil.isEqual(uid, actionUid)) {
                                        delReconnectActions.add(action);
                                    }
                                }
                            }
                        }
                    } else {
                        delReconnectActions.add(action);
                    }
                } else {
                    MyLogger.kLog().e("requestConfig is null.");
                }
            }
        }
        MyLogger.commLog().i("All other reconnect callback actions:" + delReconnectActions.size());
        // Each answered action is then removed; callback also clears the pending timeout, which
        // checkReconnect re-arms for the next head.
        if (!delReconnectActions.isEmpty()) {
            MyLogger.kLog().d("start----------回调的其他重连");
            for (ReconnectAction tmp : delReconnectActions) {
                MyLogger.kLog().d(tmp);
            }
            MyLogger.kLog().d("end------------回调的其他重连");
            for (ReconnectAction action : delReconnectActions) {
                callback(action, result, isLocal);
                try {
                    mReconnectQue.remove(action);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * 回调重连结果
     *
     * @param reconnectAction 重连操作
     * @param result          重连结果
     * @param isLocal         true 本地登录 false 远程登录
     */
    private void callback(ReconnectAction reconnectAction, int result, boolean isLocal) {
        // The timeout is removed first so a finished action cannot later trigger a TIMEOUT for the
        // next one. Type 1 actions get onReRequestKeyResult, all others onReconnectResult with
        // isLocal; an action without a listener is finished silently.
        stopCheckReconnectTimeout();
        if (reconnectAction != null && reconnectAction.getReconnectListener() != null) {
            com.zenlavex.homemate.core.reconnect.ReconnectListener reconnectListener = reconnectAction.getReconnectListener();
            if (reconnectAction.getReconnectType() == 1) {
                reconnectListener.onReRequestKeyResult(reconnectAction, result);
            } else {
                reconnectListener.onReconnectResult(reconnectAction, result, isLocal);
            }
        }
    }

    /**
     * Replaces the single server result listener; passing null stops those notifications.
     */
    public void setIReconnectServerSuccessCallback(ServerReconnectCallback iReconnectServerSuccessCallback) {
        mIReconnectServerSuccessCallback = iReconnectServerSuccessCallback;
    }

    public interface ServerReconnectCallback {
        /**
         * 服务器重连结果
         *
         * @param result 登录结果
         */
        void onReconnectServerResult(int result);
    }

    /**
     * Declared with the same simple name as the package-level listener it extends, which is why
     * callback() names that type fully qualified.
     */
    public interface ReconnectListener extends com.zenlavex.homemate.core.reconnect.ReconnectListener {
        /**
         * 重连结果
         *
         * @param reconnectAction 重连操作
         * @param result          重连结果
         * @param isLocal         true 本地重连 false 远程重连
         */
        void onReconnectResult(ReconnectAction reconnectAction, int result, boolean isLocal);

        /**
         * 重新申请密钥结果
         *
         * @param reconnectAction 重连操作
         * @param result          重连结果
         */
        void onReRequestKeyResult(ReconnectAction reconnectAction, int result);
    }
}
