/*
 * Resolves and caches the password of the gateway linked to the BLE lock, which BleMessageReceiver
 * uses as the decryption key for type-1 frames. A password is returned only if the gateway row
 * exists and is bound to the current family; otherwise the result is an empty string. An empty
 * cache counts as unset, so a failed lookup is retried on each call until one succeeds.
 * clearCachedPassword must be called whenever the gateway or family changes, because a cached
 * value is returned without being checked again.
 */
package com.zenlavex.homemate.ble.core;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.uart.UartBleManager;
import com.zenlavex.homemate.util.StringUtil;

public class GatewayPassword {

    private static String cachedPassword = "";

    /**
     * Once a password is cached, gatewayUid is ignored and the first gateway's password is
     * returned for every uid.
     */
    public static String getCachedPassword(String gatewayUid) {
        if (StringUtil.isEmpty(cachedPassword)) {
            cachedPassword = queryPasswordByUid(gatewayUid);
        }
        return cachedPassword;
    }

    public static String queryPasswordByUid(String gatewayUid) {
        String gatewayPassword = "";
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(gatewayUid);
        if (gateway != null) {
            String familyId = FamilyManager.getCurrentFamilyId();
            if (UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, gateway.getUid()) != null) {
                gatewayPassword = gateway.getPassword();
            }
        }
        return gatewayPassword;
    }

    /**
     * Takes the gateway uid from UartBleManager and reads the cache first, so the database is
     * queried only while nothing is cached.
     */
    public static String getCurrentPassword() {
        if (!TextUtils.isEmpty(cachedPassword)) {
            return cachedPassword;
        }
        String password = getCachedPassword(UartBleManager.getInstance().getGatewayUid());
        cachedPassword = password;
        return cachedPassword;
    }

    public static void clearCachedPassword() {
        cachedPassword = "";
    }
}
