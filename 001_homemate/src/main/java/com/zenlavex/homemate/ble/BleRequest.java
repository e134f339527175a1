/*
 * Sends a Bluetooth command on a pool thread, resending it at fixed intervals until a matching
 * result event arrives or the last wait runs out, then hands the result to the main thread.
 * doRequestAsync registers the request on the EventBus, stores the command by serial and submits a
 * loop task. Every outcome comes back as a BleEvent to onEventBackgroundThread: a device reply, a
 * timeout, or a local failure posted by onAsyncException. That method checks the serial against
 * curSerial, stops the loop and unregisters. processEvent then posts to a main-looper Handler,
 * which parses the JSON payload into the type argument T and calls onMainThreadResult.
 */
package com.zenlavex.homemate.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.ble.core.GatewayPassword;
import com.zenlavex.homemate.ble.core.serial.SerialTracker;
import com.zenlavex.homemate.ble.listener.OnDataSendCallBack;
import com.zenlavex.homemate.ble.utils.BleDataHandler;
import com.zenlavex.homemate.bo.lock.BleCommand;
import com.zenlavex.homemate.bo.lock.BleConnectEvent;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.uart.UartBleManager;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * 介绍：这个类用于请求蓝牙命令
 * 采用事件总线的方式，将结果返回主线程
 * 封装了重试、超时逻辑
 */
public abstract class BleRequest<T> implements OnDataSendCallBack {
    /**
     * Fully qualified name of the concrete subclass, used only to tag log lines.
     */
    private String mChildClassName;

    /**
     * Command code copied from the last command passed to doRequestAsync, and -1 until then; the
     * base onAsyncException stamps it on the events it posts.
     */
    protected int cmd = -1;
    private final SerialTracker mSerialManage;
    //save the ble request serial numbers
    protected HashSet<Long> mSerials = new HashSet<>();
    /**
     * Selects where sent serials are tracked: true uses the shared SerialTracker through
     * putSendSerial, isAwaitingReturn and putReturnSerial, while false uses the per-request
     * mSerials set under its own lock.
     */
    boolean newSerialManage = true;
    //异步线程池
    private ZenlavexThreadPool mZenlavexThreadPool;
    //线程池任务Map
    protected ConcurrentHashMap<Long, Future> mThreadFutures = new
            ConcurrentHashMap<>();
    //最大重连次数
    private static final int RECONNECT_MAX_COUNT = 0;
    //蓝牙命令重连次数，默认为0
    private int reconnectCount;
    //重连次数
    private ConcurrentHashMap<String, Integer> mReconnectCounts = new ConcurrentHashMap<>();

    /**
     * Message code for result delivery; the main-thread Handler passes any other code to
     * onHandleMessage.
     */
    private static final int WHAT_RESULT = 666666;

    /**
     * Created lazily by initHandler on the main looper, so handleMessage and the
     * onMainThreadResult call inside it run on the main thread.
     */
    private Handler mHandler;

    /**
     * Commands by serial: filled by doRequestAsync(request, command), read by getCommandBySerial,
     * and trimmed by stopRequest, which removes one entry or clears all.
     */
    private ConcurrentHashMap<Long, BleCommand> mSerialCommands
            = new ConcurrentHashMap<>();


    /**
     * Resolves T from the direct generic superclass so the Handler can parse payloads into it. A
     * subclass declared as extends BleRequest<BaseBleResponse> gets BaseBleResponse, while a
     * subclass with no type argument gets Object.class.
     */
    public BleRequest() {
        this.mSerialManage = SerialTracker.getInstance();
        mZenlavexThreadPool = ZenlavexThreadPool.getInstance();
        mChildClassName = getClass().getName();
        Type entityType = getClass().getGenericSuperclass();
        if (entityType instanceof ParameterizedType) {
            genericityType = ((ParameterizedType) entityType).getActualTypeArguments()[0];
        } else {
            genericityType = Object.class;
        }
    }

    /**
     * 请求参数
     */
    protected BleCommand commandObj;

    public BleCommand getCommandObj() {
        return commandObj;
    }

    protected Type genericityType;

