package com.zenlavex.homemate.event.danale;

import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * 搜索大拿用户名的结果（cmd 137）。
 */
public class DanaleSearchUserNameEvent extends BaseEvent {

    private List<String> userNameList;

    public DanaleSearchUserNameEvent(int cmd, long serial, int result, List<String> userNameList) {
        super(cmd, serial, result);
        this.userNameList = userNameList;
    }

    public List<String> getUserNameList() {
        return userNameList;
    }
}
