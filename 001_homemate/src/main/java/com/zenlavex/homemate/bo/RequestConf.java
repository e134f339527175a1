/*
 * Works out how many times a command is sent, the wait between sends, and the wait after the last
 * send. The Command constructor first picks a route flag from the command's RequestConfig and
 * fills in route-based defaults, then lets the command code override them. For device control it
 * also reads the target device's type, online state and product through the DAOs. Both waits are
 * finally passed through NetPortHelper.offsetByNetType with the application context.
 * getRequestsConf builds the same three values from explicit numbers after bounding them, and the
 * two default factories call it with fixed numbers.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.NetPortHelper;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 执行命令请求配置
 */
public class RequestConf implements Serializable {

    /**
     * Only the device-control branch of the Command constructor uses these two DAO handles. The
     * distribution-box branch fetches DeviceDao.getInstance() on its own.
     */
    private DeviceStatusDao mDeviceStatusDao = DeviceStatusDao.getInstance();
    private DeviceDao mDeviceDao = DeviceDao.getInstance();
    /**
     * 发送请求总次数
     */
    public int totalCount;
    /**
     * 总次数大于1，才会出现请求间隔，单位毫秒
     */
    public int intervalTime;
    /**
     * 最后一次请求超时时间，单位毫秒
     */
    public int lastTimeoutTime;

    /**
     * Leaves all three values at 0 with no network offset; getRequestsConf fills them in
     * afterwards.
     */
    public RequestConf() {
    }

