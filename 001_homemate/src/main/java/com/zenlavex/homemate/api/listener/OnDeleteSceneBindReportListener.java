package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * Report of deleted scene binds.
 */
public interface OnDeleteSceneBindReportListener {

    void onSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> failBinds);
}
