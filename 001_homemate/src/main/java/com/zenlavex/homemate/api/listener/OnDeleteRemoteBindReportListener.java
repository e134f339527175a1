package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * Report of deleted remote-control binds.
 */
public interface OnDeleteRemoteBindReportListener {

    void onRemoteBindFinish(String uid, int result, List<String> deleteBindIds, List<BindFail> failBinds);
}
