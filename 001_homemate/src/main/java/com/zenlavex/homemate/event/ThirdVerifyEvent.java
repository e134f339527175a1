package com.zenlavex.homemate.event;

/**
 * 第三方账号校验的结果（cmd 123）。
 */
public class ThirdVerifyEvent extends BaseEvent {

    private String userId;
    private String password;

    public ThirdVerifyEvent(int cmd, long serial, int result, String userId, String password) {
        super(cmd, serial, result);
        this.userId = userId;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
