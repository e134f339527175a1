/*
 * Requests a key from the device with the command from buildBaseCmd and passes the status and key
 * to PrivateKeyCallback on the main thread. Failures and timeouts are posted as events with
 * command code 1.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.core.GatewayPassword;
import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleKeyResponse;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 介绍：从设备获取动态秘钥
 */
public class PrivateKeyRequest extends BleRequest<BleKeyResponse> {
    public void requestPrivateKey() {
        doRequestAsync(this, BleCmdBuilder.buildBaseCmd());
    }

    private PrivateKeyCallback listener;

    public void setListener(PrivateKeyCallback listener) {
        this.listener = listener;
    }

    protected void onPrivateKeyResult(int status, BleKeyResponse response) {
        // The key stays empty unless a reply was parsed.
        String privateKey = "";
        if (status == 2 &&
                !StringUtil.isEmpty(GatewayPassword.getCurrentPassword())) {

        }
        if (response != null) {
            privateKey = response.getPrivateKey();
        }
        if (listener != null) {
            listener.onRequestKeyResult(status, privateKey);
        }
    }

    /**
     * 向主线程发消息
     *
     * @param mac
     * @param serial
     * @param status
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        // Command code 1 is stamped on local failure events so they match this request's command.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(1);
        event.setMac(mac);
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onMainThreadResult(int status, BleKeyResponse response) {
        onPrivateKeyResult(status, response);
    }

    public interface PrivateKeyCallback {
        void onRequestKeyResult(int status, String key);
    }
}
