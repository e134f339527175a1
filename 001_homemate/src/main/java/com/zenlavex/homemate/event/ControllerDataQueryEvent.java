package com.zenlavex.homemate.event;

import java.util.List;

/**
 * 查询控制器数据的结果（cmd 206）。列表不为 null 时元素未定类型。
 */
public class ControllerDataQueryEvent extends BaseEvent {

    private List<Object> controllerDataList;

    public ControllerDataQueryEvent(BaseEvent event, List<Object> controllerDataList) {
        super(event);
        this.controllerDataList = controllerDataList;
    }

    public List<Object> getControllerDataList() {
        return controllerDataList;
    }
}
