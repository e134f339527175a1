package com.zenlavex.homemate.event;

/**
 * 设置配电箱总闸的结果（cmd 245）。
 */
public class SetDistributionBoxMainBreakEvent extends BaseEvent {

    public SetDistributionBoxMainBreakEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
