/*
 * Drives one BLE link that carries byte commands to a device. Commands wait in BleDataHandler's
 * queue, and processNextRequest takes them one at a time and writes each to the RX characteristic
 * in chunks of at most 20 bytes. sendBytes writes the first chunk and onCharacteristicWrite sends
 * each following one; outgoingBuffer and bytesSent hold the shared progress. After the last chunk,
 * onDataWritten is reported and the next command is not started there. Notifications from the TX
 * characteristic go to BleDataHandler.receiveData, and currentCommand stays set while
 * SerialTracker still awaits its serial.
 */
package com.zenlavex.homemate.uart;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.listener.OnDataSendCallBack;
import com.zenlavex.homemate.ble.core.serial.SerialTracker;
import com.zenlavex.homemate.ble.utils.BleDataHandler;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.BleCommand;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Device and connection events arrive through the anonymous UartDataListener set in the
 * constructor, and GATT events through the callback object cached by createGattCallback.
 */
public class UartBleManager extends BleManager<UartDataListener> {

    /**
     * UART Service UUID
     */
    static UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");

    /**
     * RX characteristic UUID
     */
    static UUID RX_CHAR_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");

    /**
     * TX characteristic UUID
     */
    static UUID TX_CHAR_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

    /**
     * Built when the class loads, from the application context held by ViHomeApplication;
     * getInstance hands out this object.
     */
    private static UartBleManager instance = new UartBleManager(ViHomeApplication.getContext());
    /**
     * Filled in by isRequiredServiceSupported, or again by sendBytes when missing, and set back to
     * null on disconnect. RX receives every outgoing write, and TX is the characteristic whose
     * notifications are enabled.
     */
    BluetoothGattCharacteristic rxCharacteristic, txCharacteristic;
    /**
     * Flag set to true to enabled detailed logging
     */
    boolean verbose = true;
    /* package */ byte[] outgoingBuffer;
    /* package */ int bytesSent;
    /**
     * Created by the first createGattCallback call and returned by every later call.
     */
    private BleManager<UartDataListener>.BleManagerGattCallback gattCallback = null;
    /**
     * When non-null, every entry receives the same progress and finish events as the current
     * command's own callback, after it.
     */
    private List<OnDataSendCallBack> callbacks;
    /**
     * Connection events listener used to notify user about the current connection.
     */
    UartConnectionListener connectionListener;//连接监听
    /**
     * Incremented for each chunk sent from onCharacteristicWrite; once it passes 4 it returns to 0
     * and the thread sleeps pauseMs, so the pause comes before every fifth such chunk. The count
     * carries over from one buffer to the next.
     */
    int burstCount = 0; // 定义连续发送的次数
    /**
     * Milliseconds that onCharacteristicWrite sleeps when burstCount passes 4.
     */
    int pauseMs = 10; // 定义发送暂停时间  10ms
    /**
     * The command being written or waiting for its reply, or null when idle; sendCommand and
     * cancelRequest match against its serial.
     */
    private BleCommand currentCommand;

    public static UartBleManager getInstance() {
        return instance;
    }

    /**
     * 查找服务UUID
     *
     * @param services
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void findUartService(List<BluetoothGattService> services) {
        // A null service list makes the scan return without calling the hook.
        if (services == null) return;
        BluetoothGattService uartService = null;
        // Loop through available GATT Services.
        for (BluetoothGattService service : services) {
            final String uuid = service.getUuid().toString();
            // UUID.toString gives lowercase hex, so these are lowercase substring tests; only the
            // first matching service reaches onUartServiceFound, and the loop then stops.
            if (uuid.contains("0000fff0") || uuid.contains("00001234")) {
                uartService = service;
                onUartServiceFound(uuid);
                break;

            }
        }


    }


    /**
     * Does nothing here; a subclass can override it to receive the UUID string that
     * findUartService matched.
     */
    public void onUartServiceFound(String result) {
    }


