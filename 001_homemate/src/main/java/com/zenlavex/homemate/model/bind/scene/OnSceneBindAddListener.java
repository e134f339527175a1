package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 添加场景绑定上报的监听
 */
public interface OnSceneBindAddListener {

    void onSceneBindAddReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList,
                              List<String> exitList);
}
