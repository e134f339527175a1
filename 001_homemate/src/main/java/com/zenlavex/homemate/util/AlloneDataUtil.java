/*
 * Splits a device's infrared keys into main-page keys and the rest, based on a numeric device type
 * code. getKeys maps a type code to its list of main-page fids. Both getAlloneData overloads use
 * that list to put matching keys into a map keyed by fid and every other key into an ordered list,
 * and store both in an AlloneData. The other helpers test whether a fid is in the number set, find
 * a key by fid, and join a window of fids into a comma-separated string.
 */
package com.zenlavex.homemate.util;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.AlloneData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlloneDataUtil {
    /**
     * Key-id tables that are matched against each key's fid; getKeys combines them per device
     * type, and numberKeys also decides whether a key set has number keys.
     */
    private static Integer[] tvKeys = new Integer[]{1, 111, 45, 116, 136, 50, 51, 106, 42, 46, 47, 48, 49};
    private static Integer[] stbKeys = new Integer[]{1, -100, 42, 45, 2267, 116, 106, 50, 51, 46, 47, 48, 49, 43, 44, 10195};
    private static Integer[] fanKeys = new Integer[]{1, 9367, 9362, 9372};
    private static Integer[] tvBoxKeys = new Integer[]{1, -100, 45, 116, 136, 50, 51, 42, 46, 47, 48, 49};
    private static Integer[] projectorKeys = new Integer[]{1, 45, 116, 50, 51, 2807, 2812, 42, 46, 47, 48, 49};
    private static Integer[] speakerBoxKeys = new Integer[]{1, 45, 106, 161, 146, 166, 141, 151, 201, 206, 50, 51, 42, 46, 47, 48, 49};
    private static Integer[] numberKeys = new Integer[]{56, 61, 66, 71, 76, 81, 86, 91, 96, 101, 10195};
    private static Integer[] lightKeys = new Integer[]{1, 5907, 5912, 379, 288, 1980, 1981, 2202, 2207, 2207, 1128, 297, 318};
    private static Integer[] lightHeadKeys = new Integer[]{1128, 477, 297};

    /**
     * Walks irData.keys once: a key whose fid is in the type's main-page list goes into
     * keyHashMap, so a later key with the same fid replaces an earlier one, while every other key
     * keeps its order in the list. hasNumber is only ever set to true, so AlloneData keeps its own
     * default when no number key appears.
     */
    public static AlloneData getAlloneData(IrData irData, int deviceType) {
        AlloneData alloneData = new AlloneData();
        List<IrData.IrKey> keys = new ArrayList<>();
        HashMap<Integer, IrData.IrKey> keyHashMap = new HashMap<>();
        List<Integer> mainPageKeyIdList = getKeys(deviceType);
        List<Integer> numberList = Arrays.asList(numberKeys);
        boolean hasNumber = false;
        for (IrData.IrKey irKey : irData.keys) {
            int fid = irKey.fid;
            // The flag stops the check after the first number key; for type 6, fid 56 sets it, and
            // that key still goes to the map because numberKeys is part of type 6's list.
            if (!hasNumber && numberList.contains(fid)) {
                hasNumber = true;
                alloneData.setHasNumber(hasNumber);
            }
            if (mainPageKeyIdList.contains(fid)) {
                keyHashMap.put(fid, irKey);
            } else {
                keys.add(irKey);
            }
        }

        // setIrKeys is skipped when every key went to the map or irData had no keys.
        if (keys != null && keys.size() > 0) {
            // light: move the head keys to the front of the list
            if (deviceType == 119) {
                List<IrData.IrKey> lightHeadList = new ArrayList<>();
                // Removing through the iterator avoids a ConcurrentModificationException; the
                // moved keys keep their original relative order, not the order of lightHeadKeys.
                Iterator<IrData.IrKey> iterator = keys.iterator();
                List<Integer> headIdList = Arrays.asList(lightHeadKeys);
                while (iterator.hasNext()) {
                    IrData.IrKey irKey = iterator.next();
                    if (headIdList.contains(irKey.fid)) {
                        MyLogger.hlog().v("add fid to head:" + irKey.fid);
                        lightHeadList.add(irKey);
                        iterator.remove();
                    }
                }
                if (!CollectionUtils.isEmpty(lightHeadList)) {
                    keys.addAll(0, lightHeadList);
                }
            }
            alloneData.setIrKeys(keys);
        }
        alloneData.setKeyHashMap(keyHashMap);
        return alloneData;
    }

    /**
     * 某种红外设备，吧这些功能作为主控页的按键
     */
    private static List<Integer> getKeys(int deviceType) {
        // Types with no case get this empty list, so every key of such a device lands in the plain
        // list; the lists built by Arrays.asList are fixed-size views over the static arrays.
        List<Integer> keys = new ArrayList<>();
        switch (deviceType) {
            case 6:
                // concat appends numberKeys, so number fids count as main-page keys for types 6,
                // 7, 32, 59 and 60, while types 58 and 119 leave them out.
                keys = Arrays.asList(concat(tvKeys, numberKeys));
                break;
            case 7:
                keys = Arrays.asList(concat(speakerBoxKeys, numberKeys));
                break;
            case 32:
                keys = Arrays.asList(concat(stbKeys, numberKeys));
                break;
            case 58:
                keys = Arrays.asList(fanKeys);
                break;
            case 59:
                keys = Arrays.asList(concat(tvBoxKeys, numberKeys));
                break;
            case 60:
                keys = Arrays.asList(concat(projectorKeys, numberKeys));
                break;
            case 119:
                keys = Arrays.asList(lightKeys);
                break;
            default:
                break;
        }
        return keys;
    }

    public static boolean isInNumber(int fid){
        Integer[] ints = numberKeys;
        List<Integer> integers = Arrays.asList(ints);
        return integers.contains(fid);
    }
    /**
     * Number fids are excluded even when the type's list contains them: fid 10195 is in both
     * stbKeys and numberKeys, so for type 32 this returns false.
     */
    public static boolean isInMainPage(int fid,int deviceType){
        return (!isInNumber(fid) && getKeys(deviceType).contains(fid));
    }
    /**
     * Arrays.copyOf keeps the runtime array type of first, and second is copied in after first's
     * last element; concat({1,2},{3}) gives {1,2,3}.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Learned-key variant: the same split, but the results go into the learn fields, hasNumber is
     * set to true whatever the keys are, and a null kkIr list leaves an empty map.
     */
    public static AlloneData getAlloneData(KKDevice device, int deviceType) {
        AlloneData alloneData = new AlloneData();
        List<KKIr> keys = new ArrayList<>();
        HashMap<Integer, KKIr> keyHashMap = new HashMap<>();
        List<Integer> mainPageKeyIdList = getKeys(deviceType);
        alloneData.setHasNumber(true);
        if (device.getKkIrList() != null) {
            for (KKIr kkIr : device.getKkIrList()) {
                int fid = kkIr.getFid();
                if (mainPageKeyIdList.contains(fid)) {
                    keyHashMap.put(fid, kkIr);
                } else {
                    keys.add(kkIr);
                }
            }
        }
        if (keys != null && keys.size() > 0) {
            alloneData.setIrLearnKeys(keys);
        }
        alloneData.setKeyLearnHashMap(keyHashMap);
        return alloneData;
    }

    /**
     * 获取指定fid的按键
     */
    public static IrData.IrKey getTvPower(IrData irData, int indexId) {
        // Returns the first key whose fid matches, or null when none does.
        for (IrData.IrKey irKey : irData.keys) {
            if (irKey.fid == indexId) {
                return irKey;
            }
        }
        return null;
    }

    /**
     * 默认4位显示/分隔的加载数据
     */
    public static String getLoadIrData(List<Integer> list, int index) {
        // Count is fixed at 4, so index 4 covers list positions 4 to 7.
        return getLoadIrData(list, 4, index);
    }
    /**
     * 指定第 index+1 到第 index+count 的fid数据
     */
    public static String getLoadIrData(List<Integer> list, int count, int index) {
        StringBuffer buffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            // The loop also stops at the end of the list: for [5,6,7,8,9,10] with count 4 and
            // index 4 it appends "9,10,", and the trailing comma is cut to give "9,10".
            for (int i = index; i < index + count && i < list.size(); i++) {
                buffer.append(list.get(i)).append(",");
            }
            // An index at or past the list size appends nothing, so this returns an empty string
            // instead of calling substring(0, -1), which would throw.
            if (buffer.length() == 0) {
                return "";
            }
            return buffer.substring(0, buffer.lastIndexOf(","));
        }
        return "";
    }
}