    public RequestConf(Command command) {
        // A null command leaves all three values at 0 and also skips the network offset at the
        // end.
        if (command != null) {
            int cmd = command.getCmd();
            RequestConfig requestConfig = command.getRequestConfig();
            // net becomes 1 when the config state is 2, or when the state is 0 and the target is
            // 1; any other pair leaves it at 0. Example: state 0 with target 2 gives net 0, and
            // state 2 gives net 1 whatever the target.
            int net = 0;
            if (requestConfig.state == 2) {
                net = 1;
            } else if (requestConfig.state == 0) {
                if (requestConfig.target == 1) {
                    net = 1;
                }
            }
            // These route defaults hold for any command code not matched below. net 1 gives 2
            // sends, 3500 ms apart, with 5000 ms after the last. net 0 gives 2 sends, 2000 ms
            // apart, with 3000 ms after the last.
            if (net == 1) {
                totalCount = 2;
                intervalTime = 3500;
                lastTimeoutTime = 5000;
            } else {
                totalCount = 2;
                intervalTime = 2000;
                lastTimeoutTime = 3000;
            }

            // Each command-specific branch below replaces some or all of the defaults, and a value
            // a branch does not set keeps its route default. Only the RK, AIK, QUERY_USERNAME,
            // GET_DANA_TOKEN and device-control branches still look at net.
            if (cmd == Cmd.VIHOME_CMD_RK) {
                totalCount = 1;
                if (net == 1) {
                    intervalTime = 5000;
                    lastTimeoutTime = 5000;
                } else {
                    intervalTime = 4000;
                    lastTimeoutTime = 4000;
                }
            } else if (cmd == Cmd.VIHOME_CMD_QD || cmd == Cmd.VIHOME_CMD_QS) {
                totalCount = 1;
                intervalTime = 5500;
                lastTimeoutTime = 7000;
            } else if (cmd == Cmd.VIHOME_CMD_AFR) {
                totalCount = 1;
                intervalTime = 14000;
                // AFR and AD wait 14000 ms after their single send, the same as their interval.
                lastTimeoutTime = intervalTime;
            } else if (cmd == Cmd.VIHOME_CMD_AD) {
                totalCount = 1;
                intervalTime = 14000;
                lastTimeoutTime = intervalTime;
            } else if (cmd == Cmd.VIHOME_CMD_AB) {
                totalCount = 1;
                intervalTime = 40000;
                lastTimeoutTime = 40000;
            } else if (cmd == Cmd.VIHOME_CMD_MB || cmd == Cmd.VIHOME_CMD_DB) {
                totalCount = 1;
                intervalTime = 40000;
                lastTimeoutTime = 40000;
            } else if (cmd == Cmd.VIHOME_CMD_DS) {
                totalCount = 1;
                intervalTime = 40000;
                lastTimeoutTime = 40000;
            } else if (cmd == Cmd.VIHOME_CMD_AL || cmd == Cmd.VIHOME_CMD_SLK) {
                totalCount = 1;
                intervalTime = 7000;
                lastTimeoutTime = 18000;
            } else if (cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_CREATE || cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_SET) {
                totalCount = 1;
                intervalTime = 7000;
                lastTimeoutTime = 18000;
            } else if (cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_ACTIVE || cmd == Cmd.VIHOME_CMD_LINKAGE_SERVICE_DELETE) {
                totalCount = 1;
                intervalTime = 7000;
                lastTimeoutTime = 18000;
            } else if (cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_CREATE || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_ADD_BIND || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE_BIND || cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_EXECUTE || cmd == Cmd.VIHOME_CMD_ADD_REMOTE_BIND_NEW || cmd == Cmd.VIHOME_CMD_MODIFY_REMOTE_BIND_NEW || cmd == Cmd.VIHOME_CMD_DELETE_REMOTE_BIND_NEW) {
                totalCount = 1;
                intervalTime = 7000;
                lastTimeoutTime = 18000;
            } else if (cmd == Cmd.VIHOME_CMD_SL) {
                // SL keeps two sends but uses 3500 ms for both the interval and the final wait,
                // whatever the route.
                totalCount = 2;
                intervalTime = 3500;
                lastTimeoutTime = 3500;
            } else if (cmd == Cmd.VIHOME_CMD_BIND_HOST) {
                totalCount = 1;
                intervalTime = 15000;
                lastTimeoutTime = 20000;
            } else if (cmd == Cmd.VIHOME_CMD_CD) {
                // Device control starts from 2 sends, 3000 ms apart, with 5000 ms after the last,
                // and then adjusts by order and device. These values stay when there is no device
                // id, no order, or the order is "scene control".
                totalCount = 2;
                intervalTime = 3000;
                lastTimeoutTime = 5000;

                JSONObject jsonObject = command.getJsonObject();
                try {
                    String order = jsonObject.optString("order");
                    // deviceId stays null when the key is absent or JSON null. The device type is
                    // looked up before the emptiness check below.
                    String deviceId = null;
                    if (!jsonObject.isNull("deviceId")) {
                        deviceId = jsonObject.optString("deviceId");
                    }
                    int deviceType = mDeviceDao.getDeviceType(deviceId);
                    if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(order) && !"scene control".equals(order)) {
                        boolean online = mDeviceStatusDao.isOnline(deviceId);
                        Device device = mDeviceDao.getDevice(deviceId);
                        // An offline device gets one send. An online device is tuned by order and
                        // device in a fixed sequence where the first match wins. Color, color
                        // temperature and level orders are checked before ProductManager.isVrvAc,
                        // so such an order to a device that isVrvAc accepts takes the color
                        // branch. That device's on, off, open, stop and close orders take the
                        // isVrvAc branch.
                        if (online) {
                            if ("color control".equals(order) || "color temperature".equals(order) || "move to level".equals(order)) {
                                // Color and level orders are sent once, 5000 ms or 3000 ms apart
                                // depending on net, and keep the 5000 ms final wait. A device of
                                // type RGB_LIGHT_WIFI_DEVICE instead gets 10000 ms for both.
                                totalCount = 1;
                                if (net == 1) {
                                    intervalTime = 5000;
                                } else {
                                    intervalTime = 3000;
                                }
                                if (deviceType == DeviceType.RGB_LIGHT_WIFI_DEVICE) {
                                    intervalTime = 10000;
                                    lastTimeoutTime = 10000;
                                }
                            } else if (ProductManager.isVrvAc(device)) {
                                intervalTime = 5000;
                                lastTimeoutTime = 5000;
                            } else if ("on".equals(order) || "off".equals(order) || "open".equals(order) || "stop".equals(order) || "close".equals(order)) {
                                // Of these switch-style orders, only open and close lengthen the
                                // interval to 5000 ms. On, off and stop keep 2 sends, 3000 ms
                                // apart, with a 5000 ms final wait.
                                if (StringUtil.isEqual(order, "open") || StringUtil.isEqual(order, "close")) {
                                    intervalTime = 5000;
                                }

                            } else if (deviceType == DeviceType.TV) {
                                // A TV gets one send while keeping the 3000 ms interval and 5000
                                // ms final wait. Other online devices with other orders keep all
                                // device-control defaults.
                                totalCount = 1;
                            }
                        } else {
                            totalCount = 1;
                        }
                    }
                } catch (Exception e) {
                    // An exception while reading the JSON or querying the DAOs is logged here, and
                    // the values set so far are kept. This includes the NullPointerException
                    // raised if command.getJsonObject() returned null.
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            } else {
                if (cmd == Cmd.VIHOME_CMD_GSC || cmd == Cmd.VIHOME_CMD_GEC) {
                    totalCount = 1;
                    intervalTime = 8000;
                    lastTimeoutTime = 10000;
                } else if (cmd == Cmd.VIHOME_CMD_CEC || cmd == Cmd.VIHOME_CMD_CSC) {
                    totalCount = 2;
                    intervalTime = 3500;
                    lastTimeoutTime = 5000;
                } else if (cmd == Cmd.VIHOME_CMD_DC) {
                    totalCount = 2;
                    intervalTime = 4000;
                    lastTimeoutTime = 5000;
                } else if (cmd == Cmd.QUERY_WIFI_DEVICE_DATA) {
                    totalCount = 1;
                    intervalTime = 6000;
                    lastTimeoutTime = 6000;
                } else if (cmd == Cmd.VIHOME_CMD_AUU) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else if (cmd == Cmd.VIHOME_CMD_AIK) {
                    // AIK, QUERY_USERNAME and GET_DANA_TOKEN share one rule. On net 1 they get one
                    // send with 10000 ms for both waits. Otherwise they get two sends, 3000 ms
                    // apart, with 4000 ms after the last.
                    if (net == 1) {
                        totalCount = 1;
                        intervalTime = 10000;
                        lastTimeoutTime = 10000;
                    } else {
                        totalCount = 2;
                        intervalTime = 3000;
                        lastTimeoutTime = 4000;
                    }
                } else if (cmd == Cmd.VIHOME_CMD_QUERY_USERNAME) {
                    if (net == 1) {
                        totalCount = 1;
                        intervalTime = 10000;
                        lastTimeoutTime = 10000;
                    } else {
                        totalCount = 2;
                        intervalTime = 3000;
                        lastTimeoutTime = 4000;
                    }
                } else if (cmd == Cmd.VIHOME_CMD_GET_DANA_TOKEN) {
                    if (net == 1) {
                        totalCount = 1;
                        intervalTime = 10000;
                        lastTimeoutTime = 10000;
                    } else {
                        totalCount = 2;
                        intervalTime = 3000;
                        lastTimeoutTime = 4000;
                    }
                } else if (cmd == Cmd.VIHOME_CMD_QUERY_SHARE_USERS) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else if (cmd == Cmd.VIHOME_CMD_VOICE_CONTROL) {
                    totalCount = 1;
                    intervalTime = 5000;
                    lastTimeoutTime = 5000;
                } else if (cmd == Cmd.VIHOME_CMD_QUERY_POWER) {
                    totalCount = 2;
                    intervalTime = 5000;
                    lastTimeoutTime = 5000;
                } else if (cmd == Cmd.VIHOME_CMD_THEME_SETTING) {
                    totalCount = 2;
                    intervalTime = 5000;
                    lastTimeoutTime = 5000;
                } else if (cmd == Cmd.VIHOME_CMD_DD) {
                    JSONObject jsonObject = command.getJsonObject();
                    String deviceId = jsonObject.optString("deviceId");
                    Device device = DeviceDao.getInstance().getDevice(deviceId);
                    // Only a device that DeviceUtil.isDistributionBox accepts changes the waits,
                    // setting both to 20000 ms. totalCount keeps its route default of 2, and other
                    // devices keep every default.
                    if (DeviceUtil.isDistributionBox(device)) {
                        intervalTime = 20000;
                        lastTimeoutTime = 20000;
                    }
                } else if (cmd == Cmd.VIHOME_CMD_SEARCH_SPECIFIED_DATA) {
                    totalCount = 1;
                    intervalTime = 8000;
                    lastTimeoutTime = 8000;
                }
            }
            // This runs after every branch, so the public interval and final-wait fields always
            // hold offset values when the constructor returns; totalCount is never offset.
            // Example: RK on net 1 reaches this point with 5000 and 5000, and these become
            // whatever offsetByNetType returns for them.
            intervalTime = NetPortHelper.offsetByNetType(ViHomeApplication.getContext(), intervalTime);
            lastTimeoutTime = NetPortHelper.offsetByNetType(ViHomeApplication.getContext(), lastTimeoutTime);
        }
    }

