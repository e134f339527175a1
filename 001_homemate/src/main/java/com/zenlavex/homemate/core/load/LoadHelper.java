/*
 * Starts a server data load and turns its completion into broadcasts. loadServerData records the
 * request's serial in LoadManage, registers this helper with LoadServer and starts the load; when
 * LoadServer reports completion, each serial LoadManage still holds gets its own broadcast
 * carrying a LoadEvent with the result.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.event.LoadEvent;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class LoadHelper implements OnLoadServerListener {
    private Context context;

    public LoadHelper(Context context) {
        this.context = context;
    }

    public void loadServerData(LoadParam param) {
        if (param != null) {
            // Serials of -1, the LoadParam default, or 0 are not recorded, so such requests get no
            // broadcast keyed to them.
            if (param.serial > 0) {
                LoadManage.getInstance().addSerial(param.serial);
            }
            LoadServer.getInstance(context).addOnLoadServerListener(this);
            LoadServer.getInstance(context).loadServer(param);
        }
    }

    @Override
    public void onLoadServerFinish(List<String> familyIds, int result) {
        // The family ids are not passed on; the event carries an empty uid.
        continueRequest("", result);
    }

    private void continueRequest(String uid, int result) {
        // Locks on this helper so overlapping completions send their broadcasts one batch at a
        // time.
        synchronized (this) {
            ConcurrentHashSet<Long> serials = LoadManage.getInstance().getAllSerials();
            if (CollectionUtils.isNotEmpty(serials)) {
                MyLogger.kLog().d("serials:" + serials);
                for (long serial : serials) {
                    LoadEvent event = new LoadEvent(uid, serial, result, null);
                    // The action embeds the serial, e.g. "LOADED_DATA42" for serial 42, so only a
                    // receiver waiting on that request matches it.
                    Intent intent = new Intent("LOADED_DATA" + serial);
                    intent.putExtra("LOAD_EVENT", event);
                    BroadcastUtil.sendBroadcast(context, intent);
                }
            }

        }
    }
}
