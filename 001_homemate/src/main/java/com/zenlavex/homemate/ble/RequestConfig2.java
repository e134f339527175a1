/*
 * Chooses retry count, retry interval and timeout in milliseconds from the command code: 241 and
 * 242 get 1 try and 15000 ms, 243 gets 1 try and 7000 ms, and every other code gets 3 tries and
 * 5000 ms.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.bo.lock.BleCommand;

/**
 * Ble 请求配置
 */
public class RequestConfig2 {

    public int totalCount;
    public int intervalTime;
    public int timeout;

    /**
     * 默认构造
     *
     * @param command 请求的命令
     */
    public RequestConfig2(BleCommand command) {
        // With a null command all three fields stay 0.
        if (command != null) {
            int cmd = command.getCmd();
            if (cmd == 242 || cmd == 241) {
                totalCount = 1;
                intervalTime = 15000;
                timeout = 15000;
            } else if (cmd == 243) {
                totalCount = 1;
                intervalTime = 7000;
                timeout = 7000;
            } else {
                totalCount = 3;
                intervalTime = 5000;
                timeout = 5000;
            }
        }
    }

    @Override
    public String toString() {
        return "RequestConf{" +
                "totalCount=" + totalCount +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
