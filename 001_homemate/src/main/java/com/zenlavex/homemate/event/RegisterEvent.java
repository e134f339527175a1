/*
 * Carries a userId along with BaseEvent's command, serial and result.
 */
package com.zenlavex.homemate.event;

public class RegisterEvent extends BaseEvent {

    private String userId;

    public RegisterEvent(int cmd, long serial, int result, String userId) {
        super(cmd, serial, result);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
