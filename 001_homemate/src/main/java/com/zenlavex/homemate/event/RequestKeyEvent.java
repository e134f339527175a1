/*
 * Carries a key and a session id together with BaseEvent's command, serial and result; the session
 * id can be replaced later through its setter.
 */
package com.zenlavex.homemate.event;

public class RequestKeyEvent extends BaseEvent {

    private String key;
    private String sessionId;

    public RequestKeyEvent(int cmd, long serial,int result, String key, String sessionId) {
        super(cmd, serial, result);
        this.key = key;
        this.sessionId = sessionId;
    }

    public String getKey() {
        return key;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Reads cmd, serial and result directly from the inherited fields instead of calling the
        // base toString.
        return "RequestKeyEvent [key=" + key + ", sessionId=" + sessionId + ", cmd=" + cmd + ", serial=" + serial
                + ", result=" + result + "]";
    }
}
