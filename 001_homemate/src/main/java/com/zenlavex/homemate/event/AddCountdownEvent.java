/*
 * Event for an add-countdown result: BaseEvent's cmd, serial and result, plus the given Countdown,
 * which setCountdown can later replace.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Countdown;

public class AddCountdownEvent extends BaseEvent {
    public AddCountdownEvent(int cmd, long serial, int result, Countdown countdown) {
        super(cmd, serial, result);
        this.countdown = countdown;
    }

    private Countdown countdown;

    public Countdown getCountdown() {
        return countdown;
    }

    public void setCountdown(Countdown countdown) {
        this.countdown = countdown;
    }
}
