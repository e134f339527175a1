package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SecLeftCallCount;

/**
 * 获取安防剩余呼叫次数的结果（cmd 132）。
 */
public class GetSecurityCallCountEvent extends BaseEvent {

    private SecLeftCallCount secLeftCallCount;

    public GetSecurityCallCountEvent(int cmd, long serial, int result, SecLeftCallCount secLeftCallCount) {
        super(cmd, serial, result);
        this.secLeftCallCount = secLeftCallCount;
    }

    public SecLeftCallCount getSecLeftCallCount() {
        return secLeftCallCount;
    }
}
