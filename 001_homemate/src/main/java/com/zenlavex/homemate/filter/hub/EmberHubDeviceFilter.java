/*
 * Marks a device to be hidden only when its type is 107 and one of these holds: the blue ext
 * address is empty, the current family has no gateway bind record for that address, or
 * ProductManager does not report its uid as an EmberHub. Null devices and all other types are
 * kept.
 */
package com.zenlavex.homemate.filter.hub;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.filter.ItemFilter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.StringUtil;

/**
 * com.zenlavex.homemate.filter.hub.EmberHubDeviceFilter
 *
 * @Description: 过滤hub可玩性设备节点
 */
public class EmberHubDeviceFilter implements ItemFilter<Device> {

    @Override
    public boolean test(Device device) {
        if (device != null && device.getDeviceType() == 107) {
            if (StringUtil.isEmpty(device.getBlueExtAddr())) {
                return true;
            } else {
                String familyId = FamilyManager.getCurrentFamilyId();
                // device是gateway的subDevice&&EmberHub可玩性节点显示
                if (UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, device.getBlueExtAddr()) == null || !ProductManager.isEmberHub(ViHomeApplication.getContext(), device.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }
}
