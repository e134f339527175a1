// Stand-in for the HOPE music SDK: builds the device commands with the token of the logged-in user.
package cn.nbhope.smarthomelib.app.api.impl;

import cn.nbhope.smarthomelib.app.api.DeviceInfoService;
import cn.nbhope.smarthomelib.app.comm.CommandBuilder;
import cn.nbhope.smarthomelib.app.comm.HopeSession;
import cn.nbhope.smarthomelib.app.type.AppCommandType;

public class DeviceInfoServiceImpl implements DeviceInfoService {

    @Override
    public String addDevice(String devSSID) {
        return CommandBuilder.build(AppCommandType.APPCOMMAND_TYPE_ADDDEVICE,
                "Token", HopeSession.getToken(), "DeviceId", devSSID);
    }

    @Override
    public String getDeleteDeviceCmdDeviceId(String devSSID) {
        return CommandBuilder.build(AppCommandType.APPCOMMAND_TYPE_DELETEDEVICE,
                "Token", HopeSession.getToken(), "DeviceId", devSSID);
    }

    @Override
    public String getDevices(int pageIndex, int pageSize) {
        return CommandBuilder.build(AppCommandType.APPCOMMAND_TYPE_GETDEVICES,
                "Token", HopeSession.getToken(), "PageIndex", pageIndex, "PageSize", pageSize);
    }
}