    /**
     * 执行异步请求
     */
    protected synchronized void doRequestAsync(BleRequest request, BleCommand commandObj) {
        // Entry point for subclasses; it is synchronized on this request, so two starts on the
        // same object run one after the other.
        this.commandObj = commandObj;
        if (commandObj != null) {
            cmd = commandObj.getCmd();
        }

        // With no command, curSerial still holds the previous serial, which is 0 on a fresh
        // request. The request is registered first so the failure event posted with status 206
        // carries curSerial and passes isProcessResult on this object.
        if (null == commandObj) {
            MyLogger.commLog().e("doRequestAsync()-Can't obtain command.");
            registerEvent(request);
            onAsyncException(null, curSerial, 206);
            return;
        }

        curSerial = commandObj.getSerial();

        // 注册事件
        registerEvent(request);
        MyLogger.commLog().i("doRequestAsync()-registerEvent: " + request);

        // 保存commandObj
        commandObj.setBaseRequest(request);
        mSerialCommands.put(commandObj.getSerial(), commandObj);

        // When the UART link reports disconnected, a BleConnectEvent with state 0 is broadcast and
        // the request fails with status 201 without sending. Registration already happened, so
        // that failure still returns through the event path.
        if (!UartBleManager.getInstance().isConnected()) {
            BleConnectEvent event = new BleConnectEvent();
            event.state = 0;
            EventBus.getDefault().post(event);
            MyLogger.commLog().e("doRequestAsync()-ble not connected.");
            onAsyncException(null, curSerial, 201);
            return;
        }

        doRequestAsync(commandObj);
    }

