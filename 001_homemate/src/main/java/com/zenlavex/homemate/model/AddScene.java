/*
 * Creates a scene through an async request. When the reply reports success, it saves the scene
 * locally at the end of its family's ordering. Either addScene overload builds the command.
 * onEventMainThread matches the reply by serial and command number 191. onAsyncException posts a
 * failure event with the same number and no scene.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * Add scene
 * 添加情景
 */
public abstract class AddScene extends BaseRequest {

    private static final String TAG = AddScene.class.getSimpleName();
    private Context mContext;

    public AddScene(Context context) {
        mContext = context;
    }

    /**
     * <p>
     * 发送添加情景的消息。
     * </p>
     *
     * @param uid
     * @param familyId
     * @param sceneName
     * @param pic
     */
    public void addScene(String uid, String familyId, String sceneName, int pic) {
        Command command = CommandFactory.createAddSceneCommand(mContext, uid, familyId, sceneName, pic);
        doRequestAsync(mContext, this, command);
    }

    /**
     * <p>
     * 发送添加情景的消息。
     * </p>
     *
     * @param scene
     * @throws NullPointerException Scene uid is empty
     */
    public void addScene(Scene scene) {
        if (StringUtil.isEmpty(scene.getUid())) {
            throw new NullPointerException("Scene not set uid,please set it and try again.");
        }
        // The scene's uid is passed in the uid position of the four-argument overload.
        addScene(scene.getUid(), scene.getFamilyId(), scene.getSceneName(), scene.getPic());
    }

    public final void onEventMainThread(AddSceneEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial)
                && event.getCmd() == 191) {
            // The listener is removed first. When isUpdateData is true, the handler returns before
            // stopRequest, the local insert and the callback.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            Scene scene = event.getScene();
            if (event.getResult() == 0) {
                SceneDao sceneDao = new SceneDao();
                // The new scene's sequence is the family's current maximum plus one, so it sorts
                // last. For example, a maximum of 4 gives the new scene 5. This runs only for
                // result 0.
                int maxSplashSequence = sceneDao.selMaxSequence(scene.getFamilyId());//获取排序的最大值
                scene.setSceneSequence(maxSplashSequence + 1);
                MyLogger.hlog().d("设置该情景sequence值为：" + scene.getSceneNo() + "-->" + scene.getSceneSequence());

                sceneDao.insertData(scene);
            }

            // Also called for failures. For a failure event from onAsyncException, the scene is
            // null.
            onAddSceneResult(event.getUid(), scene, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onAddSceneResult(String uid, Scene scene, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new AddSceneEvent(uid, null, 191, serial, result));
    }
}
