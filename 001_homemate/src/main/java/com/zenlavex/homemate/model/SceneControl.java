/*
 * Runs a scene either through one enable-scene request or by sending it to several hub uids at
 * once, and reports the start and the result through ControlCallBack. startControl and
 * startControlByMixPad choose the path. When the server heartbeat check passes, they use
 * EnableSceneService. Otherwise they gather hub uids, build one ControlDevice per uid with
 * initControlScene and send to each with startControlScene, and they fall back to the enable
 * service if no uid was gathered. The per-uid results share controlDeviceMap and failUids, and
 * curControlId holds the scene number of the run in progress so that repeating the same scene
 * first cancels the earlier run.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.MixpadCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.SceneLinkageOperateTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 场景控制类
 *
 */
public class SceneControl {
    private final static long DELAY_TIME = 1500;// 默认回调延时（毫秒）
    /**
     * Keyed by hub uid and rebuilt on every multi-hub run; its size is the count that failUids is
     * checked against to decide that all hubs failed.
     */
    private Map<String, ControlDevice> controlDeviceMap = new HashMap<String, ControlDevice>();
    /**
     * Gets one entry per failed result, appended without a duplicate check, so the all-failed test
     * counts results rather than distinct uids.
     */
    private List<String> failUids = new ArrayList<String>();
    private Context mContext;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this object;
     * every delayed result runs there.
     */
    private Handler mHandler;
    private ControlCallBack controlCallBack;
    /**
     * Scene number of the run in progress; reset to "" when a multi-hub run ends or when an
     * enable-service result arrives.
     */
    private String curControlId;
    private EnableSceneService enableSceneService;
    private long delayTime = DELAY_TIME;
    private EventDataListener eventDataListener;

    public SceneControl(Context context) {
        this.mContext = context;
        mHandler = new Handler();
        initEnableSceneService();
    }

    public void setSmartSceneControlCallBack(ControlCallBack controlCallBack) {
        this.controlCallBack = controlCallBack;
    }

    /**
     * A negative delay is clamped to 0; with 0 the enable-service result is delivered at once,
     * while hub results are still posted through the handler with no delay.
     */
    public void setCallbackDelayTime(long delayTime) {
        if (delayTime < 0) {
            delayTime = 0;
        }
        this.delayTime = delayTime;
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }

