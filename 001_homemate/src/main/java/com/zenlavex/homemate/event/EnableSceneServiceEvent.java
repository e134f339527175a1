package com.zenlavex.homemate.event;

/**
 * 开启场景功能的结果（cmd 197）。
 */
public class EnableSceneServiceEvent extends BaseEvent {

    private String sceneNo;

    public EnableSceneServiceEvent(int cmd, long serial, int result, String sceneNo) {
        super(cmd, serial, result);
        this.sceneNo = sceneNo;
    }

    public String getSceneNo() {
        return sceneNo;
    }
}
