/*
 * Builds a Command for a request, sends it over a socket with a retrying timer, and delivers the
 * outcome to subclass hooks on the main thread. doRequestAsync registers the request on EventBus,
 * records the serial and the command, and starts a RequestTimer. The timer's ticks send the
 * message; its timeout may hand the command to Reconnect, whose listener re-sends under the same
 * serial or reports failure. Replies arrive as a BaseEvent in onEventBackgroundThread, which stops
 * the request and posts the event to a main-looper Handler. Failures reach the same Handler
 * through callbackFail, followed by onAsyncException. Shared state is mSerials (or SerialTracker),
 * mSerialCommands, requestTimers and reconnectCounter; stopRequest and stopProcessResult tear it
 * down.
 */
package com.zenlavex.homemate.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.debug.DebugCommandFilter;
import com.zenlavex.homemate.debug.DebugRecorder;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.serial.SerialTracker;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.core.reconnect.ReconnectAction;
import com.zenlavex.homemate.core.reconnect.ReconnectCounter;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.LoadEvent;
import com.zenlavex.homemate.model.base.HMCommand;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.base.RequestTimer;
import com.zenlavex.homemate.model.control.IRequestCommandCallback;
import com.zenlavex.homemate.sharedPreferences.DevicePrefs;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.socket.UdpSender;
import com.zenlavex.homemate.socket.MessageParser;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ReconnectTool;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.IpCache;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的基类
 *
 */
public abstract class BaseRequest {

    public static final String JSON_KEY_DATA = "data";
    /**
     * What-code that the internal Handler treats as carrying a BaseEvent and routes to the success
     * or fail hook. Any other code goes to onHandleMessage, so subclasses sending their own
     * messages must use a different code.
     */
    private static final int WHAT_RESULT = 666666;
    /**
     * 给UI线程的回执消息标识
     */
    protected static final int WHAT_CALLBACK = 666667;
    /**
     * Starts as the application context; doRequestAsync replaces it with the application context
     * of whatever context it is given.
     */
    public Context mContext = ViHomeApplication.getAppContext();
    /**
     * Consulted only when newSerialManage is true; otherwise mSerials does the serial bookkeeping.
     */
    private final SerialTracker mSerialManage;
    protected EventDataListener eventDataListener;
    /**
     * Serials still awaiting a reply, used when newSerialManage is false. needProcess checks
     * membership, so once a serial is removed here, a late reply or a pending reconnect or load
     * for it is dropped.
     */
    protected ConcurrentHashSet<Long> mSerials = new ConcurrentHashSet<Long>();
    /**
     * Command code that subclasses must set before calling getCommand. It is also matched against
     * each incoming event in isProcessResult, so events for other codes are ignored even when the
     * serial matches.
     */
    protected int cmd = -1;
    protected IRequestCommandCallback mIRequestCommandCallback;
    /**
     * 是否使用序列号管理器记录序列号
     */
    boolean newSerialManage = false;
    private DeviceStatusDao mDeviceStatusDao;
    /**
     * Holds at most one live timer per serial. stopTimer removes and cancels it, and
     * doRequestAsync replaces any earlier timer stored under a reused serial.
     */
    private ConcurrentHashMap<Long, RequestTimer> requestTimers = new ConcurrentHashMap<Long, RequestTimer>();
    /**
     * Keeps the command for each serial so the reconnect listener and the load receiver can
     * rebuild and re-send it. Those paths remove the entry first; the re-send puts it back through
     * doRequestAsync.
     */
    private ConcurrentHashMap<Long, Command> mSerialCommands = new ConcurrentHashMap<Long, Command>();
    /**
     * 当数据加载成功后，需要重新请求
     */
    private BroadcastReceiver mLoadReceiver;
    /**
     * Per-instance tally of reconnects per command. It is incremented in reconnect, removed per
     * command in stopRequest(long), and cleared in stopRequest().
     */
    private ReconnectCounter reconnectCounter;
    /**
     * Created lazily by initHandler on the main looper, so every BaseEvent and custom message is
     * handled on the main thread whichever thread posted it.
     */
    private Handler mHander;
    /**
     * Runtime subclass name, used only as a log prefix.
     */
    private String mChildClassName;

    /**
     * Each instance gets shared singletons for serial tracking and device status, but its own
     * ReconnectCounter, so reconnect limits are counted per request object.
     */
    public BaseRequest() {
        mSerialManage = SerialTracker.getInstance();
        mDeviceStatusDao = DeviceStatusDao.getInstance();
        reconnectCounter = new ReconnectCounter();
        mChildClassName = getClass().getName();
    }

    /**
     * A null array and null entries are skipped. Each remaining request is unregistered from
     * EventBus and has all its timers cancelled.
     */
    public static void stopRequests(BaseRequest... requests) {
        if (requests != null && requests.length > 0) {
            for (BaseRequest request : requests) {
                if (request != null) {
                    request.stopProcessResult();
                }
            }
        }

    }

    /**
     * 发送请求之前,应该先调用getCommand()方法获取Command
     */
    protected void request(Command command) {
        // Uses the current mContext and this object as the request that will receive the reply.
        doRequestAsync(mContext, this, command);
    }

