package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ThirdAccount;

/**
 * 第三方账号绑定的结果（cmd 122）。thirdAccount 只在成功时有值。
 */
public class ThirdBindEvent extends BaseEvent {

    public ThirdAccount thirdAccount;

    public ThirdBindEvent(int cmd, long serial, int result, ThirdAccount thirdAccount) {
        super(cmd, serial, result);
        this.thirdAccount = thirdAccount;
    }
}
