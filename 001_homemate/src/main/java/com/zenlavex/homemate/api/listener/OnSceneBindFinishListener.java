package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public interface OnSceneBindFinishListener {

    /**
     * 创建情景联动后返回
     */
    void onSceneBindFinish(String sceneId, boolean allSuccess, int resultCode, List<SceneBind> sceneBindList, List<BindFail> failDeviceIdList,
                           List<String> deletedSceneList);

    void onDeleteSceneBindFinish(String sceneId, int resultCode, List<String> deletedSceneList, List<BindFail> failDeviceList);
}
