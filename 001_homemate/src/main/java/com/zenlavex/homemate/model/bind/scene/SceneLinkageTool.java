/*
 * Maps stored linkage conditions to numeric condition types, and builds default conditions when a
 * linkage is saved. On the read side, conditions (with their device fetched from DeviceDao when
 * needed) pass through getConditionType, which picks a type from linkage type, device type, combo
 * sub device type, value, statusType or keyAction. On the write side, getValueByConditionType,
 * getDeviceTypes and getSensorModuleDeviceTypes go from a type to a default value or to the direct
 * and combo sub device types that can supply it. Timing conditions combine a week and a
 * seconds-of-day time into one int through MathUtil. Device lists for picking come from DeviceDao
 * and are then pruned by selection, distribution box, learning and type rules. Every member is
 * static and no state is kept between calls.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sort.ListSorter;
import com.zenlavex.homemate.sort.comparator.DeviceComparator;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageConditionProxy;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.util.SqlUtils;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 智能联动条件工具。
 */
public class SceneLinkageTool {
    /**
     * The bounds that getTimingConditionTime and getTimingConditionWeek pass to MathUtil as
     * literals: time from 0 up to 24, week from 24 up to 32.
     */
    public static final int TIME_INDEX = 0;
    public static final int WEEK_INDEX = 24;
    public static final int DATA_LENGTH = 32;
    /**
     * Equals the value 255 given to the third fixed condition that getDefaultLinkageConditions
     * appends. The timing builder itself uses week 0 when no timing parameters are given.
     */
    public static final int DEFAULT_WEEK = 255;
    /**
     * Layout of the timingParams varargs: week at index 0, hour at 1 and minute at 2, exactly
     * three entries. getDefaultLinkageCondition reads them in this order and falls back to the
     * current time when the length is not 3.
     */
    public static final int TIMING_PARAM_SIZE = 3;
    public static final int TIMING_PARAM_HOUR_INDEX = 1;
    public static final int TIMING_PARAM_MINUTE_INDEX = 2;
    public static final int TIMING_PARAM_WEK_INDEX = 0;

    /**
     * 判断设备及条件类型是否与联动条件相同。
     *
     * @param device        设备，定时条件时为null
     * @param linkageType   联动类型
     * @param conditionType 条件类型
     * @param condition     联动条件
     * @return
     */
    public static boolean isSameCondition(Device device, int linkageType, int conditionType, LinkageCondition condition) {
        // A null condition never matches. In the timing case the device is null, so deviceId stays
        // empty and only the caller's linkageType 4 and conditionType 35 are compared; none of the
        // condition's own fields are read.
        if (condition == null) {
            return false;
        }
        String deviceId = "";
        if (device != null) {
            deviceId = device.getDeviceId();
        }
        // && binds tighter than ||, so there are two alternatives: the timing case, or a device
        // whose id equals the condition's and whose derived type equals conditionType. Passing the
        // device to getConditionType avoids a DeviceDao lookup. Example: a type 55 device and a
        // condition with value 0 derive 11, so only conditionType 11 matches.
        return TextUtils.isEmpty(deviceId) && linkageType == 4 && conditionType == 35
                || !TextUtils.isEmpty(deviceId) && deviceId.equals(condition.getDeviceId())
                && getConditionType(condition, device, false) == conditionType;
    }

    /**
     * 定时条件转换为对应的值。
     *
     * @param week 周
     * @param time 时间。以秒为单位的时间。
     * @return
     */
    public static int getTimingConditionValue(int week, int time) {
        // Hands time with width 24 and week with width 8 to MathUtil, the same split the two
        // getters below read back with ranges 0–24 and 24–32. time is in seconds of the day, so
        // 23:59 is passed as 86340.
        return MathUtil.getIntByBinaryString(time, 24, week, 8);
    }

    /**
     * 从值中取周
     *
     * @param value
     * @return
     */
    public static int getTimingConditionWeek(int value) {
        // Reads back the week part written by getTimingConditionValue(int, int), using the range
        // from WEEK_INDEX to DATA_LENGTH.
        return MathUtil.getIntByBinaryString(24, 32, value);
    }

    /**
     * 从值中取时间。
     *
     * @param value
     * @return
     */
    public static int getTimingConditionTime(int value) {
        // Reads back the seconds-of-day part: hour = time / 3600 and minute = time % 3600 / 60, so
        // 30600 gives 8:30.
        return MathUtil.getIntByBinaryString(0, 24, value);
    }

    public static int getTimingConditionValue(Timing timing) {
        // A null Timing yields 0 instead of throwing.
        if (timing == null) {
            return 0;
        }

        int week = timing.getWeek();
        // Seconds are not included: 8:30 becomes 8*3600 + 30*60 = 30600. The week is taken from
        // the Timing unchanged.
        int time = timing.getHour() * 3600 + timing.getMinute() * 60;
        return getTimingConditionValue(week, time);
    }

    /**
     * 取出联动类型属于设备联动类型的联动条件。
     *
     * @param linkageConditions
     * @return 联动条件列表。无记录时返回一个空列表，不会返回null。
     */
    public static List<LinkageCondition> getDeviceConditions(List<LinkageCondition> linkageConditions) {
        // Always returns a new list, so callers may add to it; null or empty input gives an empty
        // list. Matching is by membership of the linkage type in getDeviceLinkageTypes (0, 3, 4,
        // 5), so timing and parking conditions count as device conditions here.
        List<LinkageCondition> deviceLinkageConditions = new ArrayList<LinkageCondition>();
        if (!CollectionUtils.isEmpty(linkageConditions)) {
            List<Integer> linkageTypes = getDeviceLinkageTypes();
            for (LinkageCondition linkageCondition : linkageConditions) {
                if (linkageTypes.contains(linkageCondition.getLinkageType())) {
                    deviceLinkageConditions.add(linkageCondition);
                }
            }
        }
        return deviceLinkageConditions;
    }


    /**
     * linkageConditions中是否含有定时任务条件。
     *
     * @param linkageConditions
     * @return 如果含有定时任务运行条件linkageType=4，则返回true，否则返回false。
     */
    public static boolean hasTimingCondition(List<LinkageCondition> linkageConditions) {
        // Stops at the first condition with linkage type 4; a null or empty list gives false.
        boolean hasTimingCondition = false;
        if (!CollectionUtils.isEmpty(linkageConditions)) {
            for (LinkageCondition condition : linkageConditions) {
                if (4 == condition.getLinkageType()) {
                    hasTimingCondition = true;
                    break;
                }
            }
        }
        return hasTimingCondition;
    }