    /**
     * 异步发送请求
     */
    protected void doRequestAsync(Context context, BaseRequest baseRequest, Command command) {
        // Only the application context is kept, so the request does not hold an Activity reference
        // across retries.
        mContext = context.getApplicationContext();
        if (command != null) {
            MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",registerEvent: " + baseRequest);
            // Registration happens before the timer starts, so a BaseEvent reply can reach
            // onEventBackgroundThread as soon as the message is sent.
            registerEvent(baseRequest);
            // The back-reference lets the reconnect and load paths re-send the rebuilt command on
            // the request that issued it.
            command.setBaseRequest(baseRequest);
            String uid = command.getUid();
            RequestConfig config = command.getRequestConfig();
            // A server-targeted command with no uid is given the uid "server".
            // isCanReconnectSocket and the reconnect action rely on that uid to pick the server
            // host.
            if (config.target == 1 && uid == null) {
                command.setUid("server");
            }
            // The RequestConf built here is what the timer reads, including totalCount in
            // onAsyncTick.
            config.requestConf = new RequestConf(command);
            // Stored before sending, so a failure or timeout in the first tick can already find
            // the command for a reconnect.
            mSerialCommands.put(command.getSerial(), command);
            doRequestAsync(command);
        } else {
            MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Can't obtain command.");
            // A null command fails with COMMAND_EMPTY, reported with cmd -1 and serial -1.
            callbackFail(null, null, ErrorCode.COMMAND_EMPTY);
            onAsyncException(null, -1, ErrorCode.COMMAND_EMPTY);
        }
    }

    /**
     * 发送请求.
     */
    private void doRequestAsync(final Command command) {
        final byte[] message = command.getMessage();
        final long serial = command.getSerial();
        final RequestConfig requestConfig = command.getRequestConfig();

        final String uid = command.getUid();
        final int requestType = requestConfig.type;
        // Target 0 means local; any other target is handled and logged as server.
        final boolean isLocal = requestConfig.target == 0;
        RequestConf requestConf = requestConfig.requestConf;
        // The anonymous timer captures the final locals above. onAsyncTick performs the send and
        // decides whether to wait, reconnect or fail; onRequestTimeout decides between
        // reconnecting and reporting TIMEOUT or NET_DISCONNECT.
        RequestTimer timer = new RequestTimer(requestConf) {

            @Override
            public void onAsyncTick() {
                MyLogger.kLog().d("onAsyncTick start requestTimer:" + this);
                int totalCount = requestConf.totalCount;
                // A totalCount of 0 allows no attempt, so the request fails at once with result 1
                // and no send.
                if (totalCount == 0) {
                    MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Fail to do request because the totalCount is " + totalCount);
                    stopSendTask(serial);
                    callback(uid, serial, 1, command);
                    return;
                } else {
                    Context mContext = BaseRequest.this.mContext;
                    int sendResult = 1;
                    // When isNoNeedNetwork is set, the request is sent even while the device
                    // network check reports no connection.
                    if (NetUtil.isNetworkEnable(mContext) || requestConfig.isNoNeedNetwork) {
                        int code = command.getCmd();//命令行cmd
                        //判断当前服务器是否正在重连,重连不能发送普通命令请求
                        if (!isLocal
                                && ReconnectTool.canReconnect(code)
                                && Reconnect.getInstance().isServerReconnecting()
                                && code != 32) {
                            // While the server is reconnecting, a server-bound command whose code
                            // allows reconnects (other than 32) is not sent. A type 1 request is
                            // dropped silently; any other type is stopped and queued behind the
                            // reconnect with reconnect type 0.
                            MyLogger.kLog().w("Server is reconnecting...,don't send socket.command:" + command.getJson());
                            // Type 1 requests do not care about the result, so they never produce
                            // a callback on any path of this tick.
                            if (requestType == 1) {
                                MyLogger.commLog().v("mChildClassName:" + mChildClassName + ",sendResult:" + sendResult + ",Only do request.command:" + command);
                                stopRequest(serial);
                            } else {
                                stopSendTask(serial);
                                reconnect(command, 0);
                            }
                            return;
                        }
                        // With a null message nothing is sent and sendResult stays 1. A type 1
                        // request then just stops; other types go to the reconnect or failure
                        // branch.
                        if (message != null) {
                            sendResult = MinaSocket.send(uid, message, requestConfig, serial);
                        }
                        // If the serial was dropped meanwhile, for example by stopRequest(), the
                        // request was cancelled, so its remaining state is cleaned up and nothing
                        // is reported.
                        if (!needProcess(serial)) {
                            MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Reqeuset has been cannceled." + command);
                            stopRequest(serial);
                            return;
                        }
                        // A type 1 request is finished as soon as it is sent; no reply is awaited
                        // and no timeout will fire for it.
                        if (requestType == 1) {
                            MyLogger.commLog().v("mChildClassName:" + mChildClassName + ",sendResult:" + sendResult + ",Only do request.command:" + command);
                            stopRequest(serial);
                            return;
                        } else {
                            // Even when the socket reported success, result NET_DISCONNECT replaces
                            // it when judgeNetConnect returns 0 and the request needs the network.
                            if (NetUtil.judgeNetConnect(mContext) == 0 && !requestConfig.isNoNeedNetwork) {
                                sendResult = ErrorCode.NET_DISCONNECT;
                            } else {
                                // A successful send leaves the timer running and the serial
                                // recorded, so either the reply event or onRequestTimeout ends the
                                // request.
                                if (sendResult == 0) {
                                    MyLogger.commLog().v("mChildClassName:" + mChildClassName + ",Send command:" + command);
                                    return;
                                } else if (isReconnect(command)) {
                                    if (isCanRequestAfterReconnectSocket(command)) {
                                        stopSendTask(serial);
                                        reconnect(command, 1);
                                        return;
                                    } else if (isCanReconnect(command)) {
                                        stopSendTask(serial);
                                        reconnect(command, 0);
                                        return;
                                    }
                                }
                            }
                            // Reached for NET_DISCONNECT, or for a failed send with no reconnect
                            // option; the timer is stopped before reporting so no timeout follows.
                            String location = isLocal ? "local" : "server";
                            MyLogger.commLog().e("mChildClassName:" + mChildClassName + "," + location + " sendResult(" + sendResult + ").command:" + command);
                            stopSendTask(serial);
                            callback(uid, serial, sendResult, command);
                        }
                    } else {
                        // Without network, a broadcast may ask for a network check first; the
                        // request then fails with NET_DISCONNECT unless it is type 1.
                        checkMixPadNetwork(mContext, command);
                        if (requestType == 1) {
                            MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",sendResult:" + sendResult + ",Only do request.command:" + command);
                            stopRequest(serial);
                        } else {
                            stopSendTask(serial);
                            callback(uid, serial, ErrorCode.NET_DISCONNECT, command);
                        }
                    }
                }

                MyLogger.kLog().d("onAsyncTick end requestTimer:" + this);
            }

            @Override
            public void onRequestTimeout() {
                MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",requestTimer:" + this + ",Request timeout.\n" + command);
                // judgeNetConnect returning 0 is treated as disconnected; in that case no
                // reconnect is tried and the result becomes NET_DISCONNECT unless the request does
                // not need the network.
                int netState = NetUtil.judgeNetConnect(BaseRequest.this.mContext);
                int sendResult = ErrorCode.TIMEOUT;
                if (netState == 0 && !requestConfig.isNoNeedNetwork) {
                    sendResult = ErrorCode.NET_DISCONNECT;
                } else {
                    // For cmd 15 aimed at a device that isCtrlOffline reports offline, no
                    // reconnect is tried and the request reports TIMEOUT.
                    int cmd = command.getCmd();//命令行code
                    //控制离线设备时不重连
                    if (cmd == 15 && isCtrlOffline(command)) {
                    } else {
                        //判断是否可以socket重连
                        if (!isCanReconnectSocket(uid, requestConfig)) {
                            // Reconnect is refused here when MessageParser does not report the
                            // host's connection as expired; the request then reports TIMEOUT.
                            MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Could not reconnect " + uid + " because socket time less " + 10000 + " ms." + "cmd:" + cmd);
                        } else {
                            //请求重连之后，再请求
                            if (isCanRequestAfterReconnectSocket(command)) {
                                // Once a reconnect starts, the result comes from the reconnect
                                // listener, so this timeout reports nothing itself.
                                reconnect(command, 1);
                                return;
                            } else if (isCanReconnect(command)) {
                                reconnect(command, 0);
                                return;
                            }
                        }
                    }
                }
                // A type 1 timeout is only logged; no callback is made.
                if (requestType == 1) {
                    MyLogger.kLog().d("本次请求不关心结果，不需要处理请求的结果.sendResult:" + sendResult);
                } else {
                    String location = isLocal ? "local" : "server";
                    MyLogger.commLog().w("mChildClassName:" + mChildClassName + "," + location + " sendResult(" + sendResult + "),this:" + this);
                    callback(uid, serial, sendResult, command);
                }
            }

        };

        // The serial is recorded before the timer starts, so the needProcess check in the first
        // tick finds it.
        saveSerial(serial);
        // Re-sends reuse the old serial, so any earlier timer under that serial is cancelled and
        // replaced rather than left running beside the new one.
        stopTimer(serial);
        MyLogger.kLog().d("Start requestTimer " + timer);
        requestTimers.put(serial, timer);
        timer.start();
        // Debug recording is filtered by this object's cmd, not by the command's own code.
        if (Conf.MODE_DEBUG_INTERFACE && DebugCommandFilter.shouldRecord(cmd)) {
            DebugRecorder.getInstance(mContext).record(command);
        }
    }

    /**
     * 发送请求UDP广播.<br>
     * 该方法只提供LAN模式的接口调用，不向上层回调任何失败的情况.<br>
     */
    protected void doLanRequestAsync(Command command) {
        // Sends a UDP broadcast with no timer, no serial record and no EventBus registration, so
        // no timeout or failure is ever reported for it.
        byte[] message = command.getMessage();
        RequestConfig requestConfig = command.getRequestConfig();

        if ((NetUtil.isNetworkEnable(mContext) || requestConfig.isNoNeedNetwork) && message != null) {
            UdpSender.broadcast(mContext, message);
        }
        if (Conf.MODE_DEBUG_INTERFACE && DebugCommandFilter.shouldRecord(cmd)) {
            DebugRecorder.getInstance(mContext).record(command);
        }
    }

    /**
     * MixPad没有连接网络时，通知检查MixPad网络
     *
     * @param context
     * @param command
     */
    private void checkMixPadNetwork(Context context, Command command) {
        // The broadcast goes out only when the network is off, the AppTool source check passes,
        // and the command has a config that needs the network.
        if (!NetUtil.isNetworkEnable(context) && AppTool.isMixPadBySource() && command != null) {
            if (command.getRequestConfig() != null && !command.getRequestConfig().isNoNeedNetwork) {
                MyLogger.kLog().d("请求接口时发现MixPad没有连接网络，开始检查mixpad网络");
                Intent intent = new Intent("viCenter_action");
                intent.putExtra("mixPadCheckNetwork", true);
                BroadcastUtil.sendBroadcast(context, intent);
            }
        }
    }

    /**
     * Failure reporting always does two things in this order: it posts a fail event to the
     * main-thread Handler, then calls onAsyncException directly on the current thread.
     */
    private void callback(String uid, long serial, int sendResult, Command command) {
        callbackFail(uid, command, sendResult);
        onAsyncException(uid, serial, sendResult);
    }

    /**
     * 判断当前执行的请求是否是可以重新连接socket后请求的请求
     */
    private boolean isCanRequestAfterReconnectSocket(Command command) {
        // True only when a reconnect is allowed at all and ReconnectTool lists the command code as
        // one that re-requests a key before re-sending.
        if (!isReconnect(command)) return false;
        return ReconnectTool.canReconnectRequestKey(command.getCmd());
    }

    /**
     * 判断当前执行的请求是否可以重连
     */
    private boolean isCanReconnect(Command command) {
        // True when a reconnect is allowed and ReconnectTool lists the command code as
        // reconnectable. Callers check isCanRequestAfterReconnectSocket first, so this covers the
        // plain-reconnect case.
        if (!isReconnect(command)) return false;
        int cmd = command.getCmd();//命令行code
        return ReconnectTool.canReconnect(cmd);
    }

    /**
     * 判断当前请求控制的是否是离线设备
     *
     * @return true 控制的是离线设备
     */
    private boolean isCtrlOffline(Command command) {
        // Only cmd 15 with a non-null deviceId is checked, by asking DeviceStatusDao whether that
        // device is online; a JSON error or any other command gives false.
        if (command != null && command.getCmd() == 15) {
            JSONObject json = command.getJson();
            if (json != null && !json.isNull("deviceId")) {
                try {
                    String deviceId = json.getString("deviceId");
                    return !mDeviceStatusDao.isOnline(deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
        return false;
    }

    /**
     * 判定当前发送的uid是否可以重新连接
     *
     * @return true 可以重新连接
     */
    private boolean isCanReconnectSocket(String uid, RequestConfig requestConfig) {
        // Picks the host whose connection age decides the answer. An empty uid or target 1 means
        // the server host; otherwise the cached gateway IP for the uid is used, e.g. target 0 with
        // uid "abc" looks up "abc" in IpCache.
        int target = requestConfig.target;
        if (StringUtil.isEmpty(uid) || target == 1) {
            uid = "server";
        }
        String host;
        if (StringUtil.isEmpty(uid) || uid.equals("server")) {
            host = MinaSocket.sServerHost;
        } else {
            host = IpCache.getGatewayIp(ViHomeApplication.getAppContext(), uid);
        }
        return MessageParser.isExpired(host);
    }

    /**
     * Rules in order: a null command gives false. With no network (state 0), only isNoNeedNetwork
     * commands continue. Types 1 and 2 never reconnect. State 1 needs network state 1 unless
     * isNoNeedNetwork is set. Last comes the count limit. Example: state 1, network state 2,
     * isNoNeedNetwork false gives false.
     */
    private boolean isReconnect(Command command) {
        if (command == null) return false;
        int netState = NetUtil.judgeNetConnect(mContext);
        if (netState == 0) {
            if (command.getRequestConfig() == null) return false;
            if (!command.getRequestConfig().isNoNeedNetwork) return false;
        }
        RequestConfig requestConfig = command.getRequestConfig();
        if (requestConfig.type == 1
                || requestConfig.type == 2) {
            return false;
        }
        if (requestConfig.state == 1
                && netState != 1 && !requestConfig.isNoNeedNetwork) {
            return false;
        }
        // reconnectCounter counts reconnects per command. Once it reports the limit, no further
        // reconnect is tried; this is what ends retry loops.
        boolean isMaxRedoCount = reconnectCounter.isReconnecting(command);
        if (isMaxRedoCount) {
            MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",isMaxRedoCount:" + true + ",command:" + command);
            return false;
        }
        return true;
    }

    /**
     * Marks the serial as answered, either in SerialTracker or by removing it from mSerials; after
     * this, needProcess returns false for it.
     */
    private void removeSerial(long serial) {
        if (newSerialManage) {
            mSerialManage.recordReply(serial);
        } else {
            synchronized (mSerials) {
                mSerials.remove(serial);
            }
        }
    }

    /**
     * Stop request and callback.
     */
    protected void stopRequest(long serial) {
        // Fully ends one serial: cancels its timer, forgets the serial, drops its stored command
        // and reconnect count, and removes it from HMCommand. Later replies for it fail
        // isProcessResult.
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Stop request which serial is " + serial + " on " + this);
        stopSendTask(serial);
        removeSerial(serial);
        Command command = mSerialCommands.remove(serial);
        if (command != null) {
            reconnectCounter.remove(command);
        }
        HMCommand.getInstance().removeCommand(serial);
    }

    /**
     * 停止请求
     */
    public void stopRequest() {
        // Cancels every timer but leaves the entries in requestTimers until stopTimer removes
        // them. mSerials and their HMCommand entries are cleared only in the mSerials mode;
        // mSerialCommands is not cleared here.
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Stop all requests by " + getClass().getName());
        Set<Map.Entry<Long, RequestTimer>> set = requestTimers.entrySet();
        for (Map.Entry<Long, RequestTimer> entry : set) {
            RequestTimer requestTimer = entry.getValue();
            if (requestTimer != null) requestTimer.cancel();
        }
        if (!newSerialManage) {
            synchronized (mSerials) {
                for (long serial : mSerials) {
                    HMCommand.getInstance().removeCommand(serial);
                }
                mSerials.clear();
            }
        }
        reconnectCounter.clear();
    }

    /**
     * 停止处理结果,在不需要处理请求结果时调用
     */
    public void stopProcessResult() {
        // Unregistering comes first so no further reply events are delivered while the timers are
        // being cancelled.
        MyLogger.kLog().w(getClass().getSimpleName() + " stop request and stop process result");
        unregisterEvent(this);
        stopRequest();
    }

    protected final boolean isUpdateData(long serial, int result) {
        // Only result DATA_CHANGED triggers a data reload. When LoadManage reports the maximum for
        // this serial, the count is cleared and false is returned, so the caller handles the reply
        // normally. The log mentions 3 loads.
        if (result == ErrorCode.DATA_CHANGED) {
            // 更新数据
            if (LoadManage.getInstance().isMaxLoad(serial)) {
                MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Can not load data because " + serial + " has been loaded more than " + 3 + " count");
                LoadManage.getInstance().clearLoadedCount(serial);
                return false;
            }
            // A reload is only started when the command is still stored and has a uid; otherwise
            // false is returned and the reply is handled normally.
            Command command = mSerialCommands.get(serial);
            if (command != null && !TextUtils.isEmpty(command.getUid())) {
                MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",command:" + command);
                // The timer is stopped, but the serial stays in mSerials, because the load
                // receiver checks that membership before re-sending.
                stopSendTask(serial);
                // The receiver is created once per instance, any earlier registration is removed,
                // and it is then registered for "LOADED_DATA" plus the serial, e.g.
                // "LOADED_DATA42" for serial 42.
                initLoadReceiver();
                unregisterReciever();
                registerReciever(serial);
                return true;
            }
        }
        return false;
    }

    /**
     * 停止正在进行的该任务
     */
    protected void stopSendTask(long serial) {
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",serial:" + serial);
        stopTimer(serial);
    }

    private void stopTimer(long serial) {
        try {
            // Removing before cancelling means a second call for the same serial finds nothing;
            // any exception from cancel is only logged.
            RequestTimer requestTimer = requestTimers.remove(serial);
            if (requestTimer != null) requestTimer.cancel();
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 判断该回执是否在有效时间内
     *
     * @param serial 序列号
     * @return true 该回执有效
     */
    protected boolean needProcess(long serial) {
        // Decides whether a reply or a pending retry for this serial is still wanted; false means
        // the request was stopped or already answered.
        if (newSerialManage) {
            return mSerialManage.isAwaitingReturn(serial);
        } else {
            boolean result = false;
            synchronized (mSerials) {
                result = mSerials.contains(serial);
            }
            return result;
        }
    }

    protected boolean isProcessResult(BaseEvent baseEvent) {
        if (baseEvent != null) {
            // Both the serial must still be awaited and the event's cmd must equal this request's
            // cmd.
            return needProcess(baseEvent.getSerial()) && cmd == baseEvent.getCmd();
        }
        //事件为空时默认处理
        return true;
    }

    /**
     * 非UI线程接收回执
     *
     * @param baseEvent 请求回执事件
     */
    public final void onEventBackgroundThread(BaseEvent baseEvent) {
        // The request is stopped before dispatching. In mSerials mode this removes the serial, so
        // a second event with the same serial fails isProcessResult and is not delivered twice.
        if (baseEvent != null && isProcessResult(baseEvent)) {
            BaseRequest.this.stopRequest(baseEvent.getSerial());
            MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",event:" + baseEvent);
            // The background hook runs only for result 0, before the main-thread post; the
            // main-thread choice between success and fail uses BaseEvent.isSuccess.
            if (baseEvent.getResult() == 0) {
                onBackgroundThreadSuccessResult(baseEvent);
            }
            initHandler();
            Message msg = mHander.obtainMessage(WHAT_RESULT);
            msg.obj = baseEvent;
            mHander.sendMessage(msg);
        }
    }


    /**
     * 后台线程成功回执，一般用于后台线程更新数据，不用等主线程更新完成。
     *
     * @param baseEvent
     */
    protected void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {

    }

    /**
     * 处理正常网络反馈数据,子类覆写该方法以自行确定子类处理结果.
     *
     * @param baseEvent 当result返回"成功"的时候，执行该接口。
     */
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {

    }

    /**
     * 处理异常网络反馈数据,子类覆写该方法以自行确定子类处理结果.
     *
     * @param baseEvent 当result返回"失败"的时候，执行该接口。
     */
    protected void onMainThreadFailResult(BaseEvent baseEvent) {

    }

    /**
     * 该接口异步执行过程中产生异常时的处理方法
     * 如：异步执行请求超时，异步处理请求回执超时等
     *
     * @param uid
     * @param serial
     * @param result
     */
    protected void onAsyncException(String uid, long serial, int result) {
    }

    /**
     * Every action built here asks for a non-forced reconnect with login type 0. The original
     * command is carried along, so the listener can find its serial and rebuild it.
     */
    private ReconnectAction getReconnectAction(Command command, int reconnectType) {
        ReconnectAction action = new ReconnectAction();
        action.setCmd(command.getCmd());
        action.setForceReconnect(false);
        action.setLoginType(0);
        action.setReconnectType(reconnectType);
        // 确定操作方
        action.setUid(command.getUid());
        // 确定请求的位置 本地还是云端
        action.setRequestConfig(command.getRequestConfig());
        action.setCommand(command);
        return action;
    }

    /**
     * 重连服务器
     */
    protected void reconnect(final Command command, int reconnectType) {
        // The count goes up before the reconnect starts, so the limit check in isReconnect counts
        // this attempt on the next failure.
        reconnectCounter.increment(command);
        Reconnect reconnect = Reconnect.getInstance();
        ReconnectAction action = getReconnectAction(command, reconnectType);
        action.setReconnectListener(new Reconnect.ReconnectListener() {
            @Override
            public void onReconnectResult(ReconnectAction action, int result, boolean callbackOnLocal) {
                MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Reconnect result is " + result + ",isLocal:" + callbackOnLocal + "\nreconnectAction:" + action);
                if (action == null) {
                    MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",ReconnectAction is null.action:" + " is null");
                    return;
                }
                final String uid = action.getUid();
                Command oldCommand = action.getCommand();
                // The stored command is looked up by the serial of the action's command. A missing
                // entry means the request was already stopped or handled, so it is only logged.
                Long serial = getCommandMapKey(oldCommand);
                if (mSerialCommands != null && mSerialCommands.containsKey(serial)) {
                    // The entry is removed here; a re-send through doRequestAsync stores it again.
                    oldCommand = mSerialCommands.remove(serial);
                    boolean hasCommand = oldCommand != null && oldCommand.getBaseRequest() != null && oldCommand.getJson() != null;
                    // A command whose serial is no longer awaited was cancelled, so nothing is
                    // re-sent or reported.
                    if (hasCommand && !mSerials.contains(oldCommand.getSerial())) {
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",mSerials:" + mSerials + " not contain " + oldCommand);
                        return;
                    }
                    if (result == 0) {
                        MyLogger.commLog().i("mChildClassName:" + mChildClassName + "," + uid + " reconnect success.");
                        if (hasCommand) {
                            RequestConfig requestConfig = oldCommand.getRequestConfig();
                            //回调位置与请求要求的位置不一致时不再重新请求
                            int requestState = requestConfig.state;
                            // State 2 is not re-sent when the reconnect landed locally; it fails
                            // with 1. State 1 is not re-sent when it landed on the server; it
                            // reports REMOTE_ERROR, or 0 for cmd 15 and 197.
                            if (requestState == 2) {
                                if (callbackOnLocal) {
                                    requestConfig = null;
                                    result = 1;
                                    MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Not process reconnect result when callback on local but ask only server");
                                }
                            } else if (requestState == 1) {
                                if (!callbackOnLocal) {
                                    requestConfig = null;
                                    if (canCallbackRemoteError(oldCommand.getCmd())) {
                                        result = ErrorCode.REMOTE_ERROR;
                                    } else {
                                        result = 0;
                                    }
                                    MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Not process reconnect result when callback on server but ask only local");
                                }
                            } else {
                                // For any state other than 1 or 2, the retry follows wherever the
                                // reconnect landed: target 0 if local, else 1.
                                if (callbackOnLocal) {
                                    requestConfig.target = 0;
                                } else {
                                    requestConfig.target = 1;
                                }
                            }

                            // The rebuilt command keeps the json, cmd and serial, and
                            // doRequestAsync re-registers it and restarts its timer. For state 1
                            // with cmd 15 or 197 landing on the server, result is 0 and
                            // requestConfig is null here, so the rebuild gets a null config.
                            if (result == 0) {

                                Command newCommand = CommandFactory.createCommand(mContext, oldCommand.getJson(), oldCommand.getCmd(), oldCommand.getSerial(), requestConfig);
                                // 沿用旧命令的序列号
                                newCommand.setSerial(oldCommand.getSerial());
                                MyLogger.commLog().d("mChildClassName:" + mChildClassName + "," + uid + " reconnect success,ready to request again.\ncommand:" + newCommand);
                                doRequestAsync(mContext, oldCommand.getBaseRequest(), newCommand);
                                return;
                            }
                        } else {
                            MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",uid:" + uid + ",oldCommand:" + oldCommand);
                            result = 1;
                        }
                    } else if (result == ErrorCode.DEVICE_OFFLINE && ProductManager.getInstance().isWifiDeviceByUid(uid) && hasCommand) {
                        if (oldCommand.getCmd() != 15) {
                            Command newCommand = CommandFactory.createCommand(mContext, oldCommand.getJson(), oldCommand.getCmd(), oldCommand.getSerial(), null);
                            newCommand.setSerial(oldCommand.getSerial());
                            MyLogger.commLog().i("mChildClassName:" + mChildClassName + "," + uid + " offline but the operate out of coco,system think reconnect success,ready to request again.command:" + newCommand);
                            doRequestAsync(mContext, oldCommand.getBaseRequest(), newCommand);
                            return;
                        } else {
                            callbackFail(uid, oldCommand, result);
                            onAsyncException(uid, oldCommand.getSerial(), result);
                            return;
                        }
                    } else {
                        // A password error sends the user to login when the uid is empty or
                        // "server", the user is not logged in, or the uid is not stored in
                        // DevicePrefs.
                        if (result == ErrorCode.USER_PASSWORD_ERROR) {
                            // 未登录时跳转到登录页面
                            if (StringUtil.isEmpty(uid)
                                    || uid.equals("server")
                                    || !UserManager.getInstance(mContext).isLoginSuccess()
                                    || !DevicePrefs.hasUid(mContext, uid)) {
                                AppTool.notifyMainToGoToLoginActivity();
                            }
                        } else if (result == ErrorCode.REMOTE_ERROR && hasCommand) {
                            RequestConfig requestConfig = oldCommand.getRequestConfig();
                            // REMOTE_ERROR reaches callers only for state 1 (local-only) requests.
                            // For all other states it is turned into 1.
                            if (requestConfig != null && requestConfig.state != 1) {
                                result = 1;
                            }
                        }
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + "," + uid + " reconnect fail.");
                    }
                    // Common failure tail. The serial passed to onAsyncException is 0 when no old
                    // command was found.
                    callbackFail(uid, oldCommand, result);
                    long oldSerial = 0;
                    if (oldCommand != null) {
                        oldSerial = oldCommand.getSerial();
                    }
                    onAsyncException(uid, oldSerial, result);
                } else {
                    MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",mSerialCommands" + mSerialCommands + " not contain " + serial);
                }
            }

            @Override
            public void onReRequestKeyResult(ReconnectAction action, int result) {
                // Same flow as onReconnectResult for the key re-request path. An empty uid becomes
                // "server", result 0 re-sends with a null config, and any other outcome reports
                // failure.
                if (action == null) {
                    MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",ReconnectAction is null.action:" + " is null");
                    return;
                }
                String uid = action.getUid();
                if (TextUtils.isEmpty(uid)) {
                    MyLogger.kLog().w("mChildClassName:" + mChildClassName + ",Could not found uid from " + action);
                    uid = "server";
                    action.setUid(uid);
                }
                MyLogger.commLog().d("mChildClassName:" + mChildClassName + ",Rerequest key,result is " + result + ",action:" + action);
                Command command = action.getCommand();
                if (mSerialCommands != null && mSerialCommands.containsKey(getCommandMapKey(command))) {
                    command = mSerialCommands.remove(getCommandMapKey(command));
                    if (result == 0) {//向服务器请求key成功之后
                        MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",Request server key success.");
                        if (command != null && command.getBaseRequest() != null && command.getJson() != null) {
                            Command newCommand = CommandFactory.createCommand(mContext, command.getJson(), command.getCmd(), command.getSerial(), null);
                            newCommand.setSerial(command.getSerial());
                            MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",ready to request again.command:" + newCommand);
                            doRequestAsync(mContext, command.getBaseRequest(), newCommand);
                            return;
                        } else {
                            MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",oldCommand:" + command);
                            // Without a stored command, request or json, a successful key request
                            // still reports failure with result 1.
                            result = 1;
                        }
                    } else {
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Fail to request server key");
                    }
                    callbackFail(uid, command, result);
                    // With no command the reported serial is 0, while callbackFail posts -1 for
                    // it.
                    onAsyncException(uid, command != null ? command.getSerial() : 0, result);
                } else {
                    MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",mSerialCommands" + mSerialCommands + " not contain " + "server");
                }

            }
        });
        reconnect.reconnect(action);
    }

    /**
     * 判断错误值是否可以作为所有客户端的错误被反馈.<br>
     * 目前cmd为15、197时不作为通用值回调.
     *
     * @param command 命令
     * @return true 可以回调
     */
    private boolean canCallbackRemoteError(int command) {
        // Only cmd 15 and 197 are kept from reporting REMOTE_ERROR; the reconnect listener gives
        // them result 0 instead.
        boolean result = true;
        if (command == 15 || command == 197) {
            result = false;
        }
        return result;
    }

    protected boolean isRegisterEvent(BaseRequest request) {
        if (request == null) {
            MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Request is null");
            return false;
        }
        synchronized (this) {
            // Reports whether the given request, not necessarily this one, is registered on the
            // default EventBus; a null request gives false.
            return EventBus.getDefault().isRegistered(request);
        }
    }

    /**
     * 注册EventBus
     *
     * @param request
     */
    protected void registerEvent(BaseRequest request) {
        // The check and the register happen under this object's lock, so repeated doRequestAsync
        // calls do not register twice; a registration exception is only logged.
        synchronized (this) {
            if (!isRegisterEvent(request)) {
                try {
                    EventBus.getDefault().register(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    protected void unregisterEvent(BaseRequest request) {
        synchronized (this) {
            if (isRegisterEvent(request)) {
                EventBus.getDefault().unregister(request);
            }
        }
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }

    private void initLoadReceiver() {
        if (mLoadReceiver == null) {
            // onReceive unregisters first, so each registration fires once per load. It then
            // re-sends or reports only if the serial is still stored and still awaited.
            mLoadReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    LoadEvent event = (LoadEvent) intent
                            .getSerializableExtra("LOAD_EVENT");
                    unregisterReciever();
                    MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",Load data finish,continue to do request.\nevent:" + event);
                    long serial = event.getSerial();
                    // A serial of 0 or less, or one no longer in mSerialCommands, ends handling
                    // with only a log.
                    if (serial > 0) {
                        if (!mSerialCommands.containsKey(serial)) {
                            MyLogger.kLog().e(mSerialCommands + " not contain " + serial);
                            return;
                        }
                        Command oldCommand = mSerialCommands.remove(serial);
                        MyLogger.commLog().d("mChildClassName:" + mChildClassName + ",oldCommand:" + oldCommand);
                        if (oldCommand == null) {
                            MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",oldCommand:" + " is null.");
                            return;
                        }
                        String uid = oldCommand.getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            int result = event.getResult();
                            // The serial was removed by a stop, so the reload result is dropped.
                            if (!mSerials.contains(serial)) {
                                MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",mSerials:" + mSerials + " not contain " + serial + ".The interface maybe has been canceled.");
                                return;
                            }
                            if (result == 0) {
                                // A subclass returning true takes over completely: no re-send and
                                // no callback follow.
                                if (onLoadDataSuccess(oldCommand)) {
                                    return;
                                }
                                // For cmd 105 with usable 9113 lock authorization data, the
                                // request is not re-sent. It reports DOOR_HAS_AUTH.
                                if (oldCommand.getCmd() == 105) {
                                    //9113门锁有可用授权数据时直接回调
                                    JSONObject json = oldCommand.getJson();
                                    if (json != null && json.has("deviceId")) {
                                        try {
                                            String deviceId = oldCommand.getJson().getString("deviceId");
                                            AuthUnlockData authUnlockData = AuthUnlockDao.getInstance()
                                                    .getAvailableAuth(deviceId);
                                            // When the lock has usable authorization data, the
                                            // request is not re-sent. Its registration and serial
                                            // are restored before reporting DOOR_HAS_AUTH.
                                            if (AuthUnlockDao.getInstance().is9113LockAvailableData(authUnlockData)) {
                                                registerEvent(oldCommand.getBaseRequest());
                                                saveSerial(serial);
                                                reconnectCounter.remove(oldCommand);
                                                callbackFail(uid, oldCommand, ErrorCode.DOOR_HAS_AUTH);
                                                onAsyncException(uid, serial, ErrorCode.DOOR_HAS_AUTH);
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            MyLogger.commLog().e(e);
                                        }
                                    }
                                }
                                // A fresh command is built from the old json with serial -1L and
                                // the old uid and request. The old serial is then retired in
                                // favour of the new command's own serial.
                                Command command = CommandFactory.createCommandFromJson(mContext, oldCommand.getJson(), -1L);
                                command.setUid(uid);
                                // 来源请求
                                command.setBaseRequest(oldCommand.getBaseRequest());
                                int sendResult = 0;
                                if (sendResult == 0) {
                                    mSerialCommands.remove(serial);
                                    removeSerial(serial);
                                    // 记录加载次数
                                    int count = LoadManage.getInstance().getLoadedCount(serial);
                                    count++;
                                    LoadManage.getInstance().addLoadCount(command.getSerial(), count);
                                    LoadManage.getInstance().removeSerial(serial);
                                    if (TextUtils.isEmpty(uid)) {
                                        uid = "server";
                                    }
                                    MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Has been loaded " + uid + " " + count + " count");
                                    doRequestAsync(mContext, command.getBaseRequest(), command);
                                } else {
                                    reconnectCounter.remove(oldCommand);
                                    registerEvent(oldCommand.getBaseRequest());
                                    saveSerial(serial);
                                    callbackFail(uid, oldCommand, sendResult);
                                    onAsyncException(uid, serial, sendResult);
                                }
                            } else {
                                // A failed load restores EventBus registration and the serial,
                                // then reports the load's own result code.
                                reconnectCounter.remove(oldCommand);
                                MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Fail to load " + uid + " data.result:" + result + ",callback now.");
                                registerEvent(oldCommand.getBaseRequest());
                                saveSerial(serial);
                                callbackFail(uid, oldCommand, result);
                                onAsyncException(uid, serial, result);
                            }
                        } else {
                            MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",Invalid uid from " + oldCommand);
                        }
                    } else {
                        MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",Invalid serial:" + serial);
                    }
                }
            };
        }
    }

    /**
     * 当数据成功后，先处理数据，在继续请求
     *
     * @return true拦截
     */
    protected boolean onLoadDataSuccess(Command command) {
        // Default does not intercept, so the request is re-sent after a successful data load.
        return false;
    }

    /**
     * 记录该请求的序列号
     *
     * @param serial 序列号
     */
    private void saveSerial(long serial) {
        // Records the serial as awaiting a reply. It must happen before the timer starts, because
        // needProcess is checked on the first tick.
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Record serial " + serial + " on " + this);
        if (newSerialManage) {
            mSerialManage.recordSend(serial);
        } else {
            synchronized (mSerials) {
                mSerials.add(serial);
            }
        }
    }

    private void registerReciever(long serial) {
        // Listens for the per-serial action, so each load completion wakes only the request with
        // that serial.
        BroadcastUtil.recBroadcast(mContext, mLoadReceiver, "LOADED_DATA" + serial);
    }

    private void unregisterReciever() {
        BroadcastUtil.unregisterBroadcast(mLoadReceiver, mContext);
    }

    private Long getCommandMapKey(Command command) {
        // Serials are the key for mSerialCommands, which is why re-sent commands copy the old
        // serial.
        return command.getSerial();
    }

    /**
     * 回调请求失败
     */
    protected void callbackFail(int result) {
        // Uses this request's cmd with serial -1 and no uid.
        callbackFail(cmd, -1, result);
    }

    /**
     * 回调请求失败<br>
     *
     * @param cmd    命令
     * @param serial 每个Command对应一个Serial
     * @param result 请求结果：可能是成功，也可能是失败。
     */
    protected void callbackFail(int cmd, long serial, int result) {
        MyLogger.kLog().w("cmd:" + cmd + ",serial:" + serial + ",result:" + result);
        // Posted as WHAT_RESULT, so BaseEvent.isSuccess decides which main-thread hook receives
        // it; nothing here calls onAsyncException.
        BaseEvent event = new BaseEvent(cmd, serial, result);
        initHandler();
        Message msg = mHander.obtainMessage(WHAT_RESULT);
        msg.obj = event;
        mHander.sendMessage(msg);
    }

    /**
     * 回调请求失败
     *
     * @param uid
     * @param command null值将导致其cmd、serial无效
     * @param result
     */
    private void callbackFail(String uid, Command command, int result) {
        MyLogger.kLog().w("uid:" + uid + ",errorCode:" + result + ",command:" + command);
        BaseEvent event = null;
        // A null command gives cmd -1 and serial -1, so such an event cannot match a specific
        // request by serial.
        if (command == null) {
            event = new BaseEvent(-1, -1, result);
        } else {
            event = new BaseEvent(command.getCmd(), command.getSerial(), result);
        }
        event.setUid(uid);
        initHandler();
        Message msg = mHander.obtainMessage(WHAT_RESULT);
        msg.obj = event;
        mHander.sendMessage(msg);
    }

    /**
     * Goes through initHandler, so messages always target the main-thread Handler.
     */
    protected Message obtainMessage(int what) {
        initHandler();
        return mHander.obtainMessage(what);
    }


    protected void sendMessage(Message msg) {
        MyLogger.kLog().w("msg:" + msg);
        initHandler();
        mHander.sendMessage(msg);
    }

    protected void sendMessage(int what, Object obj) {
        MyLogger.kLog().w("what:" + what + ",object:" + obj);
        initHandler();
        Message msg = obtainMessage(what);
        msg.obj = obj;
        mHander.sendMessage(msg);
    }

    /**
     * The error code travels in arg1 and obj is left empty; the handler passes such messages to
     * onHandleMessage unless what equals WHAT_RESULT.
     */
    protected void sendFailMessage(int what, int errorCode) {
        MyLogger.kLog().w("what:" + what + ",errorCode:" + errorCode);
        initHandler();
        Message msg = obtainMessage(what);
        msg.arg1 = errorCode;
        mHander.sendMessage(msg);
    }

    protected void sendMessage(int what, int arg1, Object object) {
        MyLogger.kLog().w("what:" + what + ",arg1:" + arg1 + ",object:" + object);
        initHandler();
        Message msg = obtainMessage(what);
        msg.obj = object;
        msg.arg1 = arg1;
        mHander.sendMessage(msg);
    }

    /**
     * 设置接口接口回调和处理回调的监听器
     *
     * @param mIRequestCommandCallback
     */
    public void setIRequestCommandCallback(IRequestCommandCallback mIRequestCommandCallback) {
        this.mIRequestCommandCallback = mIRequestCommandCallback;
    }

    protected void onHandleMessage(Message msg) {

    }

    private void initHandler() {
        if (mHander == null) {
            // The main looper means every subclass hook that runs from here executes on the UI
            // thread.
            mHander = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only WHAT_RESULT messages carrying a BaseEvent reach the success or fail
                    // hooks; a WHAT_RESULT message with any other obj is ignored.
                    if (msg.what == WHAT_RESULT) {
                        if (msg.obj instanceof BaseEvent) {
                            BaseEvent baseEvent = (BaseEvent) msg.obj;
                            if (baseEvent.isSuccess()) {
                                BaseRequest.this.onMainThreadSuccessResult(baseEvent);
                            } else {
                                BaseRequest.this.onMainThreadFailResult(baseEvent);
                            }
                        }
                    } else {
                        BaseRequest.this.onHandleMessage(msg);
                    }
                }
            };
        }
    }

    /**
     * 使用仅远程的请求配置获取Command
     *
     * @param data 请求参数
     */
    protected Command getCommand(JSONObject data) {
        // Defaults to the remote-only config from RequestConfig.
        return getCommand(data, RequestConfig.getOnlyRemoteConfig());
    }

    /**
     * 将请求参数封装成Command
     *
     * @param data 请求参数
     */
    protected Command getCommand(JSONObject data, RequestConfig requestConfig) {
        try {
            if (cmd == -1) {
                MyLogger.kLog().e("cmd is error." + this);
            }
            // The factory gets DEFAULT_SERIAL. A JSONException yields null, which doRequestAsync
            // reports as COMMAND_EMPTY.
            return CommandFactory.buildCommand(mContext, data, cmd, CommandFactory.DEFAULT_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将要请求网关的参数拼装成json
     *
     * @return
     */
    protected JSONObject getRequestObject() {
        // Default returns null; subclasses that build gateway parameters override it.
        return null;
    }


}