    /**
     * 获取执行命令请求配置
     *
     * @param totalCount     请求次数
     * @param intervalTime   请求间隔，ms
     * @param lastTimeoutTime 最后一次请求等待时间，ms
     */
    public static RequestConf getRequestsConf(int totalCount, int intervalTime, int lastTimeoutTime) {
        RequestConf requestsConf = new RequestConf();
        // totalCount is raised to at least 1 first, so the interval check below sees the bounded
        // count.
        if (totalCount < 1) {
            totalCount = 1;
        }
        // A negative interval becomes 3500 ms only when more than one send is asked for; with a
        // single send it passes through unchanged. Example: (0, -1, -1) gives totalCount 1,
        // interval -1 and final wait 5000, before the offsets are applied.
        if (totalCount > 1) {
            if (intervalTime < 0) {
                intervalTime = 3500;
            }
        }
        // A negative final wait becomes 5000 ms, while zero is kept as given.
        if (lastTimeoutTime < 0) {
            lastTimeoutTime = 5000;
        }
        requestsConf.intervalTime = NetPortHelper.offsetByNetType(ViHomeApplication.getContext(), intervalTime);
        requestsConf.lastTimeoutTime = NetPortHelper.offsetByNetType(ViHomeApplication.getContext(), lastTimeoutTime);
        requestsConf.totalCount = totalCount;
        return requestsConf;
    }

    public static RequestConf getHubDefaultRequestConf() {
        // These are the same numbers as the Command constructor's net 0 default before the offset:
        // 2 sends, 2000 ms apart, with a 3000 ms final wait.
        return getRequestsConf(2, 2000, 3000);
    }

    public static RequestConf getServerDefaultRequestConf() {
        // These match the Command constructor's net 1 default before the offset: 2 sends, 3500 ms
        // apart, with a 5000 ms final wait.
        return getRequestsConf(2, 3500, 5000);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RequestConf{");
        sb.append("totalCount=").append(totalCount);
        sb.append(", intervalTime=").append(intervalTime);
        sb.append(", lastTimeoutTime=").append(lastTimeoutTime);
        sb.append('}');
        return sb.toString();
    }
}
