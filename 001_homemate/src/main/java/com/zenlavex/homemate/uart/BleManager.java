package com.zenlavex.homemate.uart;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.Deque;
import java.util.LinkedList;
import java.util.UUID;

/**
 * GATT client for one peripheral: connects, discovers services, runs the requests of initGatt and
 * then the requests given to sendRequest, one GATT operation at a time. Events go to the
 * {@link BleEventListener} set through setGattCallbacks.
 */
public abstract class BleManager<E extends BleEventListener> {

    /**
     * Client Characteristic Configuration descriptor, written to turn notifications on.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    protected BluetoothGatt gatt;
    protected E managerCallbacks;
    protected BluetoothDevice bluetoothDevice;

    private BleManagerGattCallback gattCallback;
    private volatile boolean connected;
    /**
     * Set by disconnect(), so a drop it causes is not treated as a link loss.
     */
    private volatile boolean userDisconnected;
    private boolean operationInProgress;
    private boolean initInProgress;
    /**
     * True once the init requests are done, so the queued requests may run.
     */
    private boolean deviceReady;
    private Deque<Request> initQueue;
    private final LinkedList<Request> taskQueue = new LinkedList<>();

    public BleManager(final Context context) {
        this.context = context;
    }

    public void setGattCallbacks(E callbacks) {
        this.managerCallbacks = callbacks;
    }

    /**
     * @return the callback that handles the GATT events of this manager
     */
    protected abstract BleManagerGattCallback createGattCallback();

    /**
     * @return true to connect again after a drop that disconnect() did not cause
     */
    protected abstract boolean shouldReconnect();

