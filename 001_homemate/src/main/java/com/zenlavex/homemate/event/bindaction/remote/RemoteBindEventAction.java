package com.zenlavex.homemate.event.bindaction.remote;

/**
 * 遥控器绑定操作类型（添加 cmd 28、修改 cmd 29、删除 cmd 30）。
 */
public enum RemoteBindEventAction {
    ADD,
    DELETE,
    MODIFY
}
