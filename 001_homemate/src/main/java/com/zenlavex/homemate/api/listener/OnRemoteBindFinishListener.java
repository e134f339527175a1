package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;

import java.util.List;

/**
 * Report of added (isAdd true) or modified remote-control binds.
 */
public interface OnRemoteBindFinishListener {

    void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBinds, List<BindFail> failBinds);
}