    public static List<Integer> getDeviceLinkageTypes() {
        // A fresh list on each call, so a caller's changes do not carry over to later calls.
        List<Integer> linkageTypes = new ArrayList<Integer>();
        linkageTypes.add(0);// 常规设备
        linkageTypes.add(3);// 点动设备
        linkageTypes.add(4);// 定时任务
        linkageTypes.add(5);// 停车场
        return linkageTypes;
    }

    /**
     * 支持的事件联动条件类型。
     *
     * @return
     */
    public static List<Integer> getEventConditionTypes() {
        // Event types used by getCurEventConditionTypes as a filter. The fallback types 6 and -1
        // from getConditionType are not among them.
        List<Integer> conditionTypes = new ArrayList<Integer>();
        conditionTypes.add(35);// 定时
        conditionTypes.add(9);
        conditionTypes.add(32);
        conditionTypes.add(1);
        conditionTypes.add(5);
        conditionTypes.add(18);
        conditionTypes.add(28);
        conditionTypes.add(23);
        conditionTypes.add(37);// 停车场
        return conditionTypes;
    }

    public static List<Integer> getCurEventConditionTypes(List<LinkageCondition> linkageConditions) {
        // Each condition costs a DeviceDao lookup through getConditionType(LinkageCondition). The
        // result keeps list order and, unlike getConditionTypes, keeps duplicates, so two key
        // conditions of type 9 yield [9, 9]. A condition whose device is missing derives 6 and is
        // dropped.
        List<Integer> eventCondition = getEventConditionTypes();
        int conditionType;
        List<Integer> conditionTypes = new ArrayList<Integer>();
        if (!CollectionUtils.isEmpty(linkageConditions)) {

            for (LinkageCondition condition : linkageConditions) {
                conditionType = getConditionType(condition);
                if (eventCondition.contains(conditionType)) {
                    conditionTypes.add(conditionType);
                }
            }
        }
        return conditionTypes;
    }

    /**
     * 根据linkage取出联动的条件类型
     *
     * @param linkage
     * @return 返回联动条件类型列表
     */
    public static List<Integer> getConditionType(Linkage linkage) {
        // Uses the unset placeholder 6 rather than -1 when the linkage has no device conditions.
        return getConditionType(linkage, false);
    }

    /**
     * 根据linkage取出联动的条件类型
     *
     * @param linkage
     * @param appendUnset 是否增加未设置条件
     * @return 返回联动条件类型列表
     */
    public static List<Integer> getConditionType(Linkage linkage, boolean appendUnset) {
        // Reads only the linkage's device conditions from LinkageConditionDao and maps them
        // through getConditionTypes, which drops duplicates. The result is never null or empty:
        // with no linkage or no conditions it is the single placeholder 6, or -1 when appendUnset
        // is true, matching the defaults in getConditionType.
        List<Integer> values = null;
        if (linkage != null) {
            String linkageId = linkage.getLinkageId();
            List<LinkageCondition> conditions = LinkageConditionDao.getInstance().selDeviceConditionsByLinkageId(linkageId);
            values = getConditionTypes(conditions, appendUnset);
        }
        if (null == values) {
            values = new ArrayList<>();
        }

        if (CollectionUtils.isEmpty(values)) {
            if (!appendUnset) {
                values.add(6);
            } else {
                values.add(-1);
            }
        }

        return values;
    }

    /**
     * LinkageCondition --> LinkageConditionProxy
     *
     * @param linkageConditions
     * @return
     */
    public static List<LinkageConditionProxy> getLinkageConditionProxys(List<LinkageCondition> linkageConditions) {
        return getLinkageConditionProxys(linkageConditions, false);
    }

    /**
     * LinkageCondition --> LinkageConditionProxy
     *
     * @param linkageConditions
     * @param appendUnset       转换列表后，是否在列表中增加一个"条件未设置"项
     * @return
     */
    public static List<LinkageConditionProxy> getLinkageConditionProxys(List<LinkageCondition> linkageConditions, boolean appendUnset) {
        // Null or empty input returns null, not an empty list; getConditionTypes depends on this
        // by checking the result for empty. The one-element branch builds the same single proxy
        // that the loop would.
        List<LinkageConditionProxy> linkageConditionProxys = null;
        if (!CollectionUtils.isEmpty(linkageConditions)) {
            linkageConditionProxys = new ArrayList<>();
            if (linkageConditions.size() == 1) {
                linkageConditionProxys.add(new LinkageConditionProxy(linkageConditions.get(0), appendUnset));
            } else {
                for (int i = 0; i < linkageConditions.size(); i++) {
                    LinkageCondition linkageCondition = linkageConditions.get(i);
                    LinkageConditionProxy proxy = new LinkageConditionProxy(linkageCondition, appendUnset);
                    linkageConditionProxys.add(proxy);
                }
            }
        }
        return linkageConditionProxys;
    }

    private static boolean isBodyLuminanceCondition(Set<Integer> linkageConditionTypeSet) {
        // True only when the set holds both 19 and 5; a null set gives false.
        if (linkageConditionTypeSet != null
                && linkageConditionTypeSet.contains(19)
                && linkageConditionTypeSet.contains(5)) {
            return true;
        }
        return false;
    }

    public static List<Integer> getConditionTypes(List<LinkageCondition> conditions, boolean appendUnset) {
        // Here the type comes from LinkageConditionProxy, not from getConditionType. Duplicates
        // are skipped and first-seen order is kept, so proxies giving 9, 5, 9 become [9, 5].
        // Returns null when there are no conditions, which getConditionType(Linkage, boolean)
        // turns into its placeholder.
        List<LinkageConditionProxy> proxys = getLinkageConditionProxys(conditions, appendUnset);
        if (!CollectionUtils.isEmpty(proxys)) {
            List<Integer> conditionTypes = new ArrayList<Integer>();
            int type;
            for (LinkageConditionProxy proxy : proxys) {
                type = proxy.getConditionType();
                if (!conditionTypes.contains(type)) {
                    conditionTypes.add(type);
                }
            }
            return conditionTypes;
        }
        return null;
    }

    public static int getConditionType(LinkageCondition linkageCondition) {
        // Delegates with appendUnset false, so unresolved conditions give 6.
        return getConditionType(linkageCondition, false);
    }

    public static int getConditionType(LinkageCondition linkageCondition, boolean appendUnset) {
        // Looks up the triggering device by the condition's device id, so each call costs a
        // DeviceDao query; callers that already hold the Device can use the three-argument
        // overload instead. A missing device stays null, which the next call logs and answers with
        // the default type.
        Device device = null;
        if (linkageCondition != null) {
            DeviceDao deviceDao = DeviceDao.getInstance();
            device = deviceDao.getDevice(linkageCondition.getDeviceId());
        }
        return getConditionType(linkageCondition, device, appendUnset);
    }

