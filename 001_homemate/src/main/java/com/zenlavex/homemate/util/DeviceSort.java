/*
 * Orders lists of Device objects for display by sorting them into buckets and then joining the
 * buckets in a fixed order. Buckets are chosen mostly by getDeviceType, and sometimes by app
 * device id, model or ProductManager checks. sortDevices does most of the work, and its three
 * public overloads differ only in the flags they pass. It can move grouped types into a
 * caller-supplied list instead of returning them, and it re-sorts devices that would be hidden so
 * they come first as one block. sortHomeDevices orders by sequence and creation time, while
 * sortOtherDevices and sortSecurityDevices use their own fixed type orders; none of these reorders
 * the input list.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备排序
 */
public class DeviceSort {

    /**
     * 设备排序
     *
     * @param devices 需要排序的设备
     */
    public static List<Device> sortDevices(List<Device> devices) {
        // Plain ordering with no group list and no separators; hidden devices are re-sorted and
        // placed first, and because hasAlloneSunDevice is false each type 30 device is emitted
        // after the devices getAlloneSunDevice returns for it.
        return sortDevices(devices, null, false, false, false);
    }

    /**
     * 设备排序
     *
     * @param devices 需要排序的设备
     */
    public static List<Device> sortDevices(List<Device> devices, boolean hasAlloneSunDevice) {
        // Same as the one-argument form, except that passing true leaves out each type 30 device
        // itself and keeps only the devices getAlloneSunDevice returns for it.
        return sortDevices(devices, null, false, false, hasAlloneSunDevice);
    }

    /**
     * Control-view entry point: the caller's list is cleared and refilled with the grouped type
     * buckets, which are then left out of the returned list, and isSort true ends every non-empty
     * block with an empty Device as a separator.
     */
    public static List<Device> sortControlDevices(List<Device> devices, List<List<Device>> controlDeviceGroupList) {
        return sortDevices(devices, controlDeviceGroupList, true, false, false);
    }

