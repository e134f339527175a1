package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 修改场景绑定上报的监听
 */
public interface OnSceneBindModifyListener {

    void onSceneBindModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList);
}