    public static int getConditionType(LinkageCondition linkageCondition, Device device) {
        return getConditionType(linkageCondition, device, false);
    }

    public static int getConditionType(LinkageCondition linkageCondition, Device linkageDevice, boolean appendUnset) {
        // The default is kept for any linkage type other than 0, 3, 4 and 5, for a missing device,
        // and for any device type not listed below. When appendUnset is true, -1 replaces 6.
        int conditionType = 6;
        if (appendUnset) {
            conditionType = -1;
        }
        if (linkageCondition != null) {
            int linkageType = linkageCondition.getLinkageType();
            int value = linkageCondition.getValue();
            // Timing (linkage type 4) and parking (5) conditions are decided by linkage type
            // alone, and the device is not consulted.
            if (linkageType == 4) {
                conditionType = 35;
            } else if (linkageType == 5) {
                conditionType = 37;
            } else if (linkageType == 0 || linkageType == 3) {
                if (linkageDevice != null) {
                    int deviceType = linkageDevice.getDeviceType();
                    // 组合设备按子设备类型判断
                    if (deviceType == 93) {
                        deviceType = linkageDevice.getSubDeviceType();
                    }
                    // For types 21 and 107, only value 0 gives 1; any other value keeps the
                    // default. The statusType check for type 107 comes after, so a condition whose
                    // statusType is not 1 becomes 36 even when its value is 0.
                    if (deviceType == 21 || deviceType == 107) {
                        if (value == 0) {
                            conditionType = 1;
                        }
                        if (linkageCondition.getStatusType() != 1 && deviceType == 107) {
                            conditionType = 36;
                        }
                    } else if (deviceType == 46 || deviceType == 47 || deviceType == 48 || deviceType == 49) {
                        if (value == 0) {
                            conditionType = 4;
                        } else {
                            conditionType = 3;
                        }
                    } else if (deviceType == 26) {
                        conditionType = 5;
                    } else if (deviceType == 22) {
                        conditionType = 8;
                    } else if (deviceType == 23) {
                        conditionType = 7;
                    } else if (deviceType == 18) {
                        conditionType = 19;
                    } else if (deviceType == 55) {
                        if (value == 0) {
                            conditionType = 11;
                        } else {
                            conditionType = 10;
                        }
                    } else if (deviceType == 27) {
                        if (value == 0) {
                            conditionType = 13;
                        } else {
                            conditionType = 12;
                        }
                    } else if (deviceType == 25) {
                        if (value == 0) {
                            conditionType = 15;
                        } else {
                            conditionType = 14;
                        }
                    } else if (deviceType == 54) {
                        if (value == 0) {
                            conditionType = 17;
                        } else {
                            conditionType = 16;
                        }
                    } else if (deviceType == 56) {
                        // Tests the outer device type, which is 93 only for a combo. A combo sub
                        // device of type 56 with value 0 therefore gives 23, while a standalone
                        // type 56 device always gives 18. getSupportConditionTypes offers 23 only
                        // for combos in the same way.
                        if (linkageDevice.getDeviceType() == 93) {
                            if (value == 0) {
                                conditionType = 23;
                            } else {
                                conditionType = 18;
                            }
                        } else {
                            conditionType = 18;
                        }
                    } else if (deviceType == 95) {
                        if (value == 0) {
                            conditionType = 22;
                        } else {
                            conditionType = 21;
                        }
                    } else if (deviceType == 96) {
                        if (value == 0) {
                            conditionType = 25;
                        } else {
                            conditionType = 24;
                        }
                    } else if (deviceType == 65) {
                        conditionType = 29;
                    } else if (deviceType == 66) {
                        if (value == 0) {
                            conditionType = 31;
                        } else {
                            conditionType = 30;
                        }
                    } else if (deviceType == 67) {
                        conditionType = 28;
                    } else if (deviceType == 30) {
                        // Key devices are split by keyAction: 1 gives 32 and any other action
                        // gives 9. This matches the keyAction that getDefaultLinkageCondition
                        // writes for condition type 32.
                        if (linkageCondition.getKeyAction() == 1) {
                            conditionType = 32;
                        } else {
                            conditionType = 9;
                        }
                    } else if (deviceType == 108) {
                        // Type 108 is split by statusType 3 or 4; any other statusType keeps the
                        // default.
                        if (3 == linkageCondition.getStatusType()) {
                            conditionType = 33;
                        } else if (4 == linkageCondition.getStatusType()) {
                            conditionType = 34;
                        }
                    } else if (deviceType == -1) {
                        if (value == 0) {
                            conditionType = 26;
                        } else {
                            conditionType = 27;
                        }
                    }
                } else {
                    // Only logs. conditionType keeps its default, so callers see 6 or -1 and
                    // cannot tell this case from an unknown device type.
                    MyLogger.kLog().e("触发联动的设备不存在");
                }
            }
        }
        return conditionType;
    }

    /**
     * 取出所有的联动对象
     *
     * @param roomId
     * @return
     */
    public static List<Integer> getSupportConditionTypes(String roomId) {
        // Delegates with deviceOrder false.
        return getSupportConditionTypes(roomId, false);
    }

    /**
     * 取出所有的联动对象
     *
     * @param roomId
     * @param deviceOrder
     * @return
     */
    public static List<Integer> getSupportConditionTypes(String roomId, boolean deviceOrder) {
        DeviceDao deviceDao = DeviceDao.getInstance();
        // Builds the list in a fixed order: timing 35 first, parking 37 only when the phone
        // language is "zh", then the device-based types. Each type is added at most once, and
        // paired types are added together, e.g. a room with a type 55 device gets both 10 and 11.
        List<Integer> values = new ArrayList<Integer>();
        values.add(35);// 定时条件

        if ("zh".equals(PhoneUtil.getLocalLanguage(ViHomeApplication.getContext()))) {
            values.add(37);// 停车场
        }

        // Sub device types of the room's combo (93) devices. Several checks below accept either a
        // direct device of a type or a combo whose sub type matches.
        List<Device> comboDevices = deviceDao.getSupportMultiCondionDevices(roomId, deviceOrder, 93);
        List<Integer> comboSubDeviceTypes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(comboDevices)) {
            for (Device device : comboDevices) {
                comboSubDeviceTypes.add(device.getSubDeviceType());
            }
        }
        boolean remoteFlag = false;
        boolean magicBoxFlag = false;
        List<Device> remoteDevices = deviceDao.getSupportMultiCondionDevices(roomId, deviceOrder, 21, 107);
        if (!CollectionUtils.isEmpty(remoteDevices)) {
            new ListSorter<Device>().setComparator(new DeviceComparator()).sort(remoteDevices);
        }
        // remoteFlag is set when any type 21 or 107 device is returned, and magicBoxFlag when at
        // least one of them is type 107. The loop stops at the first 107.
        if (!CollectionUtils.isEmpty(remoteDevices)) {
            remoteFlag = true;
            for (int i = 0; i < remoteDevices.size(); i++) {
                Device device = remoteDevices.get(i);
                if (device.getDeviceType() == 107) {
                    magicBoxFlag = true;
                    break;
                }
            }
        }

