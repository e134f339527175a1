package com.zenlavex.homemate.model.heartbeat;

/**
 * 心跳周期中每次远程心跳的结果
 */
public interface OnTrickHeatbeatListener {

    /**
     * @param success 远程心跳是否成功
     */
    void onTrickHeartbeat(boolean success);
}