    /**
     * Runs the send loop for one command on the pool, reading count, interval and timeout from
     * RequestConfig2. With totalCount 3, intervalTime 500 and timeout 2000, it sends at about 0,
     * 500 and 1000 ms, then waits 2000 ms and reports ErrorCode.TIMEOUT near 3000 ms. A matching
     * reply ends it earlier: stopRequest cancels the future, interrupting the sleep, and returns
     * the serial, so needProcess turns false.
     */
    protected void doRequestAsync(BleCommand command) {
        if (null == command) {
            MyLogger.hlog().e("command is null");
            return;
        }
        SerialTracker.getInstance().recycleExpired();
        final byte[] message = command.getMessage();
        final long serial = command.getSerial();

        Runnable task = new Runnable() {
            @Override
            public void run() {
                String uid = command.getUid();
                // status stays 0 through the loop and only becomes ErrorCode.TIMEOUT after the
                // final wait, so every send except the last takes the interval branch.
                int status = 0;
                RequestConfig2 requestConfig = new RequestConfig2(command);
                MyLogger.commLog().d("doRequestAsync()-Start command:" + command);
                int totalCount = requestConfig.totalCount;
                int intervalTime = requestConfig.intervalTime;
                int timeout = requestConfig.timeout;

                // A configuration with zero sends fails at once with status 1 and clears the
                // reconnect counter for this uid and command.
                if (totalCount == 0) {
                    MyLogger.commLog().e("doRequestAsync()-Fail to do request because the "
                            + "totalCount is " + totalCount);
                    if (command != null) {
                        removeReconnectCount(command);
                    }
                    onAsyncException(uid, serial, 1);
                    return;
                }
                for (int i = 0; i < totalCount; i++) {
                    // Checked before each send: once the serial no longer awaits its return,
                    // because the result was handled or the request stopped, the loop quits
                    // without posting anything.
                    if (!needProcess(serial)) {
                        MyLogger.hlog().e("doRequestAsync()-Request has been canceled or " +
                                "processed." + command);
                        return;
                    }
                    MyLogger.commLog().d("doRequestAsync()-current count is " + i +
                            ",serial:" + serial);
                    // A command with no message bytes still goes through the timing and the final
                    // timeout, but sends nothing.
                    if (message != null) {
                        UartBleManager.getInstance().sendCommand(command);
                        BleDataHandler.getInstance().onCommandSent(command);
                    }

                    boolean cancelFuture = false;

                    try {
                        if (i < totalCount - 1 && status == 0) {
                            Thread.sleep(intervalTime);
                        } else {
                            // 最后一次发送后等待超时，仍未收到结果则按无响应回调
                            if (status == 0) {
                                Thread.sleep(timeout);
                                status = ErrorCode.TIMEOUT;
                            }
                            callback(uid, serial, status, command);
                            return;
                        }
                    } catch (InterruptedException e) {
                        cancelFuture = true;
                        e.printStackTrace();
                    } finally {
                        if (cancelFuture) {
                            MyLogger.hlog().w("the future is cancel " + cancelFuture + ""
                                    + ".command:" + command);
                            return;
                        }
                    }
                }
            }
        };

        // Any earlier loop for the same serial is cancelled first, so a resend such as the one in
        // reconnect does not leave two loops running for one serial.
        try {
            Future future = mThreadFutures.remove(serial);
            if (future != null) {
                future.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The serial is saved before the task is submitted so the loop's first needProcess check
        // can find it.
        saveSerial(serial);
        Future future = mZenlavexThreadPool.submitSocketTask(task);
        mThreadFutures.put(serial, future);
    }

    /**
     * 判断请求是否取消
     *
     * @param serial
     * @return
     */
    private boolean isRequestCanceled(long serial) {
        // True when no future is stored for the serial, including when the map is empty.
        return mThreadFutures == null || mThreadFutures.isEmpty() ||
                !mThreadFutures.containsKey(serial);
    }

    /**
     * 向主线程发消息
     *
     * @param uid     String
     * @param serial  long
     * @param status  int
     * @param command BleCommand
     */
    private void callback(String uid, long serial, int status, BleCommand command) {
        // Last step of the send loop: clears the reconnect counter, then reports the status
        // through onAsyncException, which subclasses override to stamp their own command code.
        if (command != null) {
            removeReconnectCount(command);
        }
        onAsyncException(uid, serial, status);
    }


    /**
     * 是否可以进行重连
     *
     * @param command
     * @return
     */
    private boolean isCanReconnect(BleCommand command) {
        // Allowed only while the uid and command counter is below its limit and RequestChecker
        // accepts the command.
        if (!isReconnect(command)) {
            return false;
        }
        return RequestChecker.isValid(command);
    }

    private boolean isReconnect(BleCommand command) {
        if (isMaxRedoCount(command)) {
            MyLogger.commLog().w("isReconnect()-isMaxRedoCount:true,mReconnectCounts:" + mReconnectCounts);
            return false;
        }
        return true;
    }

    private void addReconnectCount(BleCommand command) {
        synchronized (this) {
            String key = getReconnectCountKey(command.getUid(), command.getCmd());
            Integer count = mReconnectCounts.get(key);
            if (count == null) {
                count = 0;
            }
            // A missing key reads as 0, so the first call stores 1.
            mReconnectCounts.put(key, count + 1);
        }
    }

    private void removeReconnectCount(BleCommand command) {
        if (command != null) {
            synchronized (this) {
                String key = getReconnectCountKey(command.getUid(), command.getCmd());
                mReconnectCounts.remove(key);
            }
        }
    }

    private boolean isMaxRedoCount(BleCommand command) {
        boolean result;
        synchronized (this) {
            String key = getReconnectCountKey(command.getUid(), command.getCmd());
            Integer count = mReconnectCounts.get(key);
            // A missing key counts as not at the limit; with RECONNECT_MAX_COUNT at 0, any
            // recorded count reaches it.
            result = count != null && count >= RECONNECT_MAX_COUNT;
        }
        return result;
    }

    /**
     * Ends the request after a result for serial. It cancels every pending loop of this request,
     * then returns serial to the tracker (or drops it from mSerials) and forgets its command.
     */
    protected void stopRequest(long serial) {
        for (Map.Entry<Long, Future> entry : mThreadFutures
                .entrySet()) {
            Future future = entry.getValue();
            if (future != null) {
                future.cancel(true);
            }
        }
        mThreadFutures.clear();
        if (newSerialManage) {
            mSerialManage.putReturnSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.remove(serial);
            }
        }
        mSerialCommands.remove(serial);
    }


    /**
     * 根据serial获取相应的commandObj
     *
     * @param serial
     */
    public final BleCommand getCommandBySerial(long serial) {
        return mSerialCommands.get(serial);
    }

    /**
     * Full teardown: returns curSerial and every serial with a live future to the tracker,
     * interrupts those futures and clears both maps. In local-set mode the set is cleared instead
     * of returning curSerial, but the serials of live futures are still returned to the tracker.
     */
    protected void stopRequest() {
        if (!newSerialManage) {
            synchronized (mSerials) {
                mSerials.clear();
            }
        } else {
            mSerialManage.putReturnSerial(curSerial);
        }

        if (mThreadFutures != null) {
            Iterator<Map.Entry<Long, Future>> iterator = mThreadFutures.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Long, Future> next = iterator.next();
                final Future future = next.getValue();
                mSerialManage.putReturnSerial(next.getKey());
                if (future != null) {
                    future.cancel(true);
                }
            }

            mThreadFutures.clear();
        }

        if (mSerialCommands != null) {
            mSerialCommands.clear();
        }
    }


