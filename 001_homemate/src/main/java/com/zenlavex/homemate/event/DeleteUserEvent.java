package com.zenlavex.homemate.event;

/**
 * 删除用户的结果（cmd 35）。
 */
public class DeleteUserEvent extends BaseEvent {

    private String userId;

    public DeleteUserEvent(int cmd, long serial, int result, String userId) {
        super(cmd, serial, result);
        this.userId = userId;
    }
}
