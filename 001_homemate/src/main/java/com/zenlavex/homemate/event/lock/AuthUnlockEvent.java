/*
 * Carries the result of an authorized-unlock request for a smart lock: the AuthUnlockData, the
 * DoorUserData and a code string. The cmd, msgId, uid and result go to the four-argument BaseEvent
 * constructor, and the fields are set only in the constructor.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 智能锁授权开锁事件
 */
public class AuthUnlockEvent extends BaseEvent {

    private String code;
    private AuthUnlockData authUnlockData;
    private DoorUserData doorUserData;

    public AuthUnlockEvent(AuthUnlockData authUnlockData, DoorUserData doorUserData, int cmd, long msgId, String uid, int result, String code) {
        super(cmd, msgId, uid, result);
        this.authUnlockData = authUnlockData;
        this.doorUserData = doorUserData;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public AuthUnlockData getAuthUnlockData() {
        return authUnlockData;
    }

    public DoorUserData getDoorUserData() {
        return doorUserData;
    }
}
