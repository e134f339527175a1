/*
 * Callbacks for scene-binding requests. Creation or update reports the outcome with the
 * successful, failed and existing binds; deletion reports the result, the deleted bind ids and the
 * failures.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public interface OnSceneBindFinishListener {

    /**
     * 创建情景联动后返回
     */
    void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> successBinds, List<BindFail> failBinds,
                           List<String> exitList);

    void onDeleteSceneBindFinish(String uid, int result, List<String> deletedBindIds, List<BindFail> failBinds);
}
