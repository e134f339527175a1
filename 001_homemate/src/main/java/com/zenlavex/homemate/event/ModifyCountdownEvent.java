package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Countdown;

/**
 * 修改倒计时的结果（cmd 110）。countdown 只在成功时有值。
 */
public class ModifyCountdownEvent extends BaseEvent {

    private Countdown countdown;

    public ModifyCountdownEvent(int cmd, long serial, int result, Countdown countdown) {
        super(cmd, serial, result);
        this.countdown = countdown;
    }

    public Countdown getCountdown() {
        return countdown;
    }
}
