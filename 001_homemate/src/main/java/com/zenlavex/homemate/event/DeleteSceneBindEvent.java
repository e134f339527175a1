package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * 删除场景绑定的结果（cmd 24/196）。successList 是删除成功的 sceneBindId。
 */
public class DeleteSceneBindEvent extends BaseEvent {

    private String sceneNo;
    private List<String> successList;
    private List<BindFail> failList;

    public DeleteSceneBindEvent(int cmd, long serial, int result, String sceneNo, List<String> successList, List<BindFail> failList) {
        super(cmd, serial, result);
        this.sceneNo = sceneNo;
        this.successList = successList;
        this.failList = failList;
    }

    public List<String> getSuccessList() {
        return successList;
    }

    public List<BindFail> getFailList() {
        return failList;
    }
}
