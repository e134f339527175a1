// Stand-in for the HOPE music SDK: device commands of the logged-in user (JSON strings to post to the music server).
package cn.nbhope.smarthomelib.app.api;

public interface DeviceInfoService {

    String addDevice(String devSSID);

    String getDeleteDeviceCmdDeviceId(String devSSID);

    String getDevices(int pageIndex, int pageSize);
}
