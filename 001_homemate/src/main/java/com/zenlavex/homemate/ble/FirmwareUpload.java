/*
 * Uploads one firmware packet at a time and waits for the lock's final cmd 244 property report.
 * sendCommand keeps the packet bytes, cancels the previous packet's timer, clears resultHandled
 * and enqueues the raw command through a pooled task whose future is stored under the command
 * serial. When sending finishes, onFinish stops that task, sets the report wait to twice the
 * configured timeout and schedules a separate packet timeout. A status 0 result halves the wait
 * and restarts it. Any other status ends the request with a null value. A 244 report ends it with
 * the sent bytes.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.ble.utils.BleDataHandler;
import com.zenlavex.homemate.bo.lock.BleCommand;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 固件上传（f4协议）
 */
public class FirmwareUpload extends PropertyReportRequest<BaseBleResponse> implements OnPropertyReportListener {

    public interface UploadCallback {
        void onProgress(String mac, long sent, long total);

        void onResult(int status, byte[] value);
    }

    private UploadCallback callback;
    /**
     * Set once the 244 report has been delivered, so a late write result for the same packet is
     * ignored. It is cleared by each sendCommand.
     */
    private boolean resultHandled = false;
    /**
     * Kept so the final onResult can return the bytes of the packet that the report answers.
     */
    private byte[] commandBytes;

    /**
     * Single-thread timer for one packet's send timeout; it is recreated by every onFinish and
     * shut down on each new send, on each result and before a new onFinish.
     */
    private ScheduledExecutorService timeoutExecutor;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void sendCommand(byte[] data) {
        this.commandBytes = data;
        // Cancels the previous packet's timer so it cannot raise a timeout against the new packet.
        shutdownPacketTimeout();
        resultHandled = false;
        doRequestAsync(this, BleCmdBuilder.buildRawCmd(data));
    }

    @Override
    protected OnPropertyReportListener getReportListener() {
        return this;
    }

    protected void handleResult(int status, BaseBleResponse response) {
        shutdownPacketTimeout();
        if (resultHandled) {
            MyLogger.hlog().d("已经处理了上报命令，不在处理该请求");
            return;
        }
        if (status == 0) {
            //成功后将等待上报的时间减半
            setSsidDelayTime(getSsidDelayTime() / 2);
            startTimeout();
            return;
        }
        // Any non-zero status ends the wait for the report and the upload, so the caller gets the
        // status with no packet bytes.
        stopProcessResult();
        if (callback != null) {
            callback.onResult(status, null);
        }
    }

    @Override
    protected void doRequestAsync(final BleCommand command) {
        saveSerial(command.getSerial());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BleDataHandler.getInstance().enqueueCommand(command);
            }
        };
        Future future = ZenlavexThreadPool.getInstance().submitSocketTask(runnable);
        // The future is stored under the serial so the task can later be stopped by serial, as
        // onFinish does through stopSendTask.
        mThreadFutures.put(command.getSerial(), future);
    }

    @Override
    public void onPropertyReport(final PropertyReport response) {
        MyLogger.wulog().i("f4 接收到门锁:" + response);
        // The base timeout handler builds its report with cmd 244 from getCmd, so a report timeout
        // also lands here and ends the upload with ErrorCode.TIMEOUT and the packet bytes.
        if (response != null && response.getCmd() == 244) {
            MyLogger.wulog().i("f4 接收到门锁");
            stopTimeout();
            stopProcessResult();
            resultHandled = true;
            if (callback != null) {//最终结果
                callback.onResult(response.getStatus(), commandBytes);
            }
        } else {
            MyLogger.wulog().i("非固件上传cmd PropertyReport cmd=" + (response == null ? "null" : String.valueOf(response.getCmd())));
        }
    }

    @Override
    public void onProgress(String mac, long sent, long total) {
        if (callback != null) {
            callback.onProgress(mac, sent, total);
        }
    }

    private void shutdownPacketTimeout() {
        if (timeoutExecutor != null) {
            timeoutExecutor.shutdownNow();//超时检测
            timeoutExecutor = null;
        }
    }

    @Override
    public void onFinish() {
        // Timeouts come from the command code. For cmd 241 or 242 the timeout is 15000 ms, so the
        // report wait becomes 30000 ms and the packet timer fires after 15000 ms.
        final RequestConfig2 commandConf = new RequestConfig2(commandObj);
        if (commandObj != null) {
            // Stops the pooled send task once sending has finished, using the serial of the
            // current command.
            stopSendTask(commandObj.getSerial());
        }
        shutdownPacketTimeout();
        setSsidDelayTime(2 * commandConf.timeout);
        startTimeout();
        // 启动超时检测任务
        timeoutExecutor = Executors.newSingleThreadScheduledExecutor();
        timeoutExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                MyLogger.hlog().e("该包发送超时");
                // Reports the packet timeout with the current command's uid and serial.
                onAsyncException(commandObj.getUid(), commandObj.getSerial(), ErrorCode.TIMEOUT);
            }
        }, commandConf.timeout, TimeUnit.MILLISECONDS);
    }

    @Override
    protected int getCmd() {
        return 244;
    }

    @Override
    protected void onMainThreadResult(int status, BaseBleResponse result) {
        handleResult(status, result);
    }

}