    /**
     * @param devices                 需要排序的设备
     * @param controlDeviceGroupList  传入的控制界面的分组设备List
     * @param isSort                  是否添加空设备
     * @param addHideDevice           是否加入隐藏的设备
     * @param hasAlloneSunDevice      是否含有光感
     */
    public static List<Device> sortDevices(List<Device> devices, List<List<Device>> controlDeviceGroupList,
                                           boolean isSort, boolean addHideDevice, boolean hasAlloneSunDevice) {
        // Stays empty for null or empty input, so such input returns a new empty list.
        List<Device> sortedDevices = new ArrayList<Device>();
        if (devices != null && !devices.isEmpty()) {
            // One bucket per category; a device lands in at most one bucket, and each bucket keeps
            // input order because devices are appended as they are met.
            List<Device> appDeviceList = new ArrayList<Device>();
            List<Device> type57DeviceList = new ArrayList<Device>();
            List<Device> type120DeviceList = new ArrayList<Device>();
            List<Device> type1DeviceList = new ArrayList<Device>();
            List<Device> type0DeviceList = new ArrayList<Device>();
            List<Device> type38DeviceList = new ArrayList<Device>();
            List<Device> type19DeviceList = new ArrayList<Device>();
            List<Device> type116DeviceList = new ArrayList<Device>();
            List<Device> gatewayList = new ArrayList<Device>();

            // Filled only after the loop, from the type 5, 6, 32, 33 and 11 buckets.
            List<Device> groupDeviceList = new ArrayList<Device>();
            List<Device> type11DeviceList = new ArrayList<Device>();
            List<Device> type5DeviceList = new ArrayList<Device>();
            List<Device> type6DeviceList = new ArrayList<Device>();
            List<Device> type32DeviceList = new ArrayList<Device>();
            List<Device> type33DeviceList = new ArrayList<Device>();
            List<Device> type107DeviceList = new ArrayList<Device>();
            List<Device> type21DeviceList = new ArrayList<Device>();
            List<Device> curtainDeviceList = new ArrayList<Device>();
            List<Device> type9DeviceList = new ArrayList<Device>();
            List<Device> type66DeviceList = new ArrayList<Device>();
            List<Device> type65DeviceList = new ArrayList<Device>();
            List<Device> type26DeviceList = new ArrayList<Device>();
            List<Device> type46To49DeviceList = new ArrayList<Device>();
            List<Device> type22DeviceList = new ArrayList<Device>();
            List<Device> type23DeviceList = new ArrayList<Device>();
            List<Device> type27DeviceList = new ArrayList<Device>();
            List<Device> type55DeviceList = new ArrayList<Device>();
            List<Device> type25DeviceList = new ArrayList<Device>();
            List<Device> type54DeviceList = new ArrayList<Device>();
            List<Device> type56DeviceList = new ArrayList<Device>();

            List<Device> type14DeviceList = new ArrayList<Device>();
            List<Device> type15DeviceList = new ArrayList<Device>();
            List<Device> type16DeviceList = new ArrayList<Device>();
            // Devices diverted by the room check below; in this call they skip all other buckets.
            List<Device> addHideList = new ArrayList<>();
            List<Device> type30Devices = new ArrayList<>();
            List<Device> type36Devices = new ArrayList<>();
            List<Device> type108Devices = new ArrayList<>();
            List<Device> type112Devices = new ArrayList<>();

            List<Device> otherType = new ArrayList<Device>();
            // Receives type 43 devices in the loop; both socket buckets are appended to it after
            // the loop.
            List<Device> socketAndType43List = new ArrayList<>();//type43及插座设备
            List<Device> socketList = new ArrayList<>();//插座设备
            List<Device> YDSmartSocketList = new ArrayList<>();
            List<Device> CLHList = new ArrayList<>();
            ProductManager productManager = ProductManager.getInstance();
            // Used only for the type 30 lookups after the loop.
            DeviceDao deviceDao = DeviceDao.getInstance();
            int s20ProtocolType;
            String model;
            for (Device device : devices) {
                // Holds the device type that every branch below tests.
                s20ProtocolType = device.getDeviceType();
                int appDeviceId = device.getAppDeviceId();
                model = device.getModel();
                // A device is diverted when it fails isWifiDevice, its type is not a
                // classification type, its room id is empty, and addHideDevice is false. In the
                // recursive call addHideDevice is true, so the same devices go on to normal
                // bucketing.
                if (!productManager.isWifiDevice(device)
                        && !isClassificationDeviceType(s20ProtocolType)
                        && TextUtils.isEmpty(device.getRoomId()) && !addHideDevice) {
                    //已删除房间的设备或者未添加房间的设备不显示
                    addHideList.add(device);
                    continue;
                }
                // Devices accepted by isRFSonDevice are dropped only after the hidden check. One
                // with no room is therefore first collected into the hidden list and dropped
                // later, by the recursive call.
                if (ProductManager.isRFSonDevice(device)) {
                    continue;
                }
                // Branches are tested in order and the first match wins, so app device id checks
                // can claim a device before its type is looked at: a type 5 device with app device
                // id 10 goes to the type 11 bucket, not the type 5 bucket.
                if (s20ProtocolType == 20 || appDeviceId == 13) {
                    appDeviceList.add(device);
                } else if (s20ProtocolType == 11 || appDeviceId == 10) {
                    type11DeviceList.add(device);
                } else if (s20ProtocolType == 5 && device.getAppDeviceId() != 0xFFFD) {
                    type5DeviceList.add(device);
                } else if (DeviceUtil.isCurtain(s20ProtocolType)) {
                    curtainDeviceList.add(device);
                } else if (s20ProtocolType == 16 || appDeviceId == 6) {
                    type16DeviceList.add(device);
                } else if (s20ProtocolType == 15 || appDeviceId == 4) {
                    type15DeviceList.add(device);
                } else if (productManager.isS20(s20ProtocolType)) {
                    if (productManager.isYDSmartSocket(model) || productManager.isYDSmartSocket_S31(model)) {
                        YDSmartSocketList.add(device);
                    } else {
                        socketList.add(device);
                    }
                } else if (productManager.isCLH(s20ProtocolType)) {
                    CLHList.add(device);
                } else if (s20ProtocolType == 36 || (s20ProtocolType == 5 && device.getAppDeviceId() == 0xFFFD)) {
                    type36Devices.add(device);
                } else {
                    // Each remaining type maps to one bucket. Types 1 and 102 share a bucket, as
                    // do 9, 10 and 17, and 46 to 49. Type 2 goes to gatewayList, and any unlisted
                    // type goes to otherType, which is emitted last.
                    switch (s20ProtocolType) {
                        case 0:
                            type0DeviceList.add(device);
                            break;
                        case 102:
                        case 1:
                            type1DeviceList.add(device);
                            break;
                        case 2:
                            gatewayList.add(device);
                            break;
                        case 6:
                            type6DeviceList.add(device);
                            break;
                        case 9:
                        case 10:
                        case 17:
                            type9DeviceList.add(device);
                            break;
                        case 14:
                            type14DeviceList.add(device);
                            break;
                        case 19:
                            type19DeviceList.add(device);
                            break;
                        case 21:
                            type21DeviceList.add(device);
                            break;
                        case 22:
                            type22DeviceList.add(device);
                            break;
                        case 23:
                            type23DeviceList.add(device);
                            break;
                        case 25:
                            type25DeviceList.add(device);
                            break;
                        case 26:
                            type26DeviceList.add(device);
                            break;
                        case 27:
                            type27DeviceList.add(device);
                            break;
                        case 30:
                            type30Devices.add(device);
                            break;
                        case 32:
                            type32DeviceList.add(device);
                            break;
                        case 33:
                            type33DeviceList.add(device);
                            break;
                        case 38:
                            type38DeviceList.add(device);
                            break;
                        case 43:
                            socketAndType43List.add(device);
                            break;
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                            type46To49DeviceList.add(device);
                            break;
                        case 54:
                            type54DeviceList.add(device);
                            break;
                        case 55:
                            type55DeviceList.add(device);
                            break;
                        case 56:
                            type56DeviceList.add(device);
                            break;
                        case 57:
                            type57DeviceList.add(device);
                            break;
                        case 65:
                            type65DeviceList.add(device);
                            break;
                        case 66:
                            type66DeviceList.add(device);
                            break;
                        case 107:
                            type107DeviceList.add(device);
                            break;
                        case 108:
                            type108Devices.add(device);
                            break;
                        case 112:
                            type112Devices.add(device);
                            break;
                        case 116:
                            type116DeviceList.add(device);
                            break;
                        case 120:
                            type120DeviceList.add(device);
                            break;
                        default:
                            otherType.add(device);
                            break;
                    }
                }

            }

            // Starts at the full input size, hidden and skipped devices included, and is reduced
            // by the size of each bucket moved into the group list; the result decides below where
            // the socket block goes.
            int controlDeviceGroupCount = devices.size();
            // Only when a group list is supplied: it is cleared first so repeated calls do not
            // pile up, and then each non-empty bucket list object is added whole, in this fixed
            // order.
            if (controlDeviceGroupList != null) {
                controlDeviceGroupList.clear();
                if (!type65DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type65DeviceList);
                    controlDeviceGroupCount -= type65DeviceList.size();
                }

                if (!type66DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type66DeviceList);
                    controlDeviceGroupCount -= type66DeviceList.size();
                }

                if (!type22DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type22DeviceList);
                    controlDeviceGroupCount -= type22DeviceList.size();
                }
                if (!type23DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type23DeviceList);
                    controlDeviceGroupCount -= type23DeviceList.size();
                }
                if (!type107DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type107DeviceList);
                    controlDeviceGroupCount -= type107DeviceList.size();
                }
                if (!type21DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type21DeviceList);
                    controlDeviceGroupCount -= type21DeviceList.size();
                }
                if (!type46To49DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type46To49DeviceList);
                    controlDeviceGroupCount -= type46To49DeviceList.size();
                }

                if (!type26DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type26DeviceList);
                    controlDeviceGroupCount -= type26DeviceList.size();
                }
                if (!type27DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type27DeviceList);
                    controlDeviceGroupCount -= type27DeviceList.size();
                }
                if (!type55DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type55DeviceList);
                    controlDeviceGroupCount -= type55DeviceList.size();
                }
                if (!type25DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type25DeviceList);
                    controlDeviceGroupCount -= type25DeviceList.size();
                }
                if (!type54DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type54DeviceList);
                    controlDeviceGroupCount -= type54DeviceList.size();
                }
                if (!type56DeviceList.isEmpty()) {
                    controlDeviceGroupList.add(type56DeviceList);
                    controlDeviceGroupCount -= type56DeviceList.size();
                }
            }

            // Holds the gateways and, unless the socket block is placed at the front, that block
            // too.
            List<Device> otherList = new ArrayList<>();
            otherList.addAll(gatewayList);
            // The socket block ends up ordered as type 43, then socketList, then
            // YDSmartSocketList.
            socketAndType43List.addAll(socketList);
            socketAndType43List.addAll(YDSmartSocketList);
            // In control mode with fewer than 3 devices left outside the groups, the socket block
            // goes to the very start with no separator. Example: 4 devices of which 2 are type 22
            // give a count of 2, so the sockets lead. With no group at all the count is the input
            // size, so only inputs of 1 or 2 devices qualify.
            if (controlDeviceGroupList != null && controlDeviceGroupCount < 3) {
                if (controlDeviceGroupList.isEmpty()) {
                    // This leading empty Device is added only when no group exists, and it comes
                    // before the socket block.
                    sortedDevices.add(new Device());
                }
                sortedDevices.addAll(socketAndType43List);

            } else {
                otherList.addAll(socketAndType43List);
            }

            // Types 5, 6, 32, 33 and 11 are emitted as one block in this order, so with isSort a
            // single separator follows all five.
            groupDeviceList.addAll(type5DeviceList);
            groupDeviceList.addAll(type6DeviceList);
            groupDeviceList.addAll(type32DeviceList);
            groupDeviceList.addAll(type33DeviceList);
            groupDeviceList.addAll(type11DeviceList);

            // Hidden devices are re-sorted by the same rules with addHideDevice true, no group
            // list and no separators, so they form one block ahead of everything else. When
            // addHideDevice is already true, the hidden list is always empty and is used as it is.
            List<Device> addhidevice = null;
            if (!addHideList.isEmpty() && !addHideDevice) {
                //已删除房间的设备或者未添加房间的设备不显示
                addhidevice = sortDevices(addHideList, null, false, true, hasAlloneSunDevice);
            }else {
                addhidevice = addHideList;
            }

            // Order in which the blocks are emitted. With isSort each non-empty block is followed
            // by an empty Device, and an empty block adds nothing.
            addDevices(sortedDevices, addhidevice, isSort);
            addDevices(sortedDevices, appDeviceList, isSort);
            addDevices(sortedDevices, type57DeviceList, isSort);
            addDevices(sortedDevices, type120DeviceList, isSort);
            addDevices(sortedDevices, type1DeviceList, isSort);
            addDevices(sortedDevices, type0DeviceList, isSort);
            addDevices(sortedDevices, type38DeviceList, isSort);
            addDevices(sortedDevices, type19DeviceList, isSort);
            addDevices(sortedDevices, type116DeviceList, isSort);
            addDevices(sortedDevices, otherList, isSort);
            addDevices(sortedDevices, CLHList, isSort);
            addDevices(sortedDevices, groupDeviceList, isSort);
            addDevices(sortedDevices, type36Devices, isSort);
            addDevices(sortedDevices, type108Devices, isSort);
            addDevices(sortedDevices, type112Devices, isSort);

            // With no group list, types 107 and 21 appear here, between type 112 and the curtains;
            // with a group list they were moved into that list instead.
            if (controlDeviceGroupList == null) {
                addDevices(sortedDevices, type107DeviceList, isSort);
                addDevices(sortedDevices, type21DeviceList, isSort);
            }
            addDevices(sortedDevices, curtainDeviceList, isSort);
            addDevices(sortedDevices, type9DeviceList, isSort);

            // The other grouped types follow type 9 only when no group list is given, and here
            // they follow a different order than in the group list.
            if (controlDeviceGroupList == null) {
                addDevices(sortedDevices, type65DeviceList, isSort);
                addDevices(sortedDevices, type66DeviceList, isSort);
                addDevices(sortedDevices, type46To49DeviceList, isSort);
                addDevices(sortedDevices, type26DeviceList, isSort);
                addDevices(sortedDevices, type22DeviceList, isSort);
                addDevices(sortedDevices, type23DeviceList, isSort);
                addDevices(sortedDevices, type27DeviceList, isSort);
                addDevices(sortedDevices, type55DeviceList, isSort);
                addDevices(sortedDevices, type25DeviceList, isSort);
                addDevices(sortedDevices, type54DeviceList, isSort);
                addDevices(sortedDevices, type56DeviceList, isSort);
            }

            addDevices(sortedDevices, type14DeviceList, isSort);
            // Each type 30 device forms its own block: the devices getAlloneSunDevice returns for
            // it, then the device itself unless hasAlloneSunDevice is true, with one separator per
            // non-empty block when isSort is true.
            for (Device device : type30Devices) {
                List<Device> allonesun = new ArrayList<>();
                // The result is copied into a fresh list per device, so adding the type 30 device
                // does not change the list the lookup returned.
                List<Device> alloneSunList = deviceDao.getAlloneSunDevice(device);
                allonesun.addAll(alloneSunList);
                if (!hasAlloneSunDevice) {
                    allonesun.add(device);
                }
                addDevices(sortedDevices, allonesun, isSort);
            }

            // Types 16 and 15 and then the unmatched types close the list, after the type 30
            // blocks.
            addDevices(sortedDevices, type16DeviceList, isSort);
            addDevices(sortedDevices, type15DeviceList, isSort);
            addDevices(sortedDevices, otherType, isSort);

        } else {
            // Null or empty input still clears a supplied group list, so the caller does not keep
            // groups from an earlier call.
            if (controlDeviceGroupList != null) {
                controlDeviceGroupList.clear();
            }
        }
        return sortedDevices;
    }

    /**
     * 添加设备，需要时在其后加一个空设备作为分隔
     */
    private static void addDevices(List<Device> sortedDevices, List<Device> sourceList, boolean isSort) {
        // An empty bucket adds neither devices nor a separator, so two calls in a row can never
        // produce two separators side by side.
        if (!sourceList.isEmpty()) {
            sortedDevices.addAll(sourceList);
            if (isSort) {
                // The separator is a Device built with the no-argument constructor.
                sortedDevices.add(new Device());
            }
        }
    }

    /**
     * If every device has sequence 0, devices are sorted by creation time and then grouped by type
     * in a fixed order. Otherwise the sequence-0 devices come first by creation time, followed by
     * the rest ordered by DeviceSequenceSort.
     */
    public static List<Device> sortHomeDevices(List<Device> devices) {
        List<Device> resultList = devices;
        // When CollectionUtils.isEmpty reports the input empty, the same list object is returned
        // rather than a new one.
        if (CollectionUtils.isEmpty(resultList)) {
            return resultList;
        }
        // The split keeps input order within each part until the sorts below.
        List<Device> zeroList = new ArrayList<>();
        List<Device> otherList = new ArrayList<>();
        for (Device device : devices) {
            // Sequence 0 marks a device as unordered; any other value marks it as ordered.
            if (0 == device.getSequence()) {
                zeroList.add(device);
            } else {
                otherList.add(device);
            }
        }

        // A new list is built from here on, so the input itself is never reordered.
        resultList = new ArrayList<>();

        // A single ordered device is enough to skip the type grouping, because the else branch
        // then handles every device.
        if (otherList.isEmpty()) {//不存在有序的设备
            List<Device> type22DeviceList = new ArrayList<>();
            List<Device> type23DeviceList = new ArrayList<>();
            List<Device> type65DeviceList = new ArrayList<>();
            List<Device> type66DeviceList = new ArrayList<>();
            List<Device> type18DeviceList = new ArrayList<>();
            List<Device> xiaoOuCameraDeviceList = new ArrayList<>();
            List<Device> cameraDeviceList = new ArrayList<>();
            List<Device> camera530DeviceList = new ArrayList<>();
            List<Device> type1DeviceList = new ArrayList<>();
            List<Device> type0DeviceList = new ArrayList<>();
            List<Device> type38DeviceList = new ArrayList<>();
            List<Device> type19DeviceList = new ArrayList<>();
            List<Device> type116DeviceList = new ArrayList<>();
            List<Device> type43DeviceList = new ArrayList<>();
            List<Device> type29DeviceList = new ArrayList<>();
            List<Device> type2DeviceList = new ArrayList<>();
            List<Device> hubCurtainDeviceList = new ArrayList<>();
            List<Device> hubType52DeviceList = new ArrayList<>();
            List<Device> hubType77And78DeviceList = new ArrayList<>();
            List<Device> rfHubType119DeviceList = new ArrayList<>();
            List<Device> rfHubType5DeviceList = new ArrayList<>();
            List<Device> rfHubType7DeviceList = new ArrayList<>();
            List<Device> rfHubType58DeviceList = new ArrayList<>();
            List<Device> rfHubType32DeviceList = new ArrayList<>();
            List<Device> rfHubType6DeviceList = new ArrayList<>();
            List<Device> rfHubType59DeviceList = new ArrayList<>();
            List<Device> rfHubType60DeviceList = new ArrayList<>();
            List<Device> hubType67DeviceList = new ArrayList<>();
            List<Device> allonType119DeviceList = new ArrayList<>();
            List<Device> allonType5DeviceList = new ArrayList<>();
            List<Device> allonType7DeviceList = new ArrayList<>();
            List<Device> allonType58DeviceList = new ArrayList<>();
            List<Device> allonType32DeviceList = new ArrayList<>();
            List<Device> allonType6DeviceList = new ArrayList<>();
            List<Device> allonType59DeviceList = new ArrayList<>();
            List<Device> allonType60DeviceList = new ArrayList<>();
            List<Device> hubType33DeviceList = new ArrayList<>();
            List<Device> hubType30DeviceList = new ArrayList<>();
            List<Device> vrvAcDeviceList = new ArrayList<>();
            List<Device> type5DeviceList = new ArrayList<>();
            List<Device> type6DeviceList = new ArrayList<>();
            List<Device> type32DeviceList = new ArrayList<>();
            List<Device> type33DeviceList = new ArrayList<>();
            List<Device> type11DeviceList = new ArrayList<>();
            List<Device> type8DeviceList = new ArrayList<>();
            List<Device> type42And35DeviceList = new ArrayList<>();
            List<Device> type4DeviceList = new ArrayList<>();
            List<Device> type37And110DeviceList = new ArrayList<>();
            List<Device> type3And109DeviceList = new ArrayList<>();
            List<Device> type39DeviceList = new ArrayList<>();
            List<Device> type118DeviceList = new ArrayList<>();
            List<Device> type101DeviceList = new ArrayList<>();
            List<Device> type57DeviceList = new ArrayList<>();
            List<Device> type120DeviceList = new ArrayList<>();
            List<Device> type36DeviceList = new ArrayList<>();
            List<Device> type52DeviceList = new ArrayList<>();
            List<Device> distributionBoxDeviceList = new ArrayList<>();
            List<Device> type9And10DeviceList = new ArrayList<>();
            List<Device> type108DeviceList = new ArrayList<>();
            List<Device> type112DeviceList = new ArrayList<>();
            List<Device> type107DeviceList = new ArrayList<>();
            List<Device> otherDeviceList = new ArrayList<>();//其他设备

            // Sorting before bucketing means each bucket keeps creation-time order, since devices
            // are appended in the sorted sequence.
            Collections.sort(zeroList, new DeviceCreateTimeSort()); // 无序设备

            for (Device device : zeroList) {
                int deviceType = device.getDeviceType();

                // Tests run top to bottom and the first match wins, so the fixed type checks above
                // isAllonOrRfHubDevice take precedence: a hub device of type 1 or 2 still lands in
                // the plain type 1 or type 2 bucket.
                if (deviceType == 22) {
                    type22DeviceList.add(device);
                } else if (deviceType == 23) {
                    type23DeviceList.add(device);
                } else if (deviceType == 65) {
                    type65DeviceList.add(device);
                } else if (deviceType == 66) {
                    type66DeviceList.add(device);
                } else if (deviceType == 18) {
                    type18DeviceList.add(device);
                } else if (deviceType == 14) {
                    // Type 14 splits three ways: the static model check first, then isCamera530,
                    // else the general bucket. The output order is model-matched, then general,
                    // then isCamera530 devices.
                    if (ProductManager.isXiaoOuCamera(device.getModel())) {
                        xiaoOuCameraDeviceList.add(device);
                    } else if (ProductManager.getInstance().isCamera530(device)) {
                        camera530DeviceList.add(device);
                    } else {
                        cameraDeviceList.add(device);
                    }
                } else if (deviceType == 1 || deviceType == 102) {
                    type1DeviceList.add(device);
                } else if (deviceType == 0) {
                    type0DeviceList.add(device);
                } else if (deviceType == 38) {
                    type38DeviceList.add(device);
                } else if (deviceType == 19) {
                    type19DeviceList.add(device);
                } else if (deviceType == 116) {
                    type116DeviceList.add(device);
                } else if (deviceType == 43) {
                    type43DeviceList.add(device);
                } else if (deviceType == 29) {
                    type29DeviceList.add(device);
                } else if (deviceType == 2) {
                    type2DeviceList.add(device);
                } else if (ProductManager.isAllonOrRfHubDevice(device)) {//Allon或RF主机下的设备
                    if (DeviceUtil.isCurtain(deviceType)) {
                        hubCurtainDeviceList.add(device);
                    } else if (deviceType == 52) {
                        hubType52DeviceList.add(device);
                    } else if (deviceType == 77 || deviceType == 78) {
                        hubType77And78DeviceList.add(device);
                    } else if (deviceType == 5) {
                        // For the eight shared types, isAllonDevice chooses between the allon and
                        // rfHub buckets; all rfHub buckets are emitted before all allon buckets.
                        if (ProductManager.isAllonDevice(device)) {
                            allonType5DeviceList.add(device);
                        } else {
                            rfHubType5DeviceList.add(device);
                        }
                    } else if (deviceType == 58) {
                        if (ProductManager.isAllonDevice(device)) {
                            allonType58DeviceList.add(device);
                        } else {
                            rfHubType58DeviceList.add(device);
                        }
                    } else if (deviceType == 7) {
                        if (ProductManager.isAllonDevice(device)) {
                            allonType7DeviceList.add(device);
                        } else {
                            rfHubType7DeviceList.add(device);
                        }
                    } else if (deviceType == 32) {
                        if (ProductManager.isAllonDevice(device)) {
                            allonType32DeviceList.add(device);
                        } else {
                            rfHubType32DeviceList.add(device);
                        }
                    } else if (deviceType == 6) {
                        if (ProductManager.isAllonDevice(device)) {
                            allonType6DeviceList.add(device);
                        } else {
                            rfHubType6DeviceList.add(device);
                        }
                    } else if (deviceType == 59) {
                        if (ProductManager.isAllonDevice(device)) {
                            allonType59DeviceList.add(device);
                        } else {
                            rfHubType59DeviceList.add(device);
                        }
                    } else if (deviceType == 60) {
                        if (ProductManager.isAllonDevice(device)) {
                            allonType60DeviceList.add(device);
                        } else {
                            rfHubType60DeviceList.add(device);
                        }
                    } else if (deviceType == 119) {
                        if (ProductManager.isAllonDevice(device)) {
                            allonType119DeviceList.add(device);
                        } else {
                            rfHubType119DeviceList.add(device);
                        }
                    } else if (deviceType == 33) {
                        hubType33DeviceList.add(device);
                    } else if (deviceType == 30) {
                        hubType30DeviceList.add(device);
                    } else if (deviceType == 67) {
                        hubType67DeviceList.add(device);
                    } else {
                        type8DeviceList.add(device);
                    }
                } else if (ProductManager.isVrvAc(device)) {
                    vrvAcDeviceList.add(device);
                } else {//普通设备
                    // Plain devices: types 37 and 110 share a bucket, as do 42 and 35, 3 and 109,
                    // and 9 and 10.
                    if (deviceType == 5) {
                        type5DeviceList.add(device);
                    } else if (deviceType == 6) {
                        type6DeviceList.add(device);
                    } else if (deviceType == 32) {
                        type32DeviceList.add(device);
                    } else if (deviceType == 33) {
                        type33DeviceList.add(device);
                    } else if (deviceType == 11) {
                        type11DeviceList.add(device);
                    } else if (deviceType == 8 || deviceType == 34) {
                        type8DeviceList.add(device);
                    } else if (deviceType == 42 || deviceType == 35) {
                        type42And35DeviceList.add(device);
                    } else if (deviceType == 4) {
                        type4DeviceList.add(device);
                    } else if (deviceType == 37) {
                        type37And110DeviceList.add(device);
                    } else if (deviceType == 110) {
                        type37And110DeviceList.add(device);
                    } else if (deviceType == 3 || deviceType == 109) {
                        type3And109DeviceList.add(device);
                    } else if (deviceType == 39) {
                        type39DeviceList.add(device);
                    } else if (deviceType == 118) {
                        type118DeviceList.add(device);
                    } else if (deviceType == 101) {
                        type101DeviceList.add(device);
                    } else if (deviceType == 57) {
                        type57DeviceList.add(device);
                    } else if (deviceType == 120) {
                        type120DeviceList.add(device);
                    } else if (deviceType == 36) {
                        type36DeviceList.add(device);
                    } else if (deviceType == 52) {
                        type52DeviceList.add(device);
                    } else if (DeviceUtil.isDistributionBox(device)) {
                        distributionBoxDeviceList.add(device);
                    } else if (deviceType == 9 || deviceType == 10) {
                        type9And10DeviceList.add(device);
                    } else if (deviceType == 108) {
                        type108DeviceList.add(device);
                    } else if (deviceType == 112) {
                        type112DeviceList.add(device);
                    } else if (deviceType == 107) {
                        type107DeviceList.add(device);
                    } else {
                        otherDeviceList.add(device);
                    }
                }
            }

            // 按类别逐个添加
            resultList.addAll(type22DeviceList);
            // The append order differs from the test order: type 107 comes right after the
            // cameras, and type 52 after type 112. Since every device entered exactly one bucket,
            // the result has the same size as the input.
            resultList.addAll(type23DeviceList);
            resultList.addAll(type65DeviceList);
            resultList.addAll(type66DeviceList);
            resultList.addAll(type18DeviceList);
            resultList.addAll(xiaoOuCameraDeviceList);
            resultList.addAll(cameraDeviceList);
            resultList.addAll(camera530DeviceList);
            resultList.addAll(type107DeviceList);
            resultList.addAll(type1DeviceList);
            resultList.addAll(type0DeviceList);
            resultList.addAll(type38DeviceList);
            resultList.addAll(type19DeviceList);
            resultList.addAll(type116DeviceList);
            resultList.addAll(type43DeviceList);
            resultList.addAll(type29DeviceList);
            resultList.addAll(type2DeviceList);
            resultList.addAll(hubCurtainDeviceList);
            resultList.addAll(hubType52DeviceList);
            resultList.addAll(hubType77And78DeviceList);
            resultList.addAll(rfHubType119DeviceList);
            resultList.addAll(rfHubType5DeviceList);
            resultList.addAll(rfHubType58DeviceList);
            resultList.addAll(rfHubType7DeviceList);
            resultList.addAll(rfHubType32DeviceList);
            resultList.addAll(rfHubType6DeviceList);
            resultList.addAll(rfHubType59DeviceList);
            resultList.addAll(rfHubType60DeviceList);
            resultList.addAll(hubType67DeviceList);
            resultList.addAll(allonType119DeviceList);
            resultList.addAll(allonType5DeviceList);
            resultList.addAll(allonType58DeviceList);
            resultList.addAll(allonType7DeviceList);
            resultList.addAll(allonType32DeviceList);
            resultList.addAll(allonType6DeviceList);
            resultList.addAll(allonType59DeviceList);
            resultList.addAll(allonType60DeviceList);
            resultList.addAll(hubType33DeviceList);
            resultList.addAll(hubType30DeviceList);
            resultList.addAll(vrvAcDeviceList);
            resultList.addAll(type5DeviceList);
            resultList.addAll(type6DeviceList);
            resultList.addAll(type32DeviceList);
            resultList.addAll(type33DeviceList);
            resultList.addAll(type11DeviceList);
            resultList.addAll(type8DeviceList);
            resultList.addAll(type42And35DeviceList);
            resultList.addAll(type4DeviceList);
            resultList.addAll(type37And110DeviceList);
            resultList.addAll(type3And109DeviceList);
            resultList.addAll(type39DeviceList);
            resultList.addAll(type118DeviceList);
            resultList.addAll(type101DeviceList);
            resultList.addAll(type57DeviceList);
            resultList.addAll(type120DeviceList);
            resultList.addAll(type36DeviceList);
            resultList.addAll(type108DeviceList);
            resultList.addAll(type112DeviceList);
            resultList.addAll(type52DeviceList);
            resultList.addAll(distributionBoxDeviceList);
            resultList.addAll(type9And10DeviceList);
            resultList.addAll(otherDeviceList);

        } else {// 存在有序的设备
            // 0、对无序设备按createtime排序
            Collections.sort(zeroList, new DeviceCreateTimeSort());

            // 1、对有序设备按sequence排序
            Collections.sort(otherList, new DeviceSequenceSort());

            // 2、合并无序有序设备
            resultList.addAll(zeroList);  // sequence为0的设备在前
            // Example: sequences 0, 5, 0, 2 give the two 0 devices in creation-time order,
            // followed by the 2 and 5 devices in the order DeviceSequenceSort gives them.
            resultList.addAll(otherList);  // sequence非0的设备
        }

        // In the empty case this is the input list itself; otherwise it is the new list.
        return resultList;
    }

    /**
     * Builds up to four blocks: a top block of types 114, 15/50/51, plain 16 and sticker 16, then
     * type 81, then type 93 by sub type, then every other type. Each non-empty block ends with an
     * empty Device.
     */
    public static List<Device> sortOtherDevices(List<Device> deviceList) {

        List<Device> type114DeviceList = new ArrayList<>();
        List<Device> type15DeviceList = new ArrayList<>();
        List<Device> type16DeviceList = new ArrayList<>();
        List<Device> type16StickerDeviceList = new ArrayList<>();//贴纸设备
        List<Device> topDeviceList = new ArrayList<>();//顶部的设备
        List<Device> type81DeviceList = new ArrayList<>();
        List<Device> type93DeviceList = new ArrayList<>();
        List<Device> subtype96DeviceList = new ArrayList<>();
        List<Device> subtypeMinus1DeviceList = new ArrayList<>();
        List<Device> subtypeMinus2DeviceList = new ArrayList<>();
        List<Device> otherDeviceList = new ArrayList<>();
        for (Device device : deviceList) {
            int deviceType = device.getDeviceType();
            if (deviceType == 114) {
                type114DeviceList.add(device);
            } else if (deviceType == 15 || deviceType == 50 || deviceType == 51) {
                type15DeviceList.add(device);
            } else if (deviceType == 16) {
                // A type 16 device counts as a sticker only if it has a non-empty model that
                // isStickers accepts; stickers follow the other type 16 devices in the top block.
                if (!StringUtil.isEmpty(device.getModel()) && ProductManager.isStickers(device.getModel())) {//判断是否是贴纸
                    type16StickerDeviceList.add(device);
                } else {
                    type16DeviceList.add(device);
                }
            } else if (deviceType == 81) {
                type81DeviceList.add(device);
            } else if (deviceType == 93) {
                // Type 93 devices are ordered by sub type, 96 first, then -1, then -2, and keep
                // input order only within each sub type.
                int subDeviceType = device.getSubDeviceType();
                if (subDeviceType == 96) {
                    subtype96DeviceList.add(device);
                } else if (subDeviceType == -1) {
                    subtypeMinus1DeviceList.add(device);
                } else if (subDeviceType == -2) {
                    subtypeMinus2DeviceList.add(device);
                }
            } else {
                otherDeviceList.add(device);
            }
        }

        List<Device> resultList = new ArrayList<>();
        topDeviceList.addAll(type114DeviceList);
        topDeviceList.addAll(type15DeviceList);
        topDeviceList.addAll(type16DeviceList);
        topDeviceList.addAll(type16StickerDeviceList);

        // Unlike addDevices, the separator here needs no flag, though an empty block still adds
        // none. Example: one type 114 device and one type 81 device give [114, empty, 81, empty].
        if (topDeviceList.size() > 0) {
            resultList.addAll(topDeviceList);
            resultList.add(new Device());//分隔用的空设备
        }

        if (type81DeviceList.size() > 0) {
            resultList.addAll(type81DeviceList);
            resultList.add(new Device());//分隔用的空设备
        }

        // type93DeviceList is filled only here, by joining the sub type buckets.
        type93DeviceList.addAll(subtype96DeviceList);
        type93DeviceList.addAll(subtypeMinus1DeviceList);
        type93DeviceList.addAll(subtypeMinus2DeviceList);

        if (type93DeviceList.size() > 0) {
            resultList.addAll(type93DeviceList);
            resultList.add(new Device());//分隔用的空设备
        }

        if (otherDeviceList.size() > 0) {
            resultList.addAll(otherDeviceList);
            resultList.add(new Device());//分隔用的空设备
        }
        return resultList;
    }

    /**
     * Keeps only the twelve types tested below and returns them grouped with no separators: type
     * 107 first, even though 21 is tested first, then 21, 26, 46, 47, 48, 49, 27, 25, 55, 54 and
     * 56. Any other type is left out.
     */
    public static List<Device> sortSecurityDevices(List<Device> deviceList) {
        List<Device> type21DeviceList = new ArrayList<>();
        List<Device> type107DeviceList = new ArrayList<>();
        List<Device> type26DeviceList = new ArrayList<>();
        List<Device> type46DeviceList = new ArrayList<>();
        List<Device> type47DeviceList = new ArrayList<>();
        List<Device> type48DeviceList = new ArrayList<>();
        List<Device> type49DeviceList = new ArrayList<>();
        List<Device> type27DeviceList = new ArrayList<>();
        List<Device> type25DeviceList = new ArrayList<>();
        List<Device> type55DeviceList = new ArrayList<>();
        List<Device> type54DeviceList = new ArrayList<>();
        List<Device> type56DeviceList = new ArrayList<>();

        for (Device device : deviceList) {
            int type = device.getDeviceType();
            if (type == 21) {
                type21DeviceList.add(device);
            } else if (type == 107) {
                type107DeviceList.add(device);
            } else if (type == 26) {
                type26DeviceList.add(device);
            } else if (type == 46) {
                type46DeviceList.add(device);
            } else if (type == 47) {
                type47DeviceList.add(device);
            } else if (type == 48) {
                type48DeviceList.add(device);
            } else if (type == 49) {
                type49DeviceList.add(device);
            } else if (type == 27) {
                type27DeviceList.add(device);
            } else if (type == 25) {
                type25DeviceList.add(device);
            } else if (type == 55) {
                type55DeviceList.add(device);
            } else if (type == 54) {
                type54DeviceList.add(device);
            } else if (type == 56) {
                type56DeviceList.add(device);
            }

        }
        // Within each type, devices keep input order.
        List<Device> securityDeviceList = new ArrayList<>();
        securityDeviceList.addAll(type107DeviceList);
        securityDeviceList.addAll(type21DeviceList);
        securityDeviceList.addAll(type26DeviceList);
        securityDeviceList.addAll(type46DeviceList);
        securityDeviceList.addAll(type47DeviceList);
        securityDeviceList.addAll(type48DeviceList);
        securityDeviceList.addAll(type49DeviceList);
        securityDeviceList.addAll(type27DeviceList);
        securityDeviceList.addAll(type25DeviceList);
        securityDeviceList.addAll(type55DeviceList);
        securityDeviceList.addAll(type54DeviceList);
        securityDeviceList.addAll(type56DeviceList);
        return securityDeviceList;
    }

    /**
     * 分类显示的设备类型，未分配房间时也不归入隐藏的设备
     */
    private static boolean isClassificationDeviceType(int type) {
        // Returns true for 21 to 27 except 24, for 46 to 49, and for 54 to 56. All of these are
        // grouped in control mode; grouped types 65, 66 and 107 are not in this set, so they can
        // still be hidden when they have no room.
        switch (type) {
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
            case 46:
            case 47:
            case 48:
            case 49:
            case 54:
            case 55:
            case 56:
                return true;
            default:
                return false;
        }
    }
}
