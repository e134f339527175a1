/*
 * Hides type-107 devices that have no blue ext address or no gateway bind record for that address
 * in the current family, logging a warning in the second case. Null devices and all other types
 * are kept.
 */
package com.zenlavex.homemate.filter.unbound;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.filter.ItemFilter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.StringUtil;

/**
 * @Description: 过滤未绑定的蓝牙设备
 */
public class UnboundBlueDeviceFilter implements ItemFilter<Device> {

    @Override
    public boolean test(Device device) {
        //蓝牙子设备的blueExtAddr为空或在当前家庭中没有绑定记录，属于未绑定的蓝牙设备，直接过滤掉
        if (device != null && device.getDeviceType() == 107) {
            if (StringUtil.isEmpty(device.getBlueExtAddr())) {
                return true;
            } else {
                // The bind lookup depends on the current family, so the same device can pass or be
                // hidden after the family changes.
                String familyId = FamilyManager.getCurrentFamilyId();
                if (UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, device.getBlueExtAddr()) == null) {
                    MyLogger.hlog().w("UserGatewayBind中没有对应" + device.getBlueExtAddr() + "的数据");
                    return true;
                }
            }
        }
        return false;
    }

}