    /**
     * Connects to the device. A link to another device is closed first; a call for the device
     * already connected does nothing.
     */
    public void connect(final BluetoothDevice device) {
        if (device == null) {
            return;
        }
        synchronized (this) {
            if (connected && bluetoothDevice != null && device.getAddress().equals(bluetoothDevice.getAddress())) {
                MyLogger.hlog().d("already connected:" + device.getAddress());
                return;
            }
            closeGatt();
            bluetoothDevice = device;
            userDisconnected = false;
            gattCallback = createGattCallback();
        }
        if (managerCallbacks != null) {
            managerCallbacks.onDeviceConnecting(device);
        }
        BluetoothGatt newGatt;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            newGatt = device.connectGatt(context, false, gattCallback);
        }
        synchronized (this) {
            gatt = newGatt;
        }
    }

    /**
     * Drops the link. The device is reported disconnected when the stack confirms it, or at once
     * when no link is up.
     */
    public void disconnect() {
        BluetoothGatt current;
        boolean wasConnected;
        synchronized (this) {
            userDisconnected = true;
            current = gatt;
            wasConnected = connected;
        }
        if (current == null) {
            return;
        }
        if (wasConnected) {
            if (managerCallbacks != null) {
                managerCallbacks.onDeviceDisconnecting(current.getDevice());
            }
            current.disconnect();
        } else {
            // Still connecting: nothing will report back, so close here.
            synchronized (this) {
                closeGatt();
            }
            if (managerCallbacks != null) {
                managerCallbacks.onDeviceDisconnected(current.getDevice());
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Queues a GATT request; it runs once the operations before it are done.
     */
    protected void sendRequest(Request request) {
        if (request == null) {
            return;
        }
        synchronized (this) {
            taskQueue.add(request);
        }
        nextRequest();
    }

    private void closeGatt() {
        connected = false;
        deviceReady = false;
        operationInProgress = false;
        initInProgress = false;
        initQueue = null;
        taskQueue.clear();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Starts the next queued operation when none is running: first the init requests, then (after
     * onDeviceReady) the queued requests.
     */
    private void nextRequest() {
        Request request;
        synchronized (this) {
            if (operationInProgress || gatt == null) {
                return;
            }
            request = initQueue != null ? initQueue.poll() : null;
            if (request == null && initInProgress) {
                initInProgress = false;
                initQueue = null;
                deviceReady = true;
            } else {
                if (request == null && deviceReady) {
                    request = taskQueue.poll();
                }
                if (request == null) {
                    return;
                }
                operationInProgress = true;
            }
        }
        if (request == null) {
            // Init is over: the device is ready; then the requests queued meanwhile run.
            if (managerCallbacks != null) {
                managerCallbacks.onDeviceReady(bluetoothDevice);
            }
            nextRequest();
            return;
        }
        if (!execute(request)) {
            synchronized (this) {
                operationInProgress = false;
            }
            nextRequest();
        }
    }

    /**
     * @return true when a GATT operation was started and its callback will follow
     */
    private boolean execute(Request request) {
        BluetoothGatt current = gatt;
        BluetoothGattCharacteristic characteristic = request.characteristic;
        if (current == null || characteristic == null) {
            MyLogger.hlog().e("request skipped, gatt:" + current + ",characteristic:" + characteristic);
            return false;
        }
        switch (request.type) {
            case WRITE:
                characteristic.setValue(request.value);
                characteristic.setWriteType((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0
                        ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                return current.writeCharacteristic(characteristic);
            case ENABLE_NOTIFICATIONS:
                current.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null) {
                    return false;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return current.writeDescriptor(descriptor);
            default:
                return false;
        }
    }

    private void operationDone() {
        synchronized (this) {
            operationInProgress = false;
        }
        nextRequest();
    }

    /**
     * Handles the events of the GATT link; subclasses supply the service checks, the init requests
     * and the data callbacks.
     */
    public abstract class BleManagerGattCallback extends BluetoothGattCallback {

        /**
         * @return the requests to run after service discovery, before onDeviceReady
         */
        protected abstract Deque<Request> initGatt(final BluetoothGatt gatt);

        /**
         * @return true when the device has the services this manager needs
         */
        protected abstract boolean isRequiredServiceSupported(final BluetoothGatt gatt);

        /**
         * The link is down; characteristics of the old link must be dropped.
         */
        protected abstract void onDeviceDisconnected();

        /**
         * A write to the characteristic completed.
         */
        protected void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        }

        /**
         * The device notified a new value of the characteristic.
         */
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            MyLogger.hlog().d("onConnectionStateChange status:" + status + ",newState:" + newState);
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                if (managerCallbacks != null) {
                    managerCallbacks.onDeviceConnected(device);
                }
                gatt.discoverServices();
                return;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean reconnect;
                synchronized (BleManager.this) {
                    connected = false;
                    deviceReady = false;
                    operationInProgress = false;
                    initInProgress = false;
                    initQueue = null;
                    taskQueue.clear();
                    reconnect = !userDisconnected && shouldReconnect();
                    if (!reconnect && BleManager.this.gatt == gatt) {
                        closeGatt();
                    }
                }
                onDeviceDisconnected();
                if (managerCallbacks != null) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        managerCallbacks.onError(device, "Error on connection state change", status);
                    }
                    if (userDisconnected) {
                        managerCallbacks.onDeviceDisconnected(device);
                    } else {
                        managerCallbacks.onLinklossOccur(device);
                    }
                }
                if (reconnect) {
                    // Reconnects in the background on the same gatt object.
                    gatt.connect();
                }
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS && managerCallbacks != null) {
                managerCallbacks.onError(device, "Error on connection state change", status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothDevice device = gatt.getDevice();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (managerCallbacks != null) {
                    managerCallbacks.onError(device, "Error on discovering services", status);
                }
                return;
            }
            if (!isRequiredServiceSupported(gatt)) {
                if (managerCallbacks != null) {
                    managerCallbacks.onDeviceNotSupported(device);
                }
                disconnect();
                return;
            }
            if (managerCallbacks != null) {
                managerCallbacks.onServicesDiscovered(device, false);
            }
            synchronized (BleManager.this) {
                initQueue = initGatt(gatt);
                if (initQueue == null) {
                    initQueue = new LinkedList<>();
                }
                initInProgress = true;
                operationInProgress = false;
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicWrite(gatt, characteristic);
            } else if (managerCallbacks != null) {
                managerCallbacks.onError(gatt.getDevice(), "Error on writing characteristic", status);
            }
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS && managerCallbacks != null) {
                managerCallbacks.onError(gatt.getDevice(), "Error on writing descriptor", status);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicNotified(gatt, characteristic);
        }
    }
}