    /**
     * Interrupts only the loop for serial; it neither returns the serial nor unregisters, so a
     * later reply for it can still pass isProcessResult.
     */
    protected void stopSendTask(long serial) {
        try {
            Future future = mThreadFutures.remove(serial);
            if (future != null) {
                future.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the serial still awaits its reply; the send loop and isProcessResult both use it
     * to decide whether work for the serial remains.
     */
    protected boolean needProcess(long serial) {
        if (newSerialManage) {
            boolean needProcess = mSerialManage.isAwaitingReturn(serial);
            MyLogger.commLog().d("needProcess()-" + serial + " is need process[" + needProcess +
                    "]");
            return needProcess;
        }
        synchronized (mSerials) {
            return mSerials.contains(serial);
        }
    }

    /**
     * 重连
     *
     * @param command
     * @param event
     */
    protected void reconnect(BleCommand command, BleEvent event) {
        // Clears the cached gateway password. For command code 1 the event is delivered as is; any
        // other command is resent under its same serial and counted in reconnectCount.
        MyLogger.commLog().d("reconnect()-command:" + command);
        //清空之前保存的密码
        GatewayPassword.clearCachedPassword();
        if (command.getCmd() == 1) {
            processEvent(event); // 发送事件
        } else {
            doRequestAsync(command);
            reconnectCount++;
        }
    }


    /**
     * 是否注册事件
     *
     * @param commonRequest
     * @return 是否已注册事件
     */
    protected boolean isRegisterEvent(BleRequest commonRequest) {
        if (commonRequest == null) {
            MyLogger.commLog().e("isRegisterEvent()-request is null");
            return false;
        }
        // Register and unregister both go through this check because EventBus rejects registering
        // the same subscriber twice.
        synchronized (this) {
            return EventBus.getDefault().isRegistered(commonRequest);
        }
    }

    /**
     * 注册事件
     */
    protected void registerEvent(BleRequest commonRequest) {
        synchronized (this) {
            if (!isRegisterEvent(commonRequest)) {
                EventBus.getDefault().register(commonRequest);
            }
        }
    }

    /**
     * 反注册事件
     *
     * @param commonRequest
     */
    protected void unregisterEvent(BleRequest commonRequest) {
        synchronized (this) {
            if (isRegisterEvent(commonRequest)) {
                EventBus.getDefault().unregister(commonRequest);
            }
        }
    }

    /**
     * 反注册事件
     */
    public void unregisterEvent() {
        synchronized (this) {
            if (isRegisterEvent(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * 停止处理返回结果
     */
    public void stopProcessResult() {
        // Unregisters first so no result arriving during teardown is delivered, then stops loops
        // and returns serials; DeleteIdentifyRequest calls it before each new command.
        MyLogger.kLog().w(getClass().getSimpleName() + " stop request and " +
                "stop process result");
        unregisterEvent();
        stopRequest();
    }

    /**
     * 接收到重连的结果
     */
    protected void onReconnectResult(String uid, int status) {
    }


    /**
     * 当前的蓝牙命令标识
     */
    protected long curSerial;

    /**
     * 获取重连次数key
     *
     * @param uid
     * @param cmd
     * @return
     */
    protected String getReconnectCountKey(String uid, int cmd) {
        // Counter key joining uid and command code: uid "ab" with cmd 5 gives "ab_5", and a null
        // uid gives "null_5".
        return uid + "_" + cmd;
    }

    protected void saveSerial(long serial) {
        if (newSerialManage) {
            mSerialManage.putSendSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.add(serial);
            }
        }
    }

    /**
     * 是否处理返回结果
     *
     * @param event
     * @return
     */
    protected boolean isProcessResult(BleEvent event) {
        // Only events whose serial equals curSerial count. An ack flag of 0 accepts the event
        // outright; any other flag also needs the serial to await its reply, so a duplicate
        // arriving after stopRequest is ignored.
        if (event != null) {
            MyLogger.hlog().v("curSerial:" + curSerial + "," + event.getSerial());
            if (curSerial == event.getSerial()) {
                return event.getAckFlag() == 0 ? true : needProcess(event.getSerial());
            }
        }
        return false;
    }

    /**
     * 处理返回结果
     *
     * @param event
     */
    public final void onEventBackgroundThread(BleEvent event) {
        // EventBus calls this on a background thread for every posted BleEvent, including those
        // meant for other registered requests, hence the filter. The send loop is stopped and the
        // request unregistered before the result goes to the main thread, so no second event is
        // handled.
        if (event != null && isProcessResult(event)) {
            stopRequest(event.getSerial());
            unregisterEvent();
            MyLogger.kLog().d("mChildClassName:" + mChildClassName + ", event:" + event);
            // A status of 2 with a stored gateway password leads to reconnect while reconnectCount
            // is below RECONNECT_MAX_COUNT; otherwise the event goes straight to the main thread.
            if ((reconnectCount < RECONNECT_MAX_COUNT) && event.getStatus() == 2
                    && !StringUtil.isEmpty(GatewayPassword.getCurrentPassword())) {
                reconnect(getCommandObj(), event);
            } else {
                processEvent(event);
            }

        } else {
            MyLogger.hlog().e(mChildClassName + " event:" + event);
        }
    }

    private void processEvent(BleEvent event) {
        initHandler();
        Message msg = mHandler.obtainMessage(WHAT_RESULT);
        msg.obj = event;
        mHandler.sendMessage(msg);
    }

    /**
     * 主线程对结果进行处理
     */
    protected void onMainThreadResult(int status, T response) {

    }

    /**
     * 向主线程发消息
     *
     * @param mac
     * @param serial
     * @param status
     */
    protected void onAsyncException(String mac, long serial, int status) {
        // Builds a result event locally for failures and timeouts and posts it, so it follows the
        // same path as a device reply through onEventBackgroundThread.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(cmd);
        event.setMac(mac);
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    protected void onHandleMessage(Message msg) {

    }

    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @SuppressWarnings("unchecked")
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == WHAT_RESULT) {
                        if (msg.obj instanceof BleEvent) {
                            BleEvent event = (BleEvent) msg.obj;
                            String payload = event.getPayloadJson();
                            MyLogger.hlog().i("payload:" + payload);
                            T response = null;
                            try {
                                // Empty payloads and parse failures both leave response null, so
                                // onMainThreadResult implementations must accept null.
                                if (!StringUtil.isEmpty(payload)) {
                                    response = (T) Json.get().toObject(payload, genericityType);
                                }
                            } catch (Exception e) {
                                MyLogger.hlog().e(e);
                            }
                            // BleDataHandler is told the result was handled before the subclass
                            // callback runs.
                            BleDataHandler.getInstance().onResultHandled();
                            onMainThreadResult(event.getStatus(), response);
                        }
                    } else {
                        onHandleMessage(msg);
                    }
                }
            };
        }
    }

    @Override
    public void onProgress(String mac, long sent, long total) {
        // Progress and finish callbacks from OnDataSendCallBack are only logged here.
        MyLogger.hlog().i("onProgress() address:" + mac + ",progress:" + sent + ",total:" + total);
    }

    @Override
    public void onFinish() {
        MyLogger.hlog().i("onFinish()");
    }
}
