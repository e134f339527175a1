package com.zenlavex.homemate.event;

/**
 * 推送token上报的结果（cmd 83）。
 */
public class TokenReportEvent extends BaseEvent {

    public TokenReportEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
