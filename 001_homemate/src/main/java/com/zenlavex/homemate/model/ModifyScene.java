/*
 * Sends a scene edit (name, icon, background image and update time) and, on a matching reply with
 * cmd 192, updates or deletes the local scene row. modifyScene writes the volatile fields before
 * dispatch, and the handler takes the values to store from them rather than from the reply. On
 * result 0, if a room's common-scene list contains the scene, it posts a "scene" view event so
 * screens refresh. onAsyncException posts a cmd-192 event carrying the uid, which the handler
 * passes on to onModifySceneResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifySceneEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 修改场景名称
 */
public abstract class ModifyScene extends BaseRequest {

    private final static String TAG = ModifyScene.class.getSimpleName();

    private Context mContext;

    //场景编号
    private volatile String mSceneNo;

    //场景名称
    private volatile String mSceneName;

    //场景图标
    private volatile int mPic;

    //场景背景图
    private volatile String mImgUrl;

    public ModifyScene(Context context) {
        super();
        mContext = context;
    }

    /**
     * 修改场景信息
     *
     * @param sceneNo   场景ID
     * @param sceneName 场景名称
     * @param pic       　场景对应的logo
     * @param updateTime 场景更新时间
     */
    public void modifyScene(String userName, String sceneNo, String sceneName, int pic,
                            String imgUrl, int updateTime) {
        this.mSceneNo = sceneNo;
        this.mSceneName = sceneName;
        this.mPic = pic;
        this.mImgUrl = imgUrl;
        // updateTime goes only into the command; it is not kept for the local update.
        Command command = CommandFactory.createModifySceneCommand(mContext, userName, sceneNo, sceneName, pic, imgUrl, updateTime);
        doRequestAsync(mContext, this, command);
    }

    public void modifyScene(Scene scene) {
        // Only the uid is checked, and the NullPointerException is raised before any command is
        // built or field is set.
        if (StringUtil.isEmpty(scene.getUid())) {
            throw new NullPointerException("Scene not set uid,please set it and try again.");
        }
        // The cast narrows the update time to int, the type the other overload takes.
        modifyScene(scene.getUserName(), scene.getSceneNo(), scene.getSceneName(), scene.getPic(),scene.getImgUrl(),(int) scene.getUpdateTime());
    }

    /**
     * 网关或服务器的回调处理
     */
    public final void onEventMainThread(ModifySceneEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 192) {
            unregisterEvent(this);
            // Returning here, after unregisterEvent but before stopRequest, leaves the result
            // callback uncalled.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {

                // SceneDao and RoomCommonSceneDao are created for each reply rather than taken
                // from a shared instance.
                SceneDao sceneDao = new SceneDao();
                sceneDao.updScene(mSceneNo, mSceneName, mPic, mImgUrl);

                // 房间常用场景包含该场景时刷新界面
                RoomCommonSceneDao roomCommonSceneDao = new RoomCommonSceneDao();

                // The view event is posted only when some room's common scenes reference this
                // scene number.
                if (roomCommonSceneDao.hasRoomScene(mSceneNo)) {
                    ViewEvent.postViewEvent(
                            "scene");
                }

            } else if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {

                SceneDao sceneDao = new SceneDao();
                // On result DATA_NOT_EXIST the local scene is deleted instead of updated.
                sceneDao.delScene(mSceneNo);
            }
            // The uid comes from the reply event, so for async failures it is the uid that was
            // passed to onAsyncException.
            onModifySceneResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改场景结果.
     *
     * @param result 结果，0表示成功
     */
    public abstract void onModifySceneResult(String uid, int result);

    /**
     * @param uid       String uid
     * @param serial    long
     * @param result    int
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // uid is the first argument here, and the handler reports event.getUid() to the
        // subclass.
        EventBus.getDefault().post(new ModifySceneEvent(uid, 192, serial, result));
    }

}
