package com.zenlavex.homemate.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * Keeps the process alive while a camera LAN search runs and hands each search reply that
 * {@link CamObj} receives to the registered {@link ILANSearch}.
 */
public class CallbackService extends Service {

    private static volatile ILANSearch lanSearch;

    public static void setLANSearchInterface(ILANSearch search) {
        lanSearch = search;
    }

    /**
     * Called by CamObj for each reply datagram.
     */
    static void onLANSearchResult(byte[] data, int len) {
        ILANSearch search = lanSearch;
        if (search != null) {
            search.onLANSearch(data, len);
        } else {
            MyLogger.commLog().w("no LAN search listener");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface ILANSearch {
        /**
         * @param data the reply of one camera (see com.p2p.SEARCH_RESP)
         * @param len  number of bytes in data
         */
        void onLANSearch(byte[] data, int len);
    }
}