    /**
     * With a null or empty list nothing changes; otherwise every ControlDevice from an earlier run
     * is stopped and both collections are cleared before one new ControlDevice is made per uid.
     */
    private void initControlScene(List<String> uids) {
        if (!CollectionUtils.isEmpty(uids)) {
            if (null == controlDeviceMap) {
                controlDeviceMap = new HashMap<String, ControlDevice>();
            }
            for (ControlDevice oldControlDevice : controlDeviceMap.values()) {
                oldControlDevice.stopControl();
            }
            controlDeviceMap.clear();
            if (null == failUids) {
                failUids = new ArrayList<String>();
            }
            failUids.clear();
            for (final String uid : uids) {
                // Each anonymous ControlDevice captures its uid, so a failed result can be
                // recorded against the hub that sent it.
                ControlDevice controlDevice = new ControlDevice(mContext) {

                    @Override
                    public void onControlDeviceResult(String uid,
                                                      final String deviceId, final int result) {
                        MyLogger.commLog().d("onControlDeviceResult()-thread:" + Thread.currentThread() + "deviceId =" + deviceId);
                        stopProcessResult();
                        // The outcome is decided on the handler thread after delayTime, so all
                        // reads and writes of failUids and controlDeviceMap from results happen
                        // there.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Any single success reports success with the deviceId as the id
                                // and then stops every other hub of the run.
                                if (result == 0) {
                                    controlCallBack(true, deviceId, result);
                                    stopControlScene();
                                } else {
                                    failUids.add(uid);
                                    // With three hubs, the first two failures are only recorded
                                    // and the third makes 3 >= 3, which reports failure with that
                                    // last deviceId and result; once a success or stop has cleared
                                    // the map, the isEmpty check keeps late failures from
                                    // reporting again.
                                    if (!controlDeviceMap.isEmpty() && failUids.size() >= controlDeviceMap
                                            .size()) {// 表示都失败了
                                        controlCallBack(false, deviceId, result);
                                        stopControlScene();
                                    }
                                }
                            }
                        }, delayTime);
                    }

                };
                controlDeviceMap.put(uid, controlDevice);

            }

        }
    }

    /**
     * 控制回调
     */
    private void controlCallBack(boolean success, String id, int result) {
        // With no callback set, results are dropped without error.
        if (controlCallBack != null) {
            controlCallBack.controlBack(success, id, result);
        }
    }

    /**
     * 停止控制
     */
    private void stopControlScene() {
        // Stops each hub request before the map is cleared, so no ControlDevice of the finished
        // run is left running.
        if (!CollectionUtils.isEmpty(controlDeviceMap)) {
            Set<Entry<String, ControlDevice>> entries = controlDeviceMap
                    .entrySet();
            for (Entry<String, ControlDevice> entry : entries) {
                entry.getValue().stopControl();
            }
            // 释放控制对象
            controlDeviceMap.clear();
        }
        if (null != failUids) {
            failUids.clear();
        }
        // 置空
        curControlId = "";
    }

    /**
     * For each hub, the local config built with true is used only when the app is a MixPad source
     * and that uid is the current MixPad; otherwise the plain local config is used.
     */
    private void startControlScene(Scene scene) {
        if (!CollectionUtils.isEmpty(controlDeviceMap)) {
            Set<Entry<String, ControlDevice>> entries = controlDeviceMap
                    .entrySet();
            for (Entry<String, ControlDevice> entry : entries) {
                ControlDevice controlDevice = entry.getValue();
                if (null != eventDataListener) {
                    controlDevice.setEventDataListener(eventDataListener);
                }
                String uid = entry.getKey();
                controlDevice.controlScene(uid, scene.getSceneId(), scene.getSceneNo(), AppTool.isMixPadBySource() && ProductManager.isCurrentMixPad(uid)
                        ? RequestConfig.getOnlyLocalConfig(true) : RequestConfig.getOnlyLocalConfig());
            }
        }
    }


    private void startControlScene(String sceneNo) {
        if (!CollectionUtils.isEmpty(controlDeviceMap)) {
            Set<Entry<String, ControlDevice>> entries = controlDeviceMap
                    .entrySet();
            for (Entry<String, ControlDevice> entry : entries) {
                ControlDevice controlDevice = entry.getValue();
                if (null != eventDataListener) {
                    controlDevice.setEventDataListener(eventDataListener);
                }
                String uid = entry.getKey();
                // The MixPad path has only a scene number, so 0 is passed as the scene id and
                // every hub gets the local config built with true.
                controlDevice.controlScene(uid, 0, sceneNo, RequestConfig.getOnlyLocalConfig(true));
            }
        }
    }

    private void initEnableSceneService() {
        // A single request covers the whole scene, so its result ends the run: success means
        // result 0, and the sceneNo is reported as the id.
        enableSceneService = new EnableSceneService(mContext) {
            @Override
            public void onEnableSceneServiceResult(long serial, final int result, final String sceneNo) {
                MyLogger.commLog().d("sceneNo =" + sceneNo);
                curControlId = "";
                // A delay of 0 skips the handler and calls back on the thread that delivered the
                // result.
                if (delayTime <= 0) {
                    controlCallBack(result == 0, sceneNo, result);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean success = (result == 0);
                            controlCallBack(success, sceneNo, result);
                        }
                    }, delayTime);
                }
            }
        };
    }

    private void startEnableService(String uid, Scene scene) {
        // The Scene form always sends reason 0 and no request config.
        startEnableService(uid, scene.getSceneNo(), 0);
    }

    private void startEnableService(String uid, String sceneNo, int reason) {
        startEnableService(uid, sceneNo, reason, null);
    }

    private void startEnableService(String uid, String sceneNo, int reason, RequestConfig requestConfig) {
        // The listener is copied onto the service before each request, so a listener set later
        // still applies to the next run.
        if (eventDataListener != null) {
            enableSceneService.setEventDataListener(eventDataListener);
        }
        enableSceneService.startEnableSceneService(uid, sceneNo, reason, requestConfig);
    }

    /**
     * The second parameter is a scene number and hides the field of the same name; this path
     * always sends reason 1 and never reads scene binds.
     */
    public void startControlByMixPad(String uid, String curControlId) {
        if (StringUtil.isEmpty(curControlId)) {
            MyLogger.hlog().e("sceneNo must not be null");
            return;
        }

        // Only a repeat of the running scene number cancels first; a different scene goes straight
        // on.
        if (curControlId.equals(this.curControlId)) {
            enableSceneService.stopRequest();
            stopControlScene();
        }
        this.curControlId = curControlId;

        boolean isServerConnect = Reconnect.getInstance().canTestSearverHeartbeat();
        MyLogger.llog().i("startControl:" + this.curControlId + ", isServerConnect:" + isServerConnect);
        // When the server heartbeat check passes, getRequestConfig chooses local-only if the
        // cached MixPad is bound to the scene, and remote-only otherwise.
        if (isServerConnect) {
            startEnableService(uid, curControlId, 1, getRequestConfig(curControlId));//通过局域网和远程网关控制场景
        } else {
            List<String> sceneUids = new ArrayList<String>();
            List<String> hubList = FamilyManager.getCurrentFamilyHubUids();
            // A null hub list is replaced by an empty one so that MixPad uids can still be
            // appended.
            if (hubList == null) {
                hubList = new ArrayList<>();
            }
            List<Device> mixPads = DeviceDao.getInstance().getMixpads(FamilyManager.getCurrentFamilyId());
            if (CollectionUtils.isNotEmpty(mixPads)) {
                for (Device mixPad : mixPads) {
                    if (!hubList.contains(mixPad.getUid())) {
                        hubList.add(mixPad.getUid());
                    }
                }
            }

            if (!CollectionUtils.isEmpty(hubList)) {
                for (String tempUid : hubList) {
                    addOnLineUid(ViHomeApplication.getContext(), tempUid, sceneUids);
                }
            }
            // If no hub uid was gathered, the enable service is used instead, with no request
            // config.
            if (!CollectionUtils.isEmpty(sceneUids)) {
                initControlScene(sceneUids);
                startControlScene(curControlId);
            } else {
                startEnableService(uid, curControlId, 1);
            }
        }
        // Fires as soon as the requests are sent, before any result comes back.
        if (controlCallBack != null) {
            controlCallBack.startControl(curControlId);
        }
    }

    /**
     * 服务器已连接时用服务器控制（远程），否则用局域网控制
     */
    public void startControl(String uid, String sceneNo) {
        if (StringUtil.isEmpty(sceneNo)) {
            MyLogger.hlog().e("sceneNo must not be null");
            return;
        }
        final SceneDao sceneDao = new SceneDao();
        // If no scene is stored under this number, the Scene overload gets null, logs and returns.
        Scene scene = sceneDao.selScene(sceneNo);
        startControl(uid, scene);
    }

    /**
     * 服务器已连接时用服务器控制（远程），否则用局域网控制
     */
    public void startControl(String uid, Scene scene) {
        if (null == scene) {
            MyLogger.hlog().e("the scene must not be null");
            return;
        }
        MyLogger.wlog().d(scene);
        String sceneNo = scene.getSceneNo();
        // 如果当前执行的和要控制的是一样的，先停止之前的控制
        if (sceneNo.equals(curControlId)) {
            enableSceneService.stopRequest();
            stopControlScene();
        }
        this.curControlId = sceneNo;

        boolean isServerConnect = Reconnect.getInstance().canTestSearverHeartbeat();
        MyLogger.llog().i("startControl:" + this.curControlId + ", isServerConnect:" + isServerConnect);
        if (isServerConnect) {
            // On a MixPad source, the scene goes with reason 0 and the config from
            // getRequestConfig; elsewhere it goes with no config.
            if (AppTool.isMixPadBySource()) {
                startEnableService(uid, sceneNo, 0, getRequestConfig(sceneNo));
            } else {
                startEnableService(uid, scene);//通过局域网和远程网关控制场景
            }
        } else {
            List<String> sceneUids = new ArrayList<String>();
            // An onOffFlag of 0 or 1 targets every hub and MixPad of the current family; 2 or more
            // targets only the hubs bound to this scene.
            if (scene.getOnOffFlag() < 2) {
                List<String> hubList = FamilyManager.getCurrentFamilyHubUids();
                if (hubList == null) {
                    hubList = new ArrayList<>();
                }
                List<Device> mixPads = DeviceDao.getInstance().getMixpads(FamilyManager.getCurrentFamilyId());
                if (CollectionUtils.isNotEmpty(mixPads)) {
                    for (Device mixPad : mixPads) {
                        if (!hubList.contains(mixPad.getUid())) {
                            hubList.add(mixPad.getUid());
                        }
                    }
                }
                // 使用当前家庭所有网关（含MixPad）
                if (!CollectionUtils.isEmpty(hubList)) {
                    for (String tempUid : hubList) {
                        addOnLineUid(ViHomeApplication.getContext(), tempUid, sceneUids);
                    }
                }
            } else {
                // 组装绑定设备
                SceneBindDao sceneBindDao = new SceneBindDao();
                List<SceneBind> sceneBinds = sceneBindDao
                        .selSceneBindsByScene(sceneNo);// 执行选择场景的绑定对象
                if (!CollectionUtils.isEmpty(sceneBinds)) {
                    for (SceneBind sceneBind : sceneBinds) {// 组装绑定设备
                        String tempUid = sceneBind.getUid();
                        String tempModel = ProductManager.getInstance().getModel(tempUid);
                        // A uid counts as a hub if the product manager reports it as a hub or if
                        // its model is a MixPad hub model.
                        boolean isHub = ProductManager.getInstance().isHubByUid(tempUid) || ProductManager.isMixPadHub(tempModel);
                        // A bound uid is used only if it is non-empty, is a hub and supports local
                        // scene operation; bound devices that are not hubs are skipped.
                        if (!TextUtils.isEmpty(tempUid) && isHub && SceneLinkageOperateTool.isSupportLocalSceneOperate(ViHomeApplication.getContext(), tempUid)) {
                            addOnLineUid(ViHomeApplication.getContext(), tempUid, sceneUids);
                        }
                    }
                }

            }
            if (!CollectionUtils.isEmpty(sceneUids)) {
                initControlScene(sceneUids);
                startControlScene(scene);
            } else {
                startEnableService(uid, scene);
            }
        }
        if (controlCallBack != null) {
            controlCallBack.startControl(scene.getSceneNo());
        }
    }

    private RequestConfig getRequestConfig(String sceneId) {
        // Local-only when the cached MixPad uid is among this scene's binds, so the request stays
        // on the local network; otherwise remote-only.
        if (isContainCurrentMixPadHubDevice(sceneId)) {
            return RequestConfig.getOnlyLocalConfig(true);
        } else {
            return RequestConfig.getOnlyRemoteConfig();
        }
    }

    private boolean isContainCurrentMixPadHubDevice(String sceneId) {
        String mixPadUid = MixpadCache.getMixpadUid();
        // With no cached MixPad uid, the database is not read and the result is false.
        if (!TextUtils.isEmpty(mixPadUid)) {
            SceneBindDao sceneBindDao = new SceneBindDao();
            List<SceneBind> sceneBinds = sceneBindDao.selSceneBindsByScene(sceneId);
            for (SceneBind sceneBind : sceneBinds) {
                if (StringUtil.isEqual(mixPadUid, sceneBind.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 添加网关uid，不重复添加
     */
    private void addOnLineUid(Context context, String uid, List<String> sceneUids) {
        if (!sceneUids.contains(uid)) {
            sceneUids.add(uid);
        }
    }

    /**
     * 停止所有的控制
     */
    public void stopControl() {
        // removeCallbacksAndMessages(null) drops every delayed result already posted, so none of
        // them reaches the callback after stopping.
        stopControlScene();
        if (enableSceneService != null) {
            enableSceneService.stopRequest();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 控制完成后，回调该接口
     */
    public interface ControlCallBack {
        /**
         * Called right after a run starts, with the scene number.
         */
        void startControl(String sceneId);

        /**
         * 场景执行结束
         *
         * @param success
         * @param sceneNo 场景编号
         * @param result  结果，非0表示失败
         */
        void controlBack(boolean success, String sceneNo, final int result);
    }

}