    /**
     * UART Service connection listener, used to notify any events related to the current connection
     *
     * @param connectionListener {@link UartConnectionListener}
     */
    public void setConnectionListener(UartConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * @return the address of the linked device in StringUtil.convertToMac form, or "" when no
     * link is up
     */
    public String getConnectedAddress() {
        if (!isConnected() || bluetoothDevice == null) {
            return "";
        }
        return StringUtil.convertToMac(bluetoothDevice.getAddress());
    }

    /**
     * @return the uid the lock's record on this address has, else the address itself
     */
    public String getGatewayUid() {
        String address = getConnectedAddress();
        if (StringUtil.isEmpty(address)) {
            return address;
        }
        // The lookup key is the convertToMac form of the address, not the raw one.
        Device device = DeviceDao.getInstance().getBleLockByBlueExtAddr(address);
        // The address is also returned when a record exists but its uid is empty.
        return device != null && !StringUtil.isEmpty(device.getUid()) ? device.getUid() : address;
    }

    /**
     * @return the uid commands on this link are tagged with: the connected address
     */
    public String getUid() {
        return getConnectedAddress();
    }

    /**
     * A resend of the command in flight starts its bytes again; any other command waits in the
     * queue of BleDataHandler.
     */
    public void sendCommand(BleCommand command) {
        if (command == null) {
            return;
        }
        // A matching serial means the command in flight is sent again. Clearing the progress makes
        // processNextRequest take its resume path, which resends all the data from byte 0 while
        // SerialTracker still awaits that serial. If the serial is no longer awaited, the command
        // is dropped and the queue moves on.
        if (currentCommand != null && currentCommand.getSerial() == command.getSerial()) {
            outgoingBuffer = null;
            bytesSent = 0;
            processNextRequest();
            return;
        }
        // No bytes are written here for a new command; it is sent only when a later
        // processNextRequest call polls it from the queue.
        BleDataHandler.getInstance().enqueueCommand(command);
    }


    /**
     * uart service connection listener.
     */
    public interface UartConnectionListener {
        void onDeviceConnecting(BluetoothDevice device);//连接中

        void onDeviceConnected(BluetoothDevice device);//连接成功

        void onDeviceDisconnecting(BluetoothDevice device);//断开

        void onDeviceDisconnected(BluetoothDevice device);//蓝牙断开

        /**
         * When the link becomes ready, the manager tries to send the pending command before this
         * is called.
         */
        void onDeviceReady(BluetoothDevice device);//蓝牙已经准备好 发送数据

        void onDeviceNotSupported(BluetoothDevice device);//不支持的蓝牙设备
    }


    /**
     * Most link events are forwarded to connectionListener only when one is set. Battery, bonding,
     * link-loss and error events are ignored.
     */
    public UartBleManager(final Context context) {
        super(context);
        // Initialize listener.
        this.setGattCallbacks(new UartDataListener() {

            @Override
            public void onDeviceNotSupported(BluetoothDevice device) {
                if (connectionListener != null)
                    connectionListener.onDeviceNotSupported(device);
            }

            @Override
            public void onDataReceived(BluetoothDevice device, byte[] buffer) {
                try {
                    // Received bytes are routed by the raw device address. Any Exception from
                    // handling them is logged and not rethrown into the Bluetooth callback.
                    BleDataHandler.getInstance().receiveData(device.getAddress(), buffer);
                } catch (Exception e) {
                    MyLogger.hlog().e(e);
                }
            }

            @Override
            public void onDataWritten(BluetoothDevice device, byte[] buffer) {
                // Runs once the whole buffer has been acknowledged. The current command's own
                // callback goes first, then each shared callback.
                if (currentCommand != null) {
                    OnDataSendCallBack callback = currentCommand.getDataSendCallBack();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
                if (callbacks != null) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onFinish();
                    }
                }
            }

            @Override
            public void onWriteProgress(BluetoothDevice device, long bytesSent, long totalBytes) {
                // The command's callback receives the convertToMac address, and each shared
                // callback then receives the same address and counts.
                if (currentCommand != null) {
                    OnDataSendCallBack callback = currentCommand.getDataSendCallBack();
                    if (callback != null)
                        callback.onProgress(StringUtil.convertToMac(device.getAddress()), bytesSent, totalBytes);
                }
                if (callbacks != null) {
                    String mac = StringUtil.convertToMac(device.getAddress());
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onProgress(mac, bytesSent, totalBytes);
                    }
                }
            }

            @Override
            public boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device) {
                // Battery level notifications are never requested on this link.
                return false;
            }

            @Override
            public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
                MyLogger.hlog().d("onServicesDiscovered:" + device.getAddress());
                // 发现服务回调中 onDeviceReady中处理下一条命令
            }

