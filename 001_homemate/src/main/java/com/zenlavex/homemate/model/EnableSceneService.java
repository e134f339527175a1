/*
 * Sends enable-scene-service commands and delivers each result to the abstract
 * onEnableSceneServiceResult and the optional listener. sceneMap keeps the sceneNo for each
 * command serial from the time of sending until an event for that serial arrives. This lets
 * onAsyncException rebuild an event that carries the scene number. cancel unregisters the object
 * and stops pending requests.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.EnableSceneServiceEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public abstract class EnableSceneService extends BaseRequest {
    private Context mContext;

    public EnableSceneService(Context context) {
        mContext = context;
    }

    /**
     * Keys are serials written as decimal strings, for example serial 42 is stored as "42"; the
     * map is created on first use.
     */
    private Map<String, String> sceneMap;//用来存储发送命令的情景的sceneNo

    private void initSceneMap() {
        if (sceneMap == null) {
            sceneMap = new HashMap<String, String>();
        }
    }

    private void addSceneNo(long serial, String sceneNo) {
        MyLogger.hlog().i("addSceneNo:" + serial + "," + sceneNo);
        initSceneMap();
        // The first sceneNo recorded for a serial is kept, and empty scene numbers are not stored,
        // so an async failure for them cannot be reposted.
        if (!sceneMap.containsKey(serial + "") && !StringUtil.isEmpty(sceneNo)) {
            sceneMap.put(serial + "", sceneNo);
        }
    }

    private void removeSceneNo(long serial) {
        MyLogger.hlog().i("removeSceneNo:" + serial);
        initSceneMap();
        sceneMap.remove(serial + "");
    }

    /**
     * 设置情景服务
     *
     * @param uid
     * @param sceneNo
     */
    public void startEnableSceneService(String uid, String sceneNo) {
        startEnableSceneService(uid, sceneNo, 0);
    }

    /**
     * 设置情景服务
     *
     * @param uid
     * @param sceneNo
     * @param status
     */
    public void startEnableSceneService(String uid, String sceneNo, int status) {
        startEnableSceneService(uid, sceneNo, status, null);
    }

    public void startEnableSceneService(String uid, String sceneNo, int status, RequestConfig requestConfig) {
        Command command = CommandFactory.createEnableSceneServiceCommand(mContext, uid,
                sceneNo, status, requestConfig);
        // The serial is recorded before doRequestAsync so that onAsyncException can find the scene
        // number for this command.
        addSceneNo(command.getSerial(), sceneNo);
        doRequestAsync(mContext, this, command);
    }

    public void startEnableSceneService(String uid, Scene scene, int status, RequestConfig requestConfig) {
        startEnableSceneService(uid, scene.getSceneNo(), status, requestConfig);
    }

    public final void onEventMainThread(EnableSceneServiceEvent event) {
        MyLogger.wlog().i("cmd=" + event.getCmd() + " EnableSceneServiceEvent Result status = " + event.getResult());
        long serial = event.getSerial();
        // The entry is removed before the serial check, so any event with this serial clears it,
        // even one that is then ignored.
        removeSceneNo(serial);
        if (needProcess(serial) && event.getCmd() == 197) {
            // When isUpdateData returns true the subclass and listener are not called. Unlike the
            // other handlers in this document, this one does not unregister from the event bus.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            // The scene number comes from the event, which for reposted failures is the one taken
            // from sceneMap.
            onEnableSceneServiceResult(serial, event.getResult(), event.getSceneNo());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.wlog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * The only path here that unregisters this object from events.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public abstract void onEnableSceneServiceResult(long serial, int status, String sceneNo);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Without a recorded sceneNo no event is posted, so neither the subclass nor the listener
        // hears about that failure.
        if (sceneMap != null && sceneMap.containsKey(serial + "")) {
            EventBus.getDefault().post(new EnableSceneServiceEvent(197, serial, errorCode, sceneMap.get(serial + "")));
        } else {
            MyLogger.hlog().e("the serial " + serial + " do not record a sceneNo, and  can not post EnableSceneServiceEvent");
        }
    }
}
