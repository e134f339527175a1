package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.ThirdAccount;

/**
 * 第三方账号注册的结果（cmd 121）。account 和 thirdAccount 只在成功时有值。
 */
public class ThirdRegisterEvent extends BaseEvent {

    public Account account;
    public ThirdAccount thirdAccount;

    public ThirdRegisterEvent(int cmd, long serial, int result, Account account, ThirdAccount thirdAccount) {
        super(cmd, serial, result);
        this.account = account;
        this.thirdAccount = thirdAccount;
    }
}