            @Override
            public void onError(BluetoothDevice device, String message, int errorCode) {
            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {
                MyLogger.hlog().d();
                // The pending command is tried before the listener hears that the device is ready,
                // so a resumed or queued command starts as soon as the link is up.
                processNextRequest();// 发现服务完成 查看是否有命令需要发送
                if (connectionListener != null)
                    connectionListener.onDeviceReady(device);
            }

            @Override
            public void onBatteryValueReceived(BluetoothDevice device, int batteryValue) {

            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                if (connectionListener != null)
                    connectionListener.onDeviceConnected(device);
            }

            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
                if (connectionListener != null)
                    connectionListener.onDeviceConnecting(device);
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {

                if (connectionListener != null)
                    connectionListener.onDeviceDisconnecting(device);
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                MyLogger.wulog().i("蓝牙连接失败");
                if (connectionListener != null)
                    connectionListener.onDeviceDisconnected(device);

            }

            @Override
            public void onLinklossOccur(BluetoothDevice bluetoothDevice) {

            }

            @Override
            public void onBondingRequired(BluetoothDevice device) {

            }

            @Override
            public void onBonded(BluetoothDevice device) {

            }

        });
    }

    /**
     * 初始化观察 <code>BluetoothGatt</code> event callbacks.
     *
     * @return the implementation of {@link BleManager.BleManagerGattCallback}
     */
    @Override
    protected BleManager<UartDataListener>.BleManagerGattCallback createGattCallback() {
        if (gattCallback == null) {
            gattCallback = new BleManagerGattCallback() {

                /**
                 * 初始化请求
                 *
                 * @param gatt
                 * @return
                 */
                @Override
                protected Deque<Request> initGatt(final BluetoothGatt gatt) {
                    final LinkedList<Request> requests = new LinkedList<Request>();
                    // The only setup request is enabling notifications on txCharacteristic, which
                    // lets replies reach onCharacteristicNotified. It relies on txCharacteristic
                    // having already been set.
                    requests.add(Request.newEnableNotificationsRequest(txCharacteristic));
                    return requests;
                }

                /**
                 * 在发现服务后触发此回调。
                 *
                 * @param gatt
                 * @return True如果有所需的服务, 否则为false
                 */
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                public boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
                    // findUartService only reports a matching service to the hook. The
                    // characteristics are looked up separately under SERVICE_UUID.
                    findUartService(gatt.getServices());// 在解析服务之前查找我们的自定义服务
                    final BluetoothGattService uartService = gatt.getService(SERVICE_UUID);
                    // If that service is missing, both characteristics keep their earlier values,
                    // which are null after a disconnect.
                    if (uartService != null) {
                        rxCharacteristic = uartService.getCharacteristic(RX_CHAR_UUID);
                        txCharacteristic = uartService.getCharacteristic(TX_CHAR_UUID);

                    }
                    boolean writeRequest = false;
                    boolean writeCommand = false;
                    if (rxCharacteristic != null) {
                        final int rxProperties = rxCharacteristic.getProperties();
                        // PROPERTY_WRITE allows writes with a response and
                        // PROPERTY_WRITE_NO_RESPONSE allows writes without one; either is enough.
                        writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                        writeCommand = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;

                    }
                    MyLogger.hlog().d("writeRequest:" + writeRequest + ",writeCommand:" + writeCommand);
                    // The device counts as supported only when both characteristics exist and RX
                    // accepts at least one kind of write.
                    return rxCharacteristic != null && txCharacteristic != null && (writeRequest || writeCommand);
                }

                @Override
                protected void onDeviceDisconnected() {
                    // Nulling the characteristics makes sendBytes look them up again on the next
                    // link, and clearOutgoing drops the command in flight. The listener is then
                    // notified with a null device.
                    rxCharacteristic = null;
                    txCharacteristic = null;
                    clearOutgoing();
                    if (connectionListener != null)
                        connectionListener.onDeviceDisconnected(null);
                }

                /**
                 * 发送数据后调用，请编写继续发送的逻辑，若还有需要发送的数据
                 *
                 * @param gatt
                 * @param characteristic
                 */
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                    // 检查我们是否已经发送了所有消息
                    final byte[] buffer = outgoingBuffer;
                    // Stops here when the acknowledged write did not come from sendBytes, or when
                    // a cancel or reset has cleared the buffer mid-transfer.
                    if (buffer == null) {
                        return;
                    }
                    // 触发进度回调
                    managerCallbacks.onWriteProgress(gatt.getDevice(), bytesSent, buffer.length);
                    // bytesSent already includes the chunk just acknowledged, because it is
                    // advanced when each chunk is queued. For a 45-byte buffer, progress is
                    // reported as 20, 40 and then 45 of 45, and the fourth acknowledgement ends
                    // the transfer.
                    if (bytesSent == buffer.length) {
                        // 我们的消息已发送。触发回调.
                        if (verbose)
                            MyLogger.hlog().d("\"" + UartUtil.toHexString(buffer) + "\" sent");
                        // currentCommand stays set and processNextRequest is not called here, so
                        // the next queued command does not start on this path.
                        managerCallbacks.onDataWritten(gatt.getDevice(), buffer);
                        MyLogger.hlog().i("等待该条命令返回再继续发送下一条命令");
                    } else {
                        // There is still some data, send another packet
                        int length = buffer.length - bytesSent; // 定义了最大值20
                        // Uses the same 20-byte cap as the first chunk in sendBytes.
                        if (length > 20) {
                            length = 20;
                        }
                        burstCount++;
                        try {
                            if (burstCount > 4) {
                                burstCount = 0;
                                MyLogger.hlog().d("休息" + pauseMs + "ms");
                                // Blocks the thread that delivers this callback for pauseMs.
                                Thread.sleep(pauseMs);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Writes length bytes of the same buffer, starting at offset bytesSent.
                        Request request = Request.newWriteRequest(rxCharacteristic, buffer, bytesSent,
                                length);
                        sendRequest(
                                request);
                        // Moved on only after the request is queued, so the next acknowledgement
                        // sees a total that includes this chunk.
                        bytesSent += length;
                    }
                }

                /**
                 * 接收到数据后调用
                 *
                 * @param gatt
                 * @param characteristic The characteristic that has been updated.
                 */

                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                public void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                    // The characteristic value goes on unchanged to onDataReceived, which hands it
                    // to BleDataHandler with the device address.
                    final byte[] buffer = characteristic.getValue();
                    MyLogger.hlog().d("\"" + UartUtil.toHexString(characteristic) + "\" received");
                    managerCallbacks.onDataReceived(gatt.getDevice(), buffer);
                }
            };
        }
        return gattCallback;
    }

    /**
     * 此方法应返回当连接非用户初始化时是否应重新连接到设备。
     *
     * @return 如果设备应该自动重新连接
     * 如果连接因任何其他原因断开, 例如, 超出范围、被绑定设备断开、崩溃等
     */
    @Override
    protected boolean shouldReconnect() {
        // Asks for reconnection after every disconnect that the user did not start.
        return true;
    }


    /* package */
    final void clearOutgoing() {
        // Resets all three pieces of sending state. Unlike resetSending, it does not go on to
        // start another command.
        outgoingBuffer = null;
        bytesSent = 0;
        currentCommand = null;
    }

    public void cancelRequest(BleCommand command) {
        MyLogger.hlog().d("当前发送数据为:" + currentCommand);
        MyLogger.hlog().d("要发送数据为:" + command);
        // Only the command in flight can be cancelled, and only when its serial matches; queued
        // commands are untouched. Once outgoingBuffer is null, a late write acknowledgement stops
        // in onCharacteristicWrite.
        if (command == null || currentCommand == null || command.getSerial() != currentCommand.getSerial()) {
            return;
        }
        outgoingBuffer = null;
        bytesSent = 0;
        currentCommand = null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void sendBytes(byte[] buffer) {
        // A missing RX characteristic is looked up again from the current gatt. If it is still
        // missing, the link is dropped and the data is discarded.
        if (rxCharacteristic == null) {// 当 rxCharacteristic为空
            MyLogger.hlog().e("mRXCharacteristic is null");
            if (gatt != null) {
                final BluetoothGattService uartService = gatt.getService(SERVICE_UUID);
                if (uartService != null) {
                    rxCharacteristic = uartService.getCharacteristic(RX_CHAR_UUID);
                    txCharacteristic = uartService.getCharacteristic(TX_CHAR_UUID);

                }
            }
            if (rxCharacteristic == null) { // 还为空  断开
                MyLogger.hlog().e("mRXCharacteristic is still null");
                getInstance().disconnect();
                return;
            }
        }
        // Only one buffer can be in flight. A null buffer, or one that arrives while another is
        // still being written, is only logged and is not kept for later.
        if (buffer != null && this.outgoingBuffer == null) {
            this.outgoingBuffer = buffer;
            final byte[] data = buffer;// 要发送的数据
            bytesSent = 0;// 发送成功多少个字节
            // The first chunk is at most 20 bytes and is counted in bytesSent before it is
            // acknowledged. An empty buffer gives a zero-length write, whose acknowledgement finds
            // 0 of 0 and reports the data as written.
            int length = Math.min(data.length, 20);
            bytesSent = bytesSent + length;
            Request request = Request.newWriteRequest(rxCharacteristic, data, 0,
                    length);
            sendRequest(request);
        } else {
            MyLogger.hlog().e("mOutgoingBuffer>>>" + UartUtil.toHexString(outgoingBuffer));
        }


    }


    /**
     * 重置发送，当前模块发送的任务停止，处理下一个任务
     */
    public void resetSending() {
        // currentCommand is cleared first, so the stopped command is dropped rather than resumed,
        // and the next queued command starts.
        outgoingBuffer = null;
        currentCommand = null;
        bytesSent = 0;
        processNextRequest();
    }

    /**
     * 处理下一个请求
     */
    public void processNextRequest() {

        // A current command is kept while its serial is still awaited. If its buffer was cleared,
        // it is written again from the start; if a write is still running, nothing happens. Once
        // no reply is awaited, it is dropped and the queue is polled.
        if (currentCommand != null) {
            if (SerialTracker.getInstance().isAwaitingReturn(currentCommand.getSerial())) {
                // 当前任务其他地方还需要使用
                if (outgoingBuffer == null) {
                    MyLogger.hlog().d("当前的任务前面被暂停了，重新执行：" + currentCommand);
                    sendBytes(currentCommand.getData());
                } else {
                    MyLogger.hlog().d("抱歉，当前正在发送请求：" + currentCommand);
                }
                return;
            } else {
                MyLogger.hlog().i("当前任务已被丢弃:" + currentCommand);
                outgoingBuffer = null;
                currentCommand = null;
            }
        } else {
            MyLogger.hlog().i("处理下一个请求");
        }
        UartCommandQueue uartCommandQueue = BleDataHandler.getInstance().getUartCommandQueue();
        // Each polled command whose serial is no longer awaited is cleared and skipped by a
        // recursive call, one call level for each stale command in a row.
        if (uartCommandQueue.size() > 0) {
            currentCommand = uartCommandQueue.poll();
            MyLogger.hlog().d("开始发送请求：" + currentCommand);
            if (currentCommand != null) {
                if (SerialTracker.getInstance().isAwaitingReturn(currentCommand.getSerial())) {
                    sendBytes(currentCommand.getData());
                } else {
                    MyLogger.hlog().i("当前任务已被丢弃");
                    clearOutgoing();
                    processNextRequest();
                }
            } else {
                MyLogger.hlog().e("command is null");
            }
        } else {
            // With an empty queue, all sending state is cleared and the manager stays idle.
            clearOutgoing();
            MyLogger.hlog().d("当前没有请求了");
        }

    }
}
