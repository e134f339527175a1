package com.zenlavex.homemate.ap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * Reports each network change to one listener while registered. Wi-Fi state changes carry the
 * Wi-Fi network's own info, so joining an AP without internet is seen too.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private final Context context;
    private NetChangedListener listener;

    public NetChangeReceiver(Context context) {
        this.context = context;
    }

    public void register(NetChangedListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        listener = null;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            MyLogger.wulog().w("receiver was not registered");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetChangedListener current = listener;
        if (current == null || intent == null) {
            return;
        }
        NetworkInfo netInfo;
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        }
        MyLogger.wulog().i("onNetChanged:" + netInfo);
        current.onNetChanged(netInfo);
    }

    public interface NetChangedListener {
        /**
         * @param netInfo the changed network, null when none is active
         */
        void onNetChanged(NetworkInfo netInfo);
    }
}
