/*
 * Deletes a scene on the server and, on success, removes the scene from the local store together
 * with its scene bindings and the linkage outputs that point at it. A map from uid and serial to
 * scene id lets the reply handler and onAsyncException recover which scene a given serial was
 * about. onAsyncException looks the id up and posts a DeleteSceneEvent with cmd 193, which
 * onEventMainThread handles like a server reply. When the reply names a scene, that id takes
 * precedence over the stored one.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteSceneEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Title: DeleteScene
 */
public abstract class DeleteScene extends BaseRequest {

    private final static String TAG = DeleteScene.class.getSimpleName();

    /**
     * Keyed by getKey(uid, serial). delete fills it, and both the reply handler and
     * onAsyncException read it.
     */
    private ConcurrentHashMap<String,String> mSceneIds = new ConcurrentHashMap<String,String>();

    private Context mContext;

    public DeleteScene(Context context) {
        mContext = context;
    }

    public void delete(String uid, String userName, String sceneId, int sceneType) {
        Command command = CommandFactory.createDeleteScene(mContext, userName, sceneId, sceneType);
        // The entry is stored before the request is sent, so it exists by the time any reply or
        // failure for this serial is handled. Example: uid "gw1" and serial 42 give key "gw1_42".
        mSceneIds.put(getKey(uid, command.getSerial()), sceneId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteSceneEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 193) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;

            stopRequest(serial);
            String sceneId;//实际操作的sceneId
            String sceneIdTag = event.getSceneNo();//操作标志值sceneId
            MyLogger.wlog().i("delete scene success sceneNo = " + sceneIdTag);
            int result = event.getResult();
            if (StringUtil.isEmpty(sceneIdTag)) { //sceneNo为空时使用请求时记录的sceneId
                // The lookup matches only when the reply's uid equals the uid passed to delete,
                // because the key is built from both.
                sceneId = mSceneIds.get(getKey(event.getUid(), serial));
            } else {
                sceneId = sceneIdTag;
            }
            if (result == 0 || result == ErrorCode.DATA_NOT_EXIST) {
                RoomCommonSceneDao dao = new RoomCommonSceneDao();
                // Read before the scene is deleted; it decides whether a "scene" view event is
                // posted afterwards.
                boolean isRoomCommonScene = dao.hasRoomScene(sceneId);
                new SceneDao().delScene(sceneId);
                SceneBindDao sceneBindDao = new SceneBindDao();
                // Removes linkage outputs whose deviceId column holds this scene id.
                new LinkageOutputDao().deleteDataByColumn("deviceId", sceneId);
                List<SceneBind> sceneBinds = sceneBindDao.selSceneBindsByScene(sceneId);
                for (SceneBind sceneBind : sceneBinds) {
                    sceneBindDao.delSceneBind(sceneBind.getSceneBindId());
                }
                // Only the local result is set to 0; the event handed to eventDataListener keeps
                // the server's code, including DATA_NOT_EXIST.
                result = 0;
                if (isRoomCommonScene) {
                    ViewEvent.postViewEvent("scene");
                }
            }
            MyLogger.hlog().e("delete scene result is:" + result);
            onDeleteSceneResult(event.getUid(), sceneId, result);
            if (eventDataListener != null) {
            	eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    public abstract void onDeleteSceneResult(String uid, String sceneId, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        String sceneId = mSceneIds.get(getKey(uid, serial));
        EventBus.getDefault().post(new DeleteSceneEvent(uid, sceneId, 193, serial, resultCode));
    }


    private String getKey(String uid, long serial) {
        return uid + "_" + serial;
    }
}
