package com.zenlavex.homemate.bo.lock;

/**
 * Posted on the EventBus when the BLE connection state is known; state 0 means not connected.
 */
public class BleConnectEvent {
    public int state;

    @Override
    public String toString() {
        return "BleConnectEvent{" + "state=" + state + '}';
    }
}
