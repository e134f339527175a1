package com.zenlavex.homemate.ble.core;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.uart.UartBleManager;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Per add session: the uid of the local lock record at the connected address, looked up once and
 * kept until clear() starts a new session. "" means the address has no local record.
 */
public class BleSessionCache {

    private static volatile String cachedAddress = "";

    public static String getCachedAddress() {
        if (StringUtil.isEmpty(cachedAddress)) {
            String blueExtAddr = UartBleManager.getInstance().getConnectedAddress();
            if (!StringUtil.isEmpty(blueExtAddr)) {
                Device device = DeviceDao.getInstance().getBleLockByBlueExtAddr(blueExtAddr);
                if (device != null && !StringUtil.isEmpty(device.getUid())) {
                    cachedAddress = device.getUid();
                }
            }
        }
        return cachedAddress;
    }

    public static void clear() {
        cachedAddress = "";
    }
}