        boolean dragIrFlag = deviceDao.hasDevice(roomId, deviceOrder, 46, 47, 48, 49);
        boolean comboIrFlag = false;
        if (comboSubDeviceTypes.contains(46) || comboSubDeviceTypes.contains(47)
                || comboSubDeviceTypes.contains(48) || comboSubDeviceTypes.contains(49)) {
            comboIrFlag = true;
        }

        boolean warningFlag = deviceDao.hasDevice(roomId, deviceOrder, 26);

        List<Device> multiKey = deviceDao.getSupportMultiCondionDevices(roomId, deviceOrder, 30);
        // Type 32 is offered only together with 9, and only when LibIntelligentSceneTool reports
        // double-click support among these type 30 devices.
        if (!CollectionUtils.isEmpty(multiKey)) {
            values.add(9);
            if (LibIntelligentSceneTool.hasAlloneSupportDoubleClick(multiKey)) {
                values.add(32);// 双击
            }
        }

        if (deviceDao.hasDevice(roomId, deviceOrder, 67)) {
            values.add(28);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 65)) {
            values.add(29);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 66)) {
            values.add(30);
            values.add(31);
        }

        if (remoteFlag) {
            values.add(1);
        }
        if (magicBoxFlag) {
            values.add(36);
        }
        // Device types 46 to 49 count whether they are present directly or as combo sub devices;
        // either way they add 3 and 4.
        if (dragIrFlag || comboIrFlag) {
            values.add(3);
            values.add(4);
        }
        // Type 5 comes from a direct type 26 device or a combo sub type 26. The pairs 21/22, 24/25
        // and 26/27 below come only from combo sub types 95, 96 and -1, matching
        // getSensorModuleDeviceTypes.
        if (warningFlag || comboSubDeviceTypes.contains(26)) {
            values.add(5);
        }
        if (comboSubDeviceTypes.contains(95)) {
            values.add(21);
            values.add(22);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 18)) {
            values.add(19);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 22)) {
            values.add(8);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 23)) {
            values.add(7);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 55)) {
            values.add(10);
            values.add(11);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 27) || comboSubDeviceTypes.contains(27)) {
            values.add(12);
            values.add(13);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 25) || comboSubDeviceTypes.contains(25)) {
            values.add(14);
            values.add(15);
        }
        if (deviceDao.hasDevice(roomId, deviceOrder, 54) || comboSubDeviceTypes.contains(54)) {
            values.add(16);
            values.add(17);
        }
        // A combo sub type 56 adds both 18 and 23; a standalone type 56 device adds only 18, since
        // getConditionType derives 23 only for combos. The else keeps 18 from being added twice
        // when both kinds exist.
        boolean fourInOne = deviceDao.hasDevice(roomId, deviceOrder, 56);
        if (comboSubDeviceTypes.contains(56)) {
            values.add(18);
            values.add(23);
        } else if (fourInOne) {
            values.add(18);
        }
        if (comboSubDeviceTypes.contains(96)) {
            values.add(24);
            values.add(25);
        }
        if (comboSubDeviceTypes.contains(-1)) {
            values.add(26);
            values.add(27);
        }
        // Type 108 devices add both 33 and 34, the two statusType splits in getConditionType.
        if (deviceDao.hasDevice(roomId, deviceOrder, 108)) {
            values.add(33);
            values.add(34);
        }
        return values;
    }

    /**
     * (模式)条件管理添加条件时，根据条件显示设备。
     *
     * @param conditionType
     * @return
     */
    public static List<Device> getDeviceByConditionType(int conditionType) {
        // Collects devices in two passes: direct devices whose type is in getDeviceTypes, then
        // combo (93) devices whose sub type is in getSensorModuleDeviceTypes, appended after them.
        // Some types come only from combos: 23 maps to sub type 56 but to no direct device type,
        // so only combos are returned for it. The same holds for 21, 22 and 24 to 27.
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<Integer> deviceTypes = getDeviceTypes(conditionType);

        //获取设备类型对应的设备列表
        List<Device> devices = deviceDao.getDevicesByDeviceTypes(familyId, SqlUtils.getInSQL(deviceTypes), "");

        //组合设备中按子设备类型筛选传感器模块
        List<Device> comboDevices = deviceDao.getDevicesByDeviceType(familyId, 93);
        List<Integer> sensorModuleDeviceTypes = getSensorModuleDeviceTypes(conditionType);
        for (Device device : comboDevices) {
            if (sensorModuleDeviceTypes.contains(device.getSubDeviceType())) {
                devices.add(device);
            }
        }

        return devices;
    }

    /**
     * 保存联动时，创建可用的LinkageCondition 设备类联动（包括定时）
     *
     * @param linkageDevice 联动设备
     * @param conditionType 条件类型
     * @param timingParam   定时条件参数，分别表示 周,小时,分钟。只有定时条件才需要传此参数。
     * @return 联动条件列表。
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device linkageDevice, int conditionType, int... timingParam) {
        // deviceValue may come back -1 for types without a default, such as 9 or 35;
        // getDefaultLinkageCondition then applies its device-type fallbacks.
        int deviceValue = getValueByConditionType(conditionType);
        return getDefaultLinkageConditions(linkageDevice, deviceValue, conditionType, timingParam);
    }

    /**
     * 保存联动时，创建可用的LinkageCondition
     *
     * @param linkageDevice 联动设备
     * @param conditionType 条件类型
     * @param stateParams   特殊设备参数
     * @param timingParam   定时参数。
     * @return 联动条件列表。
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device linkageDevice, int conditionType, JSONObject stateParams, int... timingParam) {
        // Resolves the value the same way but passes stateParams on, which the type 37 branch
        // requires. A null there with no device throws IllegalArgumentException.
        int deviceValue = getValueByConditionType(conditionType);
        return getDefaultLinkageConditions(linkageDevice, deviceValue, conditionType, stateParams, timingParam);
    }

    /**
     * 保存联动时，创建可用的LinkageCondition 设备类(包括定时)
     *
     * @param linkageDevice   联动设备
     * @param deviceValue     联动设备条件的对应值。
     * @param conditionType   条件类型
     * @param timingParam     定时条件参数。需要参照下面的顺序传值。
     *                        分别表示 周,小时,分钟。只有定时条件才需要传此参数。
     * @return 联动条件列表。
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device linkageDevice, int deviceValue,
                                                                     int conditionType, int... timingParam) {
        // Passes null params, so type 37 with a null device throws on this path.
        return getDefaultLinkageConditions(linkageDevice, deviceValue, conditionType, null, timingParam);
    }

    /**
     * 保存联动时，创建可用的LinkageCondition 设备类
     *
     * @param linkageDevice   联动设备
     * @param deviceValue     联动设备条件的对应值。
     * @param conditionType   条件类型
     * @param stateParams     特殊设备参数
     * @param timingParam     定时条件参数。需要参照下面的顺序传值。
     *                        分别表示 周,小时,分钟。只有定时条件才需要传此参数。
     * @return 联动条件列表。
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device linkageDevice, int deviceValue,
                                                                     int conditionType, JSONObject stateParams, int... timingParam) {
        // The result always has four entries: the built condition first, then three fixed
        // conditions. These have linkage types 1, 1 and 2, conditions 3, 4 and 0, empty device
        // ids, and values 0, 0 and 255. deviceCondition is passed as -1, so the per-device default
        // condition is used.
        List<LinkageCondition> linkageConditions = new ArrayList<>();
        LinkageCondition condition = getDefaultLinkageCondition(linkageDevice, deviceValue, -1,
                conditionType, stateParams, timingParam);
        linkageConditions.add(condition);

        linkageConditions.add(getDefaultLinkageConditionByParams(1, 3, "", 0, 0, ""));
        linkageConditions.add(getDefaultLinkageConditionByParams(1, 4, "", 0, 0, ""));
        linkageConditions.add(getDefaultLinkageConditionByParams(2, 0, "", 0, 255, ""));
        return linkageConditions;
    }

    /**
     * 按参数创建LinkageCondition
     *
     * @param linkageType     联动类型
     * @param condition       条件
     * @param linkageDeviceId 联动设备ID
     * @param statusType      状态类型
     * @param value           条件值
     * @param authorizedId    授权ID
     */
    public static LinkageCondition getDefaultLinkageConditionByParams(int linkageType, int condition,
                                                                      String linkageDeviceId,
                                                                      int statusType, int value,
                                                                      String authorizedId) {
        // Sets only the listed fields; uid is not set here, and the seven-argument overload adds
        // it afterwards.
        LinkageCondition linkageCondition = new LinkageCondition();
        linkageCondition.setLinkageType(linkageType);
        linkageCondition.setCondition(condition);
        linkageCondition.setDeviceId(linkageDeviceId);
        linkageCondition.setStatusType(statusType);
        linkageCondition.setValue(value);
        linkageCondition.setAuthorizedId(authorizedId);
        return linkageCondition;
    }

    /**
     * @param linkageType     联动类型
     * @param conditionValue  条件
     * @param linkageDeviceId 联动设备ID
     * @param uid             uid
     * @param statusType      状态类型
     * @param value           联动值
     * @param authorizedId    授权ID
     */
    public static LinkageCondition getDefaultLinkageConditionByParams(int linkageType,
                                                                      int conditionValue,
                                                                      String linkageDeviceId,
                                                                      String uid,
                                                                      int statusType,
                                                                      int value,
                                                                      String authorizedId) {
        // Builds through the six-argument version, then adds the uid.
        LinkageCondition linkageCondition = getDefaultLinkageConditionByParams(linkageType, conditionValue, linkageDeviceId, statusType, value, authorizedId);
        linkageCondition.setUid(uid);
        return linkageCondition;
    }

    /**
     * 保存联动时，创建可用的LinkageCondition 设备类(包括定时)
     *
     * @param linkageDevice   联动设备
     * @param deviceValue     联动设备条件的对应值，-1时按条件类型取值。
     * @param deviceCondition 设备条件，-1时使用默认值。
     * @param conditionType   条件类型
     * @param timingParam     定时条件参数。需要参照下面的顺序传值。
     *                        分别表示 周,小时,分钟。只有定时条件才需要传此参数。
     * @return linkageCondition。
     */
    public static LinkageCondition getDefaultLinkageCondition(Device linkageDevice, int deviceValue, int deviceCondition,
                                                              int conditionType, int... timingParam) {
        // Passes null conditionParams, so type 37 with a null device throws.
        return getDefaultLinkageCondition(linkageDevice, deviceValue, deviceCondition, conditionType, null, timingParam);
    }

    /**
     * 保存联动时，创建可用的LinkageCondition 设备类
     *
     * @param linkageDevice   联动设备
     * @param deviceValue     联动设备条件的对应值，-1时按条件类型取值。
     * @param deviceCondition 设备条件，-1时使用默认值。
     * @param conditionType   条件类型
     * @param conditionParams 特殊设备参数
     * @param timingParams    定时条件参数。需要参照下面的顺序传值。
     *                        分别表示 周,小时,分钟。只有定时条件才需要传此参数。
     * @return linkageCondition。
     */
    public static LinkageCondition getDefaultLinkageCondition(Device linkageDevice, int deviceValue, int deviceCondition,
                                                              int conditionType, JSONObject conditionParams, int... timingParams) {
        // Defaults before branching: linkage type 0, condition 0, statusType 1 and an empty
        // authorizedId. Device types without a branch below keep these values and ignore
        // deviceCondition. The variable name notwithstanding, every kind of condition is built in
        // timingLinkageCondition.
        LinkageCondition timingLinkageCondition = new LinkageCondition();
        timingLinkageCondition.setLinkageType(0);
        int linkageDeviceType;// 获取被联动设备的类型
        int condition = 0;
        int statusType = 1;
        String authorizedId = "";

        // For a smart lock with condition type 1, authorizedId starts as "-1,-2" and is cut to
        // "-1" for the lock families checked next. Type 30 devices never receive it.
        if (ProductManager.isSmartLock(linkageDevice) && conditionType == 1) {
            authorizedId = "-1,-2";

            if (ProductManager.isHTLLock(linkageDevice) || ProductManager.isEFUDLock(linkageDevice) || ProductManager.is9113Lock(linkageDevice) || ProductManager.isBLELock(linkageDevice)) {
                authorizedId = "-1";
            }
        }

        // A second lookup by conditionType. It can still leave -1 (e.g. for 9, 28, 35 or 37),
        // which the device branches below replace with their own defaults. Example: type 22 with
        // conditionType 8 already gets 30 here; with an unlisted conditionType it stays -1 here
        // and then gets 30 from the branch below.
        if (deviceValue == -1) {
            deviceValue = getValueByConditionType(conditionType);// 获取相类设备的条件value值
        }

        if (linkageDevice != null) {
            linkageDeviceType = linkageDevice.getDeviceType();
            MyLogger.wlog().i("联动设备类型 = " + linkageDeviceType);
            MyLogger.wlog().i("联动设备ID = " + linkageDevice.getDeviceId());
            // Device types 22 and 23 default condition to 3, and types 18 and 108 to 4; a
            // deviceCondition other than -1 overrides that. Only type 23 also switches statusType
            // to 2.
            if (linkageDeviceType == 22) {
                if (deviceValue == -1) {
                    deviceValue = 30;
                }
                if (deviceCondition == -1) {
                    condition = 3;
                } else {
                    condition = deviceCondition;
                }
            } else if (linkageDeviceType == 23) {
                statusType = 2;
                if (deviceValue == -1) {
                    deviceValue = 90;
                }
                if (deviceCondition == -1) {
                    condition = 3;
                } else {
                    condition = deviceCondition;
                }
            } else if (linkageDeviceType == 30 || linkageDeviceType == 67) {
                // 按键类设备
                timingLinkageCondition.setKeyNo(1);
                // Key devices (30, 67) become linkage type 3 with key number 1, value 0 and
                // statusType 0. keyAction 1 marks type 32 and 0 every other type, which
                // getConditionType reads back as 9. The uid is set again after the branches to the
                // same value.
                timingLinkageCondition.setUid(linkageDevice.getUid());
                if (conditionType == 32) {
                    timingLinkageCondition.setKeyAction(1);
                } else {
                    timingLinkageCondition.setKeyAction(0);
                }
                statusType = 0;
                timingLinkageCondition.setLinkageType(3);
                timingLinkageCondition.setAuthorizedId("");
                deviceValue = 0;
            } else if (linkageDeviceType == 18) {
                statusType = 1;
                if (deviceValue == -1) {
                    deviceValue = 3;
                }
                if (deviceCondition == -1) {
                    condition = 4;
                } else {
                    condition = deviceCondition;
                }
            } else if (linkageDeviceType == 108) {
                // Condition type 34 gets statusType 4 with default value 1000, and 33 gets
                // statusType 3 with 115; these are the values getValueByConditionType gives. Any
                // other conditionType keeps statusType 1.
                if (conditionType == 34) {
                    statusType = 4;
                    if (deviceValue == -1) {
                        deviceValue = 1000;
                    }
                } else if (conditionType == 33) {
                    statusType = 3;
                    if (deviceValue == -1) {
                        deviceValue = 115;
                    }
                }
                if (deviceCondition == -1) {
                    condition = 4;
                } else {
                    condition = deviceCondition;
                }
            } else if (linkageDeviceType == 107 && conditionType == 36) {
                // Only type 107 with conditionType 36 changes statusType, to a value MathUtil
                // builds from fixed arguments; condition stays 0. getConditionType reads any
                // statusType other than 1 on a type 107 device as 36.
                statusType = MathUtil.getIntByBinaryString(1, 5, 3, 5, 2, 3);
            }
            // Written for every non-null device, so a deviceValue that is still -1 at this point
            // is stored as -1.
            timingLinkageCondition.setCondition(condition);
            timingLinkageCondition.setDeviceId(linkageDevice.getDeviceId());//获取被联动设备的id
            timingLinkageCondition.setStatusType(statusType);
            timingLinkageCondition.setValue(deviceValue);
            timingLinkageCondition.setUid(linkageDevice.getUid());
            // Type 30 keeps the empty authorizedId set in its branch. Type 67 also takes the key
            // branch, but it still receives authorizedId here.
            if (linkageDeviceType != 30) {
                timingLinkageCondition.setAuthorizedId(authorizedId);
            }
        } else if (linkageDevice == null && conditionType == 35) {// 是定时条件
            // A non-null device always takes the branch above, so this branch and the parking
            // branch run only when there is no device.
            timingLinkageCondition.setLinkageType(4);
            timingLinkageCondition.setCondition(0);
            timingLinkageCondition.setDeviceId("");
            timingLinkageCondition.setUid("");
            timingLinkageCondition.setAuthorizedId(authorizedId);
            // Three timing parameters give week, hour and minute: (w, 7, 45) stores time 7*3600 +
            // 45*60 = 27900 with week w. Any other length, or null, uses the current hour and
            // minute with week 0.
            if (timingParams != null && timingParams.length == 3) {
                timingLinkageCondition.setValue(getTimingConditionValue(timingParams[0], timingParams[1] * 3600 + timingParams[2] * 60));
            } else {
                timingLinkageCondition.setValue(getTimingConditionValue(0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 3600 + Calendar.getInstance().get(Calendar.MINUTE) * 60));// 获取当前时间
            }
            timingLinkageCondition.setStatusType(0);
            timingLinkageCondition.setUid("");
        } else if (conditionType == 37) {
            // Parking condition: deviceId, uid and authorizedId come from conditionParams through
            // optString, which gives "" for missing keys. The value is deviceValue as given;
            // getValueByConditionType has no case for 37, so it stays -1 unless the caller passed
            // a value.
            timingLinkageCondition.setLinkageType(5);

            if (conditionParams == null) {
                throw new IllegalArgumentException("the param jsonobject for linkagecondition ep park  must not be null");
            }
            int condition_ = conditionParams.optInt("condition");
            // Only 5 and 6 are kept. A missing key reads as 0 through optInt and, like any other
            // value, becomes 5.
            if (condition_ != 5 && condition_ != 6) {
                condition_ = 5;
            }
            timingLinkageCondition.setCondition(condition_);
            timingLinkageCondition.setDeviceId(conditionParams.optString("deviceId"));
            timingLinkageCondition.setUid(conditionParams.optString("uid"));
            timingLinkageCondition.setAuthorizedId(conditionParams.optString("authorizedId"));
            timingLinkageCondition.setValue(deviceValue);
            timingLinkageCondition.setStatusType(0);
        } else {
            // No device and a type other than 35 or 37: the method logs and returns the condition
            // with only linkage type 0 set, so callers get a non-null but mostly empty condition.
            MyLogger.commLog().e("getDefaultLinkageCondition1()-device is null.");
        }
        return timingLinkageCondition;
    }

    /**
     * 定义各条件类型自动选中值。
     *
     * @param conditionType
     * @return
     */
    public static int getValueByConditionType(int conditionType) {
        // Types without a case, such as 6, 9, 28, 32, 35 and 37, give -1, which
        // getDefaultLinkageCondition treats as no default. In value-split pairs, the type that
        // getConditionType derives from value 0 gets 0 and its partner gets 1, so building a
        // condition and reading it back returns the same type: 10 stores 1, and a type 55 device
        // with value 1 reads back as 10.
        int value = -1;
        switch (conditionType) {
            case 1:
                value = 0;
                break;
            case 3:
            case 5:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
            case 21:
            case 24:
            case 27:
            case 29:
            case 30:
                value = 1;
                break;
            case 4:
            case 11:
            case 13:
            case 15:
            case 17:
            case 22:
            case 23:
            case 25:
            case 26:
            case 31:
                value = 0;
                break;
            // 7, 8, 19/20, 33 and 34 repeat the numeric defaults that getDefaultLinkageCondition
            // applies for device types 23, 22, 18 and 108.
            case 7:
                value = 90;
                break;
            case 8:
                value = 30;
                break;
            case 19:
            case 20:
                value = 3;
                break;
            case 33:
                value = 115;
                break;
            case 34:
                value = 1000;
                break;
            case 36:
                value = 1;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * 条件类型对应的设备类型列表
     *
     * @param conditionType
     * @return
     */
    public static List<Integer> getDeviceTypes(int conditionType) {
        // Direct device types that can supply conditionType, used by getDeviceByConditionType. A
        // type with no case, such as 35, 37 or the combo-only types 21 to 27, gives an empty list.
        // Both 19 and 20 map to 18.
        List<Integer> deviceTypes = new ArrayList<Integer>();
        switch (conditionType) {
            case 1:
                deviceTypes.add(21);
                deviceTypes.add(107);
                break;
            case 3:
            case 4:
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                break;
            case 5:
                deviceTypes.add(26);
                break;
            case 7:
                deviceTypes.add(23);
                break;
            case 8:
                deviceTypes.add(22);
                break;
            case 9:
            case 32:
                deviceTypes.add(30);
                break;
            case 10:
            case 11:
                deviceTypes.add(55);
                break;
            case 12:
            case 13:
                deviceTypes.add(27);
                break;
            case 14:
            case 15:
                deviceTypes.add(25);
                break;
            case 16:
            case 17:
                deviceTypes.add(54);
                break;
            case 18:
                deviceTypes.add(56);
                break;
            case 19:
                deviceTypes.add(18);
                break;
            case 20:
                deviceTypes.add(18);
                break;
            case 28:
                deviceTypes.add(67);
                break;
            case 29:
                deviceTypes.add(65);
                break;
            case 30:
            case 31:
                deviceTypes.add(66);
                break;
            case 33:
            case 34:
                deviceTypes.add(108);
                break;
            case 36:
                deviceTypes.add(107);
                break;
            default:
                break;
        }
        return deviceTypes;
    }

    /**
     * 根据条件类型获取相应的传感器模块设备
     *
     * @param conditionType
     * @return
     */
    public static List<Integer> getSensorModuleDeviceTypes(int conditionType) {
        // Sub device types checked on combo (93) devices; together these cases cover the same set
        // that getConditionSubTypes lists. Types supplied only by direct devices, such as 1, 7, 8
        // or 9, give an empty list.
        List<Integer> subDeviceTypes = new ArrayList<Integer>();
        switch (conditionType) {
            case 3:
            case 4:
                subDeviceTypes.add(46);
                subDeviceTypes.add(47);
                subDeviceTypes.add(48);
                subDeviceTypes.add(49);
                break;
            case 5:
                subDeviceTypes.add(26);
                break;
            case 12:
            case 13:
                subDeviceTypes.add(27);
                break;
            case 14:
            case 15:
                subDeviceTypes.add(25);
                break;
            case 16:
            case 17:
                subDeviceTypes.add(54);
                break;
            case 18:
            case 23:
                subDeviceTypes.add(56);
                break;
            case 21:
            case 22:
                subDeviceTypes.add(95);
                break;
            case 24:
            case 25:
                subDeviceTypes.add(96);
                break;
            case 26:
            case 27:
                subDeviceTypes.add(-1);
                break;
            default:

                break;
        }
        return subDeviceTypes;
    }

    /**
     * 根据类型过滤设备 初始化设备列表
     *
     * @param type
     * @param roomId
     * @param mDevices 已选定的设备
     * @return
     */
    public static List<Device> getSupportDevices(int type, String roomId, List<Device> mDevices) {
        // Starts from the room's devices in the current family, limited to DeviceUtil's scene-bind
        // types and sorted by its order clause.
        List<Device> devices = DeviceDao.getInstance().getDevicesByRoom(FamilyManager.getCurrentFamilyId(),
                roomId,
                DeviceUtil.getSceneBindDeviceTypes(),
                DeviceUtil.getOrderBySQL(),
                true);

        // Filtering and deduplication by device id run only when both lists are non-empty. With
        // nothing chosen yet, duplicates from the query are kept and only parseDeviceByType
        // applies.
        if (!CollectionUtils.isEmpty(devices) && !CollectionUtils.isEmpty(mDevices)) {
            //已经选定的设备
            List<String> chooseDeviceArray = new ArrayList<>();
            // Collects the chosen ids once, without repeats, for the contains checks below.
            for (Device device : mDevices) {
                if (!chooseDeviceArray.contains(device.getDeviceId())) {
                    chooseDeviceArray.add(device.getDeviceId());
                }
            }
            //筛选
            List<Device> filters = new ArrayList<>();
            Set<String> set = new HashSet<>();
            // set records ids already accepted, so only the first device with a given id can pass.
            // A rejected chosen device is not recorded, and later copies of it are rejected the
            // same way.
            for (Device device : devices) {
                String deviceId = device.getDeviceId();
                if (set.contains(deviceId)) {
                    continue;
                } else {
                    //类型为3时不筛选
                    if (type == 3) {
                        set.add(deviceId);
                        filters.add(device);
                        continue;
                    }
                    //该设备未被选中
                    if (!chooseDeviceArray.contains(deviceId)) {
                        set.add(deviceId);
                        filters.add(device);
                        continue;
                    }
                    //已选中的设备只有以下类型允许再次添加，VRV空调除外
                    if (BindTool.isSecurity(device)
                            || DeviceUtil.isIrOrWifiAC(device)
                            || ProductManager.isAlloneOrRfHubSunDevice(device)
                            || device.getDeviceType() == 29
                            || device.getDeviceType() == 43
                            || ProductManager.isWifiCurtain(device.getModel())) {
                        if (!ProductManager.isVrvAc(device)) {
                            set.add(deviceId);
                            filters.add(device);
                            continue;
                        }
                    }
                }
            }
            // devices now holds only the accepted devices, in query order.
            devices = filters;
        }

        return parseDeviceByType(type, devices);
    }

    private static List<Device> parseDeviceByType(int type, List<Device> devices) {

        // Works on a copy while iterating the original, so removals from list do not shift the
        // indices being walked. Each device is tested only against the first rule whose condition
        // it matches.
        List<Device> list = new ArrayList<>();
        if (devices != null && devices.size() > 0) {
            list.addAll(devices);
            int length = devices.size();
            // Fetched once before the loop; used only by the sun distribution box rule.
            List<String> generalGateDeviceIds = DistributionBoxDao.getInstance().getGeneralGateDeviceIds();
            for (int i = 0; i < length; i++) {
                Device device = devices.get(i);
                // Type 104 devices stay only when type is 2.
                if (device.getDeviceType() == 104 && type != 2) {
                    list.remove(device);
                } else if (DeviceUtil.isDistributionBox(device)) {

                    // Distribution box rules: unable sun boxes are dropped. A sun box is dropped
                    // when it is not among the enabled ids of the devices sharing its uid and
                    // extAddr, when isNetLock holds, or when it is listed as a general gate. Other
                    // boxes are dropped at endpoint 1.
                    if (DistributionBoxUtil.isUnableSunDistributionBox(device)) {
                        list.remove(device);
                    } else if (DistributionBoxUtil.isSunDistributionBox(device)) {
                        String extAddr = device.getExtAddr();
                        List<Device> distributionBoxDevices = DeviceDao.getInstance().getDevicesByExtAddr(device.getUid(), extAddr, true);
                        List<String> enableDeviceIds = DistributionBoxDao.getInstance().getEableDeviceId(distributionBoxDevices);//获取下面所有通断的设备
                        if (!enableDeviceIds.contains(device.getDeviceId())) {//如果没有该设备，不在智能场景上显示
                            list.remove(device);
                            MyLogger.hlog().i("电压为0的设备：" + device);
                        } else if (DistributionBoxUtil.isNetLock(device)) {
                            list.remove(device);
                            MyLogger.hlog().i("设置了禁止手机端关闭电源:" + device);
                        } else if (CollectionUtils.isNotEmpty(generalGateDeviceIds) && generalGateDeviceIds.contains(device.getDeviceId())) {
                            //不显示总闸
                            list.remove(device);
                        }
                    } else if (device.getEndpoint() == 1) {
                        list.remove(device);
                    }
                } else if (ProductManager.isAlloneSunDevice(device)) {
                    // Only learn-type devices are checked against KKIrDao; other allone sun
                    // devices count as learned and stay.
                    boolean learned = true;
                    boolean alloneLearnDevice = ProductManager.isAlloneLearnDevice(device);
                    if (alloneLearnDevice) {
                        learned = KKIrDao.getInstance().sunDeviceIsLearned(device.getDeviceId());
                    }
                    if (!learned) {
                        list.remove(device);
                    }
                } else if (device.getDeviceType() == 52) {
                    if (!ProductManager.isRFSonExcludeRemote(device)) {
                        list.remove(device);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取支持条件的设备
     */
    @Deprecated
    private static List<Device> getSupportConditionDevices() {
        // Gathers direct devices whose type is in getConditionTypes(), joined into a comma list by
        // getTypeSQL and sorted by DeviceUtil's order clause. It then appends combo (93) devices
        // whose sub type is in getConditionSubTypes; the combo loop is skipped when there are
        // none.
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<Device> devices = deviceDao.getDevicesByDeviceTypes(familyId, getTypeSQL(getConditionTypes()), DeviceUtil.getOrderBySQL());

        List<Device> comboDevices = deviceDao.getDevicesByDeviceType(familyId, 93);
        List<Integer> subDeviceTypes = getConditionSubTypes();
        if (!CollectionUtils.isEmpty(comboDevices)) {
            for (Device device : comboDevices) {
                if (subDeviceTypes.contains(device.getSubDeviceType())) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /**
     * 有设备条件的设备的类型。
     *
     * @return
     */
    private static List<Integer> getConditionTypes() {
        // Returns device types, unlike the public getConditionTypes(List, boolean) with the same
        // name, which returns condition types.
        List<Integer> deviceTypes = new ArrayList<Integer>();
        deviceTypes.add(21);
        deviceTypes.add(107);
        deviceTypes.add(46);
        deviceTypes.add(47);
        deviceTypes.add(48);
        deviceTypes.add(49);
        deviceTypes.add(26);
        deviceTypes.add(30);
        deviceTypes.add(67);
        deviceTypes.add(65);
        deviceTypes.add(66);
        deviceTypes.add(18);
        deviceTypes.add(22);
        deviceTypes.add(23);
        deviceTypes.add(55);
        deviceTypes.add(27);
        deviceTypes.add(25);
        deviceTypes.add(54);
        deviceTypes.add(56);
        return deviceTypes;
    }

    /**
     * 有设备条件的子设备的类型。
     */
    private static List<Integer> getConditionSubTypes() {
        // The same set as all the getSensorModuleDeviceTypes cases combined, including -1.
        List<Integer> conditionSubTypes = new ArrayList<Integer>();
        conditionSubTypes.add(46);
        conditionSubTypes.add(47);
        conditionSubTypes.add(48);
        conditionSubTypes.add(49);
        conditionSubTypes.add(26);
        conditionSubTypes.add(95);
        conditionSubTypes.add(27);
        conditionSubTypes.add(25);
        conditionSubTypes.add(54);
        conditionSubTypes.add(56);
        conditionSubTypes.add(96);
        conditionSubTypes.add(-1);
        return conditionSubTypes;
    }

    private static String getTypeSQL(List<Integer> deviceTypes) {
        // Null or empty input gives "". Values are joined with commas, with no trailing separator
        // or brackets: [21, 107, 46] gives "21,107,46".
        if (CollectionUtils.isEmpty(deviceTypes)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int length = deviceTypes.size();
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(deviceTypes.get(i));
            } else {
                sb.append(deviceTypes.get(i) + ",");
            }
        }
        return sb.toString();
    }

}
