/*
 * Converts server reply JSON, given as org.json arrays and objects, into the app's model objects,
 * lists of models, or untyped lists of maps and primitives. parseByType is the entry point for
 * tabular replies: it matches a data-type name to one list parser and returns that parser's list,
 * or null when nothing matches. Most parsers hand the JSON text to a new Gson or to the project's
 * Json helper, while a few read fields one by one with opt* calls so they can pick key names,
 * defaults and fallbacks. Many parsers fill in a gateway uid that the payload lacks. The only
 * outside state read is the current family, the current user and a cached device model. The
 * parsers differ on bad input: some return null, some return an empty list, and some return the
 * elements parsed before the first failure.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AppMyCenter;
import com.zenlavex.homemate.bo.AppMyCenterLanguage;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppNaviTabLanguage;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppProductTypeLanguage;
import com.zenlavex.homemate.bo.AppService;
import com.zenlavex.homemate.bo.AppServiceLanguage;
import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.DeleteLinkageFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceBrand;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyInvite;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.MessageType;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.StandardIr;
import com.zenlavex.homemate.bo.StandardIrDevice;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.bo.authority.Authority;
import com.zenlavex.homemate.bo.authority.AuthorityDevice;
import com.zenlavex.homemate.bo.authority.AuthorityRoom;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.model.danale.DanaleAccessTokenUserNameBean;
import com.zenlavex.homemate.model.danale.ShareAccoutBean;
import com.zenlavex.homemate.model.family.AuthorityNew;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.sharedPreferences.DeviceModelCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答数据解析
 */

public class ResponseParser {

    /**
     * Routes a server reply table to its list parser by exact, case-sensitive string match on
     * dataType. The uid argument is passed only to the branches that attach a gateway uid. The
     * result is a List<?>, so callers must already know which element type the chosen branch
     * yields. The uid-taking parsers apply uid in different ways: some fill only blank uids, some
     * overwrite every element's uid, and some ignore it.
     */
    public static List<?> parseByType(Context context, String uid, String dataType, JSONArray jsonArray)
            throws JSONException {
        List<?> dataList = null;
        // An empty dataType, a null array or a zero-length array skips every branch, so the method
        // returns null rather than an empty list, and callers must handle null.
        if (!StringUtil.isEmpty(dataType) && jsonArray != null && jsonArray.length() > 0) {
            if (dataType.equals("account")) {
                dataList = parseAccounts(jsonArray);
            } else if (dataType.equals("authorityNew")) {
                dataList = parseAuthorityNews(jsonArray);
            } else if (dataType.equals("authority")) {
                dataList = parseAuthorities(jsonArray);
            } else if (dataType.equals("deviceStatus")) {
                List<DeviceStatus> statuses = parseDeviceStatuses(jsonArray);
                // A uid already present in a status element wins. The argument only fills blanks,
                // so a reply that mixes uids keeps each element's own value.
                if (!TextUtils.isEmpty(uid)) {
                    for (DeviceStatus status : statuses) {
                        if (TextUtils.isEmpty(status.getUid())) {
                            status.setUid(uid);
                        }
                    }
                }
                // The loop above changes the same objects the list holds, so the returned list
                // carries the filled uids.
                dataList = statuses;
            } else if (dataType.equals("deviceJoinIn")) {
                dataList = parseDeviceJoinIns(uid, jsonArray);
            } else if (dataType.equals("device")) {
                List<Device> devices = parseDevices(jsonArray);
                // Same fill-only-blank rule as the status branch above. Each device is also
                // written to the debug log whether or not its uid was filled.
                if (!TextUtils.isEmpty(uid)) {
                    for (Device device : devices) {
                        if (TextUtils.isEmpty(device.getUid())) {
                            device.setUid(uid);
                        }
                        MyLogger.kLog().d(device);
                    }
                }
                dataList = devices;
            } else if (dataType.equals("floor")) {
                dataList = parseFloors(uid, jsonArray);
            } else if (dataType.equals("room")) {
                dataList = parseRooms(uid, jsonArray);
                MyLogger.llog().d("ParseData RoomList:" + jsonArray);
            } else if (dataType.equals("scene")) {
                dataList = parseScenes(uid, jsonArray);
            } else if (dataType.equals("sceneBind")) {
                dataList = parseSceneBinds(jsonArray);
            } else if (dataType.equals("remoteBind")) {
                dataList = parseRemoteBinds(jsonArray);
            } else if (dataType.equals("standardIrDevice")) {
                dataList = parseStandardIrDevices(jsonArray);
            } else if (dataType.equals("deviceIr")) {
                dataList = parseDeviceIrs(jsonArray);
            } else if (dataType.equals("standardIr")) {
                dataList = parseStandardIrs(jsonArray);
            } else if (dataType.equals("timing")) {
                dataList = parseTimings(uid, jsonArray);
            } else if (dataType.equals("cameraInfo")) {
                dataList = parseCameraInfos(uid, jsonArray);
            } else if (dataType.equals("gateway")) {
                dataList = parseGateways(uid, jsonArray);
            } else if (dataType.equals("userGatewayBind")) {
                dataList = parseUserGatewayBinds(jsonArray);
            } else if (dataType.equals("message")) {
                dataList = parseMessages(jsonArray);
            } else if (dataType.equals("messageCommon")) {
                dataList = parseMessageCommons(jsonArray);
            } else if (dataType.equals("messagePush")) {
                dataList = parseMessagePushes(jsonArray);
            } else if (dataType.equals("linkage")) {
                dataList = parseLinkages(uid, jsonArray);
            } else if (dataType.equals("linkageCondition")) {
                // Passing "" as linkageId makes parseLinkageConditions write an empty linkageId
                // into each element that lacks one. parseLinkageOutputs, given "", leaves the
                // elements unchanged.
                dataList = parseLinkageConditions(uid, "", jsonArray);
            } else if (dataType.equals("linkageOutput")) {
                dataList = parseLinkageOutputs(uid, "", jsonArray);
            } else if (dataType.equals("frequentlyMode")) {
                dataList = parseFrequentlyModes(jsonArray);
            } else if (dataType.equals("countdown")) {
                dataList = parseCountdowns(jsonArray);
            } else if (dataType.equals("authorizedUnlock")) {
                dataList = parseAuthUnlockDatas(jsonArray);
            } else if (dataType.equals("doorUser")) {
                dataList = parseDoorUserDatas(jsonArray);
            } else if (dataType.equals("dStatus")) {
                dataList = parseDStatuses(jsonArray);
            } else if (dataType.equals("mStatus")) {
                dataList = parseMStatuses(jsonArray);
            } else if (dataType.equals("rStatus")) {
                dataList = parseRStatuses(jsonArray);
            } else if (dataType.equals("security")) {
                // This parser takes the array first and the uid second, unlike the other
                // uid-taking parsers. It overwrites every element's uid, even with an empty or
                // null uid.
                dataList = parseSecurities(jsonArray, uid);
            } else if (dataType.equals("thirdAccount")) {
                dataList = parseThirdAccounts(uid, jsonArray);
            } else if (dataType.equals("kkDevice")) {
                dataList = parseKkDevices(jsonArray);
            } else if (dataType.equals("kkIr")) {
                dataList = parseKkIrs(jsonArray);
            } else if (dataType.equals("channelCollection")) {
                dataList = parseChannelCollections(jsonArray);
            } else if (dataType.equals("energyUpload")) {
                dataList = parseEnergyUploads(jsonArray);
            } else if (dataType.equals("energyUploadDay")) {
                dataList = parseEnergyUploadDays(jsonArray);
            } else if (dataType.equals("energyUploadWeek")) {
                dataList = parseEnergyUploadWeeks(jsonArray);
            } else if (dataType.equals("energyUploadMonth")) {
                dataList = parseEnergyUploadMonths(jsonArray);
            } else if (dataType.equals("timingGroup")) {
                dataList = parseTimingGroups(uid, jsonArray);
            } else if (dataType.equals("deviceSetting")) {
                dataList = parseDeviceSettings(jsonArray);
            } else if (dataType.equals("statusRecord")) {
                dataList = parseStatusRecords(jsonArray);
            } else if (dataType.equals("securityWarning")) {
                dataList = parseSecurityWarnings(jsonArray);
            } else if (dataType.equals("warningMember")) {
                dataList = parseWarningMembers(jsonArray);
            } else if (dataType.equals("sensorDataDay")) {
                dataList = parseAvgConcentrationDays(jsonArray);
            } else if (dataType.equals("sensorDataWeek")) {
                dataList = parseAvgConcentrationWeeks(jsonArray);
            } else if (dataType.equals("sensorDataMonth")) {
                dataList = parseAvgConcentrationMonths(jsonArray);
            } else if (dataType.equals("sensorEvent")) {
                dataList = parseSensorEvents(jsonArray);
            } else if (dataType.equals("sensorDataLast")) {
                dataList = parseSensorDatas(jsonArray);
            } else if (dataType.equals("family")) {
                dataList = parseFamilies(jsonArray);
            } else if (dataType.equals("familyInvite")) {
                dataList = parseFamilyInvites(jsonArray);
            } else if (dataType.equals("familyMember")) {
                dataList = parseFamilyMembers(jsonArray);
            } else if (dataType.equals("deviceBrand")) {
                dataList = parseDeviceBrands(jsonArray);
            } else if (dataType.equals("doorUserBind")) {
                dataList = parseDoorUserBinds(jsonArray);
            } else if (dataType.equals("messageType")) {
                dataList = parseMessageTypes(jsonArray);
            } else if (dataType.equals("theme")) {
                dataList = parseThemes(jsonArray);
            }
        }
        // Stays null for an empty input and for any dataType that no branch above matches. For
        // example, "Device" with a capital D returns null because the matching is exact.
        return dataList;
    }

    /**
     * Gson list pattern used throughout this class. The anonymous TypeToken subclass keeps the
     * generic element type at runtime despite erasure, so Gson builds Account objects instead of
     * untyped maps.
     */
    private static List<Account> parseAccounts(JSONArray jsonArray) {
        Type type = new TypeToken<List<Account>>() {
        }.getType();
        // The org.json array is written back out as text and parsed again by Gson. Gson throws a
        // JsonSyntaxException out of this method if an element's fields don't fit the model.
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * A null object gives null. Any exception from the project's Json helper is printed and
     * logged, and also gives null, so callers can't tell a bad payload from an absent one.
     */
    public static Account parseAccount(JSONObject jsonObject) throws JSONException {
        Account account = null;
        if (jsonObject != null) {
            try {
                account = Json.get().toObject(jsonObject.toString(),
                        Account.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return account;
    }

    /**
     * Per-element loop pattern. A JSONException from getJSONObject ends the whole loop, and the
     * list parsed so far is returned. For example, with [obj, "x", obj] only the first element
     * comes back, and the third is never read.
     */
    private static List<ThirdAccount> parseThirdAccounts(String uid, JSONArray jsonArray) {
        List<ThirdAccount> thirdAccounts = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ThirdAccount thirdAccount = parseThirdAccount(uid, jsonObject);
                thirdAccounts.add(thirdAccount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return thirdAccounts;
    }

    /**
     * The uid argument is applied only when the parsed account has no uid of its own. A JSON null
     * for the whole object becomes the text "null", for which Gson returns null, and the getUid
     * call then fails.
     */
    public static ThirdAccount parseThirdAccount(String uid, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        ThirdAccount thirdAccount = gson.fromJson(jsonObject.toString(), ThirdAccount.class);
        if (TextUtils.isEmpty(thirdAccount.getUid())) {
            thirdAccount.setUid(uid);
        }
        return thirdAccount;
    }

    private static List<AuthorityNew> parseAuthorityNews(JSONArray jsonArray) {
        Type type = new TypeToken<List<AuthorityNew>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    private static List<Authority> parseAuthorities(JSONArray jsonArray) {
        Type type = new TypeToken<List<Authority>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Parses the whole array in one Gson call and logs each status. It doesn't fill uids, so
     * parseByType does that afterwards.
     */
    public static List<DeviceStatus> parseDeviceStatuses(JSONArray jsonArray) {
        Type type = new TypeToken<List<DeviceStatus>>() {
        }.getType();
        Gson gson = new Gson();
        List<DeviceStatus> statuses = gson.fromJson(jsonArray.toString(), type);
        if (CollectionUtils.isNotEmpty(statuses)) {
            for (DeviceStatus status : statuses) {
                MyLogger.kLog().d(status);
            }
        }
        return statuses;
    }

    /**
     * This single-object parser overwrites the status's own uid whenever the uid argument is
     * non-empty. The list path in parseByType only fills blank uids.
     */
    public static DeviceStatus parseDeviceStatus(String uid, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        DeviceStatus status = gson.fromJson(jsonObject.toString(), DeviceStatus.class);
        if (!TextUtils.isEmpty(uid)) {
            status.setUid(uid);
        }
        return status;
    }

    /**
     * Same loop pattern as parseThirdAccounts: the first non-object element stops parsing, and the
     * earlier join-ins are kept.
     */
    private static List<DeviceJoinIn> parseDeviceJoinIns(String uid, JSONArray jsonArray) {
        List<DeviceJoinIn> deviceJoinIns = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DeviceJoinIn deviceJoinIn = parseDeviceJoinIn(uid, jsonObject);
                deviceJoinIns.add(deviceJoinIn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return deviceJoinIns;
    }

    /**
     * Built field by field rather than through Gson. This lets the endpoint count come from the
     * JSON key "endpointNum" and the update time go through parseUpdateTime's choice between
     * seconds and a date string.
     */
    public static DeviceJoinIn parseDeviceJoinIn(String uid, JSONObject jsonObject) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null. Without this check,
        // org.json's optString would return the text "null" for an explicit null and replace the
        // caller's uid.
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        // A missing key gives "" for strings and 0 for ints, so an incomplete join-in record still
        // builds with zeroed counts instead of failing.
        String joinInId = jsonObject.optString("joinInId");
        int capabilities = jsonObject.optInt("capabilities");
        int activeType = jsonObject.optInt("activeType");
        int endPointNm = jsonObject.optInt("endpointNum");
        int actualNum = jsonObject.optInt("actualNum");
        int delFlag = jsonObject.optInt("delFlag");
        String extAddr = jsonObject.optString("extAddr");
        // Uses the shared conversion, so updateTimeSec 1500 gives 1500000 ms, and a record with
        // neither key gives 0.
        long updateTime = ResponseParser.parseUpdateTime(jsonObject);
        DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
        deviceJoinIn.setUid(uid);
        deviceJoinIn.setJoinInId(joinInId);
        deviceJoinIn.setCapabilities(capabilities);
        deviceJoinIn.setActiveType(activeType);
        deviceJoinIn.setEndpointNum(endPointNm);
        deviceJoinIn.setUpdateTime(updateTime);
        deviceJoinIn.setDelFlag(delFlag);
        deviceJoinIn.setExtAddr(extAddr);
        deviceJoinIn.setActualNum(actualNum);
        return deviceJoinIn;
    }

    public static List<FrequentlyMode> parseFrequentlyModes(JSONArray jsonArray) {
        Type type = new TypeToken<List<FrequentlyMode>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<AuthUnlockData> parseAuthUnlockDatas(JSONArray jsonArray) {
        Type type = new TypeToken<List<AuthUnlockData>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Every parsed door user is logged one by one. When the list is null or empty, the list itself
     * is logged once instead, so an empty reply still leaves a log line.
     */
    public static List<DoorUserData> parseDoorUserDatas(JSONArray jsonArray) {
        Type type = new TypeToken<List<DoorUserData>>() {
        }.getType();
        List<DoorUserData> doorUsers = new Gson().fromJson(jsonArray.toString(), type);
        if (CollectionUtils.isNotEmpty(doorUsers)) {
            for (DoorUserData doorUser : doorUsers) {
                MyLogger.kLog().d(doorUser);
            }
        } else {
            MyLogger.kLog().d(doorUsers);
        }

        return doorUsers;
    }

    /**
     * Parses without a model class. Under Gson's default untyped mapping, JSON objects become
     * maps, numbers become Double and arrays become lists. Callers must cast each element
     * themselves.
     */
    public static List<Object> parseRawObjectList(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Takes the raw JSON text rather than an org.json object. Gson returns null for a null or
     * empty string, so callers get null rather than an exception in that case.
     */
    public static DistributionBoxData parseDistributionBox(String dataString) {
        Gson gson = new Gson();
        return gson.fromJson(dataString, DistributionBoxData.class);
    }

    public static List<SensorHourData> parseSensorHourDatas(JSONArray jsonArray) {
        Type type = new TypeToken<List<SensorHourData>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Untyped like parseRawObjectList. The elements are maps, not model objects.
     */
    public static List<Object> parseRStatuses(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<KKDevice> parseKkDevices(JSONArray jsonArray) {
        Type type = new TypeToken<List<KKDevice>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<KKIr> parseKkIrs(JSONArray jsonArray) {
        Type type = new TypeToken<List<KKIr>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Raw-string parser like parseDistributionBox. An empty string gives null.
     */
    public static KKDevice parseKkDevice(String dataString) {
        Gson gson = new Gson();
        return gson.fromJson(dataString, KKDevice.class);
    }

    public static KKIr parseKkIr(String dataString) {
        Gson gson = new Gson();
        return gson.fromJson(dataString, KKIr.class);
    }

    /**
     * 解析多个设备设置集合
     *
     * @param jsonArray
     * @return
     */
    public static List<DeviceSetting> parseDeviceSettings(JSONArray jsonArray) {
        Type type = new TypeToken<List<DeviceSetting>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * 解析多个Family集合
     *
     * @param jsonArray
     * @return
     */
    public static List<Family> parseFamilies(JSONArray jsonArray) {
        Type type = new TypeToken<List<Family>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * 解析多个FamilyMember集合
     *
     * @param jsonArray
     * @return
     */
    public static List<FamilyMember> parseFamilyMembers(JSONArray jsonArray) {
        Type type = new TypeToken<List<FamilyMember>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<Object> parseObjectList(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * 解析多个房间的亲友授权集合
     *
     * @param jsonArray
     * @return
     */
    public static List<AuthorityRoom> parseAuthorityRooms(JSONArray jsonArray) {
        Type type = new TypeToken<List<AuthorityRoom>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }


    public static List<Object> parseObjects(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * 解析多个设备的亲友授权集合
     *
     * @param jsonArray
     * @return
     */
    public static List<AuthorityDevice> parseAuthorityDevices(JSONArray jsonArray) {
        Type type = new TypeToken<List<AuthorityDevice>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<Object> parseGenericList(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * 解析多个家庭邀请集合
     *
     * @param jsonArray
     * @return
     */
    public static List<FamilyInvite> parseFamilyInvites(JSONArray jsonArray) {
        Type type = new TypeToken<List<FamilyInvite>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * 解析Family
     *
     * @param jsonObject
     * @return
     */
    public static Family parseFamily(JSONObject jsonObject) {
        Family temp = null;
        // isNull guards both a missing key and an explicit JSON null, so the result is null
        // instead of Gson being fed the text "null". When the key holds an object, optString
        // returns its JSON text, which Gson then parses.
        if (!jsonObject.isNull("family")) {
            Gson gson = new Gson();
            temp = gson.fromJson(jsonObject.optString("family"), Family.class);
        }
        return temp;
    }

    /**
     * Parses in one Gson call, then writes each record to the debug log. A zero-length array comes
     * back as an empty list and logs nothing.
     */
    public static List<StatusRecord> parseStatusRecords(JSONArray jsonArray) {
        Type type = new TypeToken<List<StatusRecord>>() {
        }.getType();
        List<StatusRecord> statuses = new Gson().fromJson(jsonArray.toString(), type);
        if (CollectionUtils.isNotEmpty(statuses)) {
            for (StatusRecord status : statuses) {
                MyLogger.kLog().d(status);
            }
        }
        return statuses;
    }

    public static List<DistributionBoxCacheData> parseDistributionBoxCaches(JSONArray jsonArray) {
        Type type = new TypeToken<List<DistributionBoxCacheData>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<Object> parseUntypedObjects(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Unlike the day, week and month variants below, this one keeps each energy record as an
     * untyped map.
     */
    public static List<Object> parseEnergyUploads(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<EnergyUploadDay> parseEnergyUploadDays(JSONArray jsonArray) {
        Type type = new TypeToken<List<EnergyUploadDay>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<EnergyUploadWeek> parseEnergyUploadWeeks(JSONArray jsonArray) {
        Type type = new TypeToken<List<EnergyUploadWeek>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<EnergyUploadMonth> parseEnergyUploadMonths(JSONArray jsonArray) {
        Type type = new TypeToken<List<EnergyUploadMonth>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    // 解析平均浓度 天
    public static List<AvgConcentrationDay> parseAvgConcentrationDays(JSONArray jsonArray) {
        Type type = new TypeToken<List<AvgConcentrationDay>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    // 解析平均浓度 周
    public static List<AvgConcentrationWeek> parseAvgConcentrationWeeks(JSONArray jsonArray) {
        Type type = new TypeToken<List<AvgConcentrationWeek>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    // 解析平均浓度 月
    public static List<AvgConcentrationMonth> parseAvgConcentrationMonths(JSONArray jsonArray) {
        Type type = new TypeToken<List<AvgConcentrationMonth>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    // 解析传感器数据
    public static List<SensorData> parseSensorDatas(JSONArray jsonArray) {
        Type type = new TypeToken<List<SensorData>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    // 解析传感器事件列表
    public static List<SensorEvent> parseSensorEvents(JSONArray jsonArray) {
        Type type = new TypeToken<List<SensorEvent>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }


    /**
     * Private and reached only through the "deviceBrand" branch of parseByType.
     */
    private static List<DeviceBrand> parseDeviceBrands(JSONArray jsonArray) {
        Type type = new TypeToken<List<DeviceBrand>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<Object> parseDStatuses(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<Object> parseMStatuses(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * This parser doesn't fill uids. parseByType fills blank uids after calling it.
     */
    public static List<Device> parseDevices(JSONArray jsonArray) {
        Type type = new TypeToken<List<Device>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Parses one device and may replace its model with a cached value. The uid argument both fills
     * a blank device uid and selects the cache entry.
     */
    public static Device parseDevice(String uid, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        Device device = gson.fromJson(jsonObject.toString(), Device.class);

        // The uid argument only fills in: a device whose JSON already has a uid keeps it.
        if (!TextUtils.isEmpty(uid) && TextUtils.isEmpty(device.getUid())) {
            device.setUid(uid);
        }

        // Only devices the product manager classes as CLH by device type take the model override.
        if (ProductManager.getInstance().isCLH(device.getDeviceType())) {
            // The cache is read with the uid argument, not the device's own uid. When no cached
            // model is stored, the model from the JSON stays.
            String model = DeviceModelCache.getModel(ViHomeApplication.getAppContext(), uid);
            if (!StringUtil.isEmpty(model)) {
                device.setModel(model);
            }
        }
        return device;
    }

    /**
     * Same loop pattern as the other per-element parsers: it stops at the first element that isn't
     * a JSON object and keeps the earlier ones.
     */
    public static ArrayList<ClotheShorseAllStatus> parseClotheShorseAllStatuses(JSONArray objectsJson) {
        ArrayList<ClotheShorseAllStatus> list = new ArrayList<>();
        int size = objectsJson.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = objectsJson.getJSONObject(i);
                ClotheShorseAllStatus status = parseClotheShorseAllStatus(jsonObject);
                list.add(status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return list;
    }

    public static ClotheShorseAllStatus parseClotheShorseAllStatus(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), ClotheShorseAllStatus.class);
    }

    public static ClotheShorseCountdown parseClotheShorseCountdown(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), ClotheShorseCountdown.class);
    }

    /**
     * Builds a Device by hand instead of through Gson. Each field has an explicit default when its
     * key is missing or null, and both timestamps are worked out here.
     */
    public static Device parseDeviceFields(String uid, JSONObject jsonObject) throws JSONException {
        // A uid in the JSON replaces the argument. The argument is used only when the key is
        // missing or null.
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        // String ids default to "" and numeric ids default to 0 when absent, so later setters
        // never receive the text "null".
        String deviceId = "";
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.optString("deviceId");
        }
        int endPointNm = 0;
        if (!jsonObject.isNull("endpoint")) {
            endPointNm = jsonObject.optInt("endpoint");
        }
        int profileID = 0;
        if (!jsonObject.isNull("profileID")) {
            profileID = jsonObject.optInt("profileID");
        }
        int appDeviceId = 0;
        if (!jsonObject.isNull("appDeviceId")) {
            appDeviceId = jsonObject.optInt("appDeviceId");
        }
        int deviceType = 0;
        if (!jsonObject.isNull("deviceType")) {
            deviceType = jsonObject.optInt("deviceType");
        }
        String roomId = "";
        if (!jsonObject.isNull("roomId")) {
            roomId = jsonObject.optString("roomId");
        }
        String irDeviceId = "";
        if (!jsonObject.isNull("irDeviceId")) {
            irDeviceId = jsonObject.optString("irDeviceId");
        }

        // company and model stay null rather than "" when absent, so callers can tell a missing
        // value from an empty one.
        String company = null;
        if (!jsonObject.isNull("company")) {
            company = jsonObject.optString("company");
        }
        String model = null;
        if (!jsonObject.isNull("model")) {
            model = jsonObject.optString("model");
        }
        // Prefers updateTimeSec when present. Otherwise the updateTime date string is converted to
        // milliseconds.
        long updateTime = ResponseParser.parseUpdateTime(jsonObject);

        // 创建时间取自 updateTime 字段
        String createTimeStr = jsonObject.optString("updateTime");
        int delFlag = jsonObject.optInt("delFlag");
        String extAddr = jsonObject.optString("extAddr");
        String deviceName = jsonObject.optString("deviceName");

        Device device = new Device();
        device.setUid(uid);
        device.setDeviceId(deviceId);
        device.setEndpoint(endPointNm);
        device.setProfileID(profileID);
        device.setAppDeviceId(appDeviceId);
        device.setDeviceType(deviceType);
        device.setRoomId(roomId);
        device.setIrDeviceId(irDeviceId);
        device.setUpdateTime(updateTime);

        // The create time is taken from the updateTime text, not a createTime key. When
        // updateTimeSec is also present, the two timestamps come from different fields and can
        // differ.
        device.setCreateTime(DateUtil.dateStrToMillisecond(createTimeStr));
        device.setDelFlag(delFlag);
        device.setExtAddr(extAddr);
        device.setDeviceName(deviceName);
        device.setCompany(company);
        device.setModel(model);
        return device;
    }

    /**
     * The uid argument isn't applied to floors. Each floor is logged as it is parsed.
     */
    private static List<Floor> parseFloors(String uid, JSONArray jsonArray) {
        Type type = new TypeToken<List<Floor>>() {
        }.getType();
        List<Floor> floors = new Gson().fromJson(jsonArray.toString(), type);
        for (Floor floor : floors) {
            MyLogger.kLog().d(floor);
        }
        return floors;
    }

    /**
     * A null object gives null, and any helper failure is logged and also gives null, the same as
     * parseAccount.
     */
    public static Floor parseFloor(JSONObject jsonObject) throws JSONException {
        Floor floor = null;
        if (jsonObject != null) {
            try {
                floor = Json.get().toObject(jsonObject.toString(),
                        Floor.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return floor;
    }

    /**
     * Rooms keep whatever uid their JSON carries, because the argument isn't applied.
     */
    private static List<Room> parseRooms(String uid, JSONArray jsonArray) {
        Type type = new TypeToken<List<Room>>() {
        }.getType();
        List<Room> rooms = new Gson().fromJson(jsonArray.toString(), type);
        for (Room room : rooms) {
            MyLogger.kLog().d(room);
        }
        return rooms;
    }

    /**
     * Same null-tolerant helper pattern as parseFloor.
     */
    public static Room parseRoom(JSONObject jsonObject) throws JSONException {
        Room room = null;
        if (jsonObject != null) {
            try {
                room = Json.get().toObject(jsonObject.toString(),
                        Room.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return room;
    }

    private static List<Scene> parseScenes(String uid, JSONArray jsonArray) {
        Type type = new TypeToken<List<Scene>>() {
        }.getType();
        List<Scene> scenes = new Gson().fromJson(jsonArray.toString(), type);
        if (CollectionUtils.isNotEmpty(scenes)) {
            for (Scene scene : scenes) {
                MyLogger.kLog().d(scene);
            }
        }
        return scenes;
    }

    /**
     * Goes through the project's Json helper instead of Gson. The uid argument isn't applied, and
     * exceptions pass to the caller.
     */
    public static Scene parseScene(String uid, JSONObject jsonObject) throws JSONException {
        return Json.get().toObject(jsonObject.toString(),
                Scene.class);
    }

    /**
     * A Gson-based alternative to parseScene for callers that want Gson's field mapping.
     */
    public static Scene parseSceneGson(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), Scene.class);
    }

    /**
     * Same loop pattern as parseThirdAccounts: a non-object element ends the loop, and the earlier
     * binds are kept.
     */
    public static List<SceneBind> parseSceneBinds(JSONArray jsonArray) {
        List<SceneBind> sceneBinds = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SceneBind sceneBind = parseSceneBind(jsonObject);
                sceneBinds.add(sceneBind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return sceneBinds;
    }

    /**
     * Builds failure records by hand: the bind id comes from "sceneBindId" and the result code
     * from "status".
     */
    public static List<BindFail> parseBindFails(JSONArray jsonArray) {
        List<BindFail> fails = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BindFail bindFail = new BindFail();
                // A missing key gives "" for the id and 0 for the result.
                String bindId = jsonObject.optString("sceneBindId");
                int result = jsonObject.optInt("status");
                bindFail.setBindId(bindId);
                bindFail.setResult(result);
                fails.add(bindFail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return fails;
    }

    public static SceneBind parseSceneBind(JSONObject jsonObject) throws JSONException {
        // The raw object is written to the log before parsing, so every scene bind parsed here
        // appears in the log.
        MyLogger.commLog().d("jsonObject:" + jsonObject);
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), SceneBind.class);
    }

    /**
     * Uses the Json helper's array-class form, then logs each remote bind.
     */
    public static List<RemoteBind> parseRemoteBinds(JSONArray jsonArray) {
        List<RemoteBind> remoteBinds = Json.get().toList(jsonArray.toString(), RemoteBind[].class);
        for (RemoteBind rb : remoteBinds
                ) {
            MyLogger.kLog().d(rb);
        }
        return remoteBinds;
    }

    /**
     * Like parseFamily, reads a nested "remoteBind" key and returns null when it is missing or
     * JSON null.
     */
    public static RemoteBind parseRemoteBind(JSONObject jsonObject) {
        RemoteBind remoteBind = null;
        if (!jsonObject.isNull("remoteBind")) {
            Gson gson = new Gson();
            remoteBind = gson.fromJson(jsonObject.optString("remoteBind"), RemoteBind.class);
        }
        return remoteBind;
    }

    /**
     * Collects one id per element with parseBindId, so the result has exactly as many entries as
     * the array.
     */
    public static List<String> parseSceneBindIds(String uid, JSONArray jsonArray) {
        List<String> sceneBindIds = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String sceneBindId = parseBindId(uid, jsonObject);
            sceneBindIds.add(sceneBindId);
        }
        return sceneBindIds;
    }

    /**
     * Scene and remote bind replies share this reader. For example, {"remoteBindId":"r1"} gives
     * "r1", and an object with neither key gives "".
     */
    public static String parseBindId(String uid, JSONObject jsonObject) {
        String bindId = jsonObject.optString("sceneBindId", "");
        if (TextUtils.isEmpty(bindId)) {
            bindId = jsonObject.optString("remoteBindId", "");
        }
        return bindId;
    }

    /**
     * Unlike parseBindFails, this reads the error code and item index through parseBindFail and
     * also accepts remote bind ids.
     */
    public static List<BindFail> parseBindFailList(String uid, JSONArray jsonArray) {
        List<BindFail> fails = new ArrayList<>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            BindFail fail = parseBindFail(uid, jsonObject);
            fails.add(fail);
        }
        return fails;
    }

    public static BindFail parseBindFail(String uid, JSONObject jsonObject) {
        MyLogger.commLog().w("jsonObject:" + jsonObject);
        // itemId is -1 when absent, which keeps it apart from a real index 0.
        int itemId = jsonObject.optInt("itemId", -1);
        String bindId = jsonObject.optString("sceneBindId", "");
        if (TextUtils.isEmpty(bindId)) {
            bindId = jsonObject.optString("remoteBindId", "");
        }

        // The result comes from "errorCode" here, while parseBindFails reads "status". A missing
        // errorCode gives 0.
        int result = jsonObject.optInt("errorCode");
        BindFail fail = new BindFail();
        fail.setItemId(itemId);
        fail.setBindId(bindId);
        fail.setResult(result);
        return fail;
    }

    private static List<StandardIrDevice> parseStandardIrDevices(JSONArray jsonArray) {
        Type type = new TypeToken<List<StandardIrDevice>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    private static List<StandardIr> parseStandardIrs(JSONArray jsonArray) {
        Type type = new TypeToken<List<StandardIr>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    private static List<DeviceIr> parseDeviceIrs(JSONArray jsonArray) {
        Type type = new TypeToken<List<DeviceIr>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * The uid argument always replaces the parsed uid, even when it is null or empty.
     */
    public static DeviceIr parseDeviceIr(String uid, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        DeviceIr deviceIr = gson.fromJson(jsonObject.toString(), DeviceIr.class);
        deviceIr.setUid(uid);
        return deviceIr;
    }

    /**
     * Overwrites every timing's uid when uid is non-empty. An empty uid leaves each timing's own
     * value.
     */
    public static List<Timing> parseTimings(String uid, JSONArray jsonArray) {
        Type type = new TypeToken<List<Timing>>() {
        }.getType();
        List<Timing> timings = new Gson().fromJson(jsonArray.toString(), type);

        if (timings != null && !StringUtil.isEmpty(uid)) {
            for (Timing timing : timings) {
                timing.setUid(uid);
            }
        }
        return timings;
    }

    /**
     * Same Gson mapping as parseTimings, but with no uid step.
     */
    public static List<Timing> parseTimingList(JSONArray jsonArray) {
        Type type = new TypeToken<List<Timing>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static Timing parseTiming(JSONObject jsonObject) throws JSONException {

        Gson gson = new Gson();

        Timing timeing = gson.fromJson(jsonObject.toString(), Timing.class);

        return timeing;
    }

    /**
     * The uid argument always replaces the parsed uid, like parseDeviceIr.
     */
    public static Countdown parseCountdown(String uid, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();

        Countdown countdown = gson.fromJson(jsonObject.toString(), Countdown.class);
        countdown.setUid(uid);
        return countdown;
    }


    /**
     * Reached through parseByType's "countdown" branch, which passes no uid, so countdowns keep
     * the uid from their JSON.
     */
    private static List<Countdown> parseCountdowns(JSONArray jsonArray) {
        Type type = new TypeToken<List<Countdown>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Same loop pattern as parseThirdAccounts, applied to camera info.
     */
    private static List<CameraInfo> parseCameraInfos(String uid, JSONArray jsonArray) {
        List<CameraInfo> cameraInfos = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CameraInfo cameraInfo = parseCameraInfo(uid, jsonObject);
                cameraInfos.add(cameraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return cameraInfos;
    }

    /**
     * Fills the uid only when the camera's JSON has none.
     */
    public static CameraInfo parseCameraInfo(String uid, JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        CameraInfo cameraInfo = gson.fromJson(jsonObject.toString(), CameraInfo.class);
        if (TextUtils.isEmpty(cameraInfo.getUid())) {
            cameraInfo.setUid(uid);
        }
        return cameraInfo;
    }

    /**
     * Same loop pattern as parseThirdAccounts. The uid argument is handed to parseLinkage, and
     * each linkage is logged after it is added.
     */
    private static List<Linkage> parseLinkages(String uid, JSONArray jsonArray) {
        List<Linkage> linkages = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Linkage linkage = parseLinkage(uid, jsonObject);
                linkages.add(linkage);

                MyLogger.kLog().d(linkage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return linkages;
    }

    /**
     * A null object gives null. The uid argument isn't applied to the linkage.
     */
    public static Linkage parseLinkage(String uid, JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return null;
        }
        Gson gson = new Gson();

        Linkage linkage = gson.fromJson(jsonObject.toString(), Linkage.class);

        return linkage;
    }

    /**
     * The uid argument isn't used. Exceptions from the Json helper pass to the caller.
     */
    public static LinkageCondition parseLinkageCondition(String uid, JSONObject jsonObject) throws JSONException {
        return Json.get().toObject(jsonObject.toString(), LinkageCondition.class);
    }

    /**
     * Writes linkageId into the caller's JSONObject before parsing, so the caller's object is
     * changed. The key is replaced only when a non-empty linkageId is given.
     */
    public static LinkageOutput parseLinkageOutput(String uid, String linkageId, JSONObject jsonObject) throws JSONException {
        if (!StringUtil.isEmpty(linkageId)) {
            jsonObject.put("linkageId", linkageId);
        }
        return Json.get().toObject(jsonObject.toString(), LinkageOutput.class);
    }

    /**
     * A null or zero-length array gives null, not an empty list.
     */
    public static List<LinkageCondition> parseLinkageConditions(String uid, String linkageId, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<LinkageCondition> conditions = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Writes the given linkageId into the caller's object only when the element lacks
                // one or has an explicit null. With linkageId "" from parseByType, such elements
                // get an empty id.
                if (jsonObject.isNull("linkageId")) {
                    jsonObject.put("linkageId", linkageId);
                }
                LinkageCondition condition = parseLinkageCondition(uid, jsonObject);
                conditions.add(condition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return conditions;
    }

    /**
     * Returns null for a null or empty array. Otherwise it builds one failure record per element,
     * which can describe either a condition or an output.
     */
    public static List<LinkageFail> parseLinkageFails(String uid, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<LinkageFail> fails = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                LinkageFail fail = new LinkageFail();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String linkageId = jsonObject.optString("linkageOutputId");
                // has() is true whenever the key exists, so the condition id wins over the output
                // id. For example, {"linkageOutputId":"o1","linkageConditionId":"c1","status":3}
                // gives id "c1" and result 3.
                if (jsonObject.has("linkageConditionId")) {
                    linkageId = jsonObject.optString("linkageConditionId");
                }
                int result = jsonObject.optInt("status", 0);
                fail.setLinkageId(linkageId);
                fail.setResult(result);
                fails.add(fail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return fails;
    }

    /**
     * A null or empty array gives null. A JSONException from getString stops the loop, and the
     * strings read so far are returned.
     */
    public static List<String> parseStrings(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<String> strings = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                String element = jsonArray.getString(i);
                strings.add(element);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return strings;
    }

    /**
     * Each failure record takes its uid from the element, not from any argument. A missing status
     * gives 0.
     */
    public static List<DeleteLinkageFail> parseDeleteLinkageFails(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<DeleteLinkageFail> fails = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DeleteLinkageFail fail = new DeleteLinkageFail();
                String uid = jsonObject.optString("uid");
                int status = jsonObject.optInt("status");
                fail.setUid(uid);
                fail.setStatus(status);
                fails.add(fail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return fails;
    }

    /**
     * Returns null for a null or empty array. Each element goes through parseLinkageOutput, which
     * may write linkageId into the caller's array elements.
     */
    public static List<LinkageOutput> parseLinkageOutputs(String uid, String linkageId, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<LinkageOutput> conditions = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LinkageOutput condition = parseLinkageOutput(uid, linkageId, jsonObject);
                conditions.add(condition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return conditions;
    }

    /**
     * Fills the uid argument only into gateways whose own uid is blank.
     */
    private static List<Gateway> parseGateways(String uid, JSONArray jsonArray) {
        Type type = new TypeToken<List<Gateway>>() {
        }.getType();
        List<Gateway> gateways = new Gson().fromJson(jsonArray.toString(), type);
        if (CollectionUtils.isNotEmpty(gateways)) {
            for (Gateway gateway : gateways) {
                if (TextUtils.isEmpty(gateway.getUid())) {
                    gateway.setUid(uid);
                }
            }
        }
        return gateways;
    }

    /**
     * Guards against a null helper result before the uid fill.
     */
    public static Gateway parseGateway(String uid, JSONObject jsonObject) throws JSONException {
        Gateway gateway = Json.get().toObject(jsonObject.toString(),
                Gateway.class);
        if (gateway != null && TextUtils.isEmpty(gateway.getUid())) {
            gateway.setUid(uid);
        }
        return gateway;
    }

    private static List<UserGatewayBind> parseUserGatewayBinds(JSONArray jsonArray) {
        Type type = new TypeToken<List<UserGatewayBind>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Same null-tolerant helper pattern as parseAccount.
     */
    public static UserGatewayBind parseUserGatewayBind(JSONObject jsonObject) throws JSONException {
        UserGatewayBind userGatewayBind = null;
        if (jsonObject != null) {
            try {
                userGatewayBind = Json.get().toObject(jsonObject.toString(),
                        UserGatewayBind.class);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return userGatewayBind;
    }

    /**
     * Same loop pattern as parseThirdAccounts: the first non-object element stops the loop.
     */
    public static List<Message> parseMessages(JSONArray jsonArray) {
        List<Message> messages = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Message message = parseMessage(jsonObject);
                messages.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return messages;
    }

    /**
     * Built field by field, with a default for each missing key, and dates converted to
     * milliseconds.
     */
    public static Message parseMessage(JSONObject jsonObject) throws JSONException {
        String messageId = jsonObject.optString("messageId");
        String userId = jsonObject.optString("userId");
        String deviceId = jsonObject.optString("deviceId");
        String text = jsonObject.optString("text");
        int readType = jsonObject.optInt("readType");
        // time is read as an int, so a value beyond the int range won't come through unchanged.
        int time = jsonObject.optInt("time");
        int deviceType = jsonObject.optInt("deviceType");
        int value1 = jsonObject.optInt("value1");
        int value2 = jsonObject.optInt("value2");
        int value3 = jsonObject.optInt("value3");
        int value4 = jsonObject.optInt("value4");
        long createTime = 0L;
        // createTime stays 0 when the key is missing or null. Otherwise its date text is converted
        // with DateUtil.
        if (!jsonObject.isNull("createTime")) {
            createTime = DateUtil.dateStrToMillisecond(jsonObject.optString("createTime"));
        }
        int delFlag = 0;
        // has() admits an explicit null, and optInt then falls back to 0, which matches the
        // default.
        if (jsonObject.has("delFlag")) {
            delFlag = jsonObject.optInt("delFlag");
        }
        Message message = new Message();
        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setText(text);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        message.setCreateTime(createTime);
        // Goes through parseUpdateTime, so a seconds field takes priority over the updateTime
        // string.
        message.setUpdateTime(ResponseParser.parseUpdateTime(jsonObject));
        message.setDelFlag(delFlag);
        return message;
    }

    public static List<MessageCommon> parseMessageCommons(JSONArray jsonArray) {
        Type type = new TypeToken<List<MessageCommon>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<MessageLast> parseMessageLasts(JSONArray jsonArray) {
        Type type = new TypeToken<List<MessageLast>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<MessageSecurity> parseMessageSecurities(JSONArray jsonArray) {
        Type type = new TypeToken<List<MessageSecurity>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Builds a push message from a reply object. The user id comes from the local user cache, and
     * the family id defaults to the current family.
     */
    public static InfoPushMsg parseInfoPushMsg(Context context, JSONObject jsonObject) throws JSONException {
        String cmd = jsonObject.optString("cmd");
        // getLong throws if "serial" is missing or not a number, so the whole parse fails rather
        // than using a default.
        long serial = jsonObject.getLong("serial");
        String messageId = jsonObject.optString("messageId");
        // The family read from FamilyCache is kept unless the payload names its own familyId.
        String familyId = FamilyCache.getCurrentFamilyId();
        if (!jsonObject.isNull("familyId")) {
            familyId = jsonObject.optString("familyId");
        }

        int infoType = jsonObject.optInt("infoType");
        int action = jsonObject.optInt("action");
        int pageId = jsonObject.optInt("pageId");
        String url = jsonObject.optString("url");
        String text = jsonObject.optString("text");
        // -1 marks a missing messageType, which keeps it apart from a real type 0.
        int messageType = -1;
        if (!jsonObject.isNull("messageType")) {
            messageType = jsonObject.optInt("messageType");
        }

        InfoPushMsg infoPushMsg = new InfoPushMsg();

        // "data" may hold a JSON string or a nested object. optString turns either into text,
        // which is parsed again to pull out deviceId. Text that isn't a JSON object makes the
        // constructor throw, and the exception leaves this method.
        String jsondata = jsonObject.optString("data");
        if (!TextUtils.isEmpty(jsondata)) {
            JSONObject jsonObj = new JSONObject(jsondata);
            if (!jsonObj.isNull("deviceId")) {
                infoPushMsg.setDeviceId(jsonObj.optString("deviceId"));
            }
        }

        String deviceName = jsonObject.optString("deviceName");
        String roomName = jsonObject.optString("roomName");
        infoPushMsg.setCmd(cmd);
        infoPushMsg.setSerial(serial);
        // The user id isn't read from the payload. It comes from the user cache through the
        // context.
        infoPushMsg.setUserId(UserCache.getCurrentUserId(context));
        infoPushMsg.setFamilyId(familyId);
        infoPushMsg.setMessageId(messageId);
        infoPushMsg.setText(text);
        infoPushMsg.setInfoType(infoType);
        infoPushMsg.setAction(action);
        infoPushMsg.setPageId(pageId);
        infoPushMsg.setUrl(url);
        // Every new push message starts marked with an unread value of 0.
        infoPushMsg.setUnRead(0);
        infoPushMsg.setMessageType(messageType);
        infoPushMsg.setDeviceName(deviceName);
        infoPushMsg.setRoomName(roomName);
        // The raw data text is stored as well, so callers can read fields beyond deviceId.
        infoPushMsg.setJsonData(jsondata);
        return infoPushMsg;
    }

    private static List<MessagePush> parseMessagePushes(JSONArray jsonArray) {
        Type type = new TypeToken<List<MessagePush>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Reads a nested "messagePush" key and returns null when it is missing or JSON null.
     */
    public static MessagePush parseMessagePush(JSONObject jsonObject) throws JSONException {
        MessagePush messagePush = null;
        if (!jsonObject.isNull("messagePush")) {
            Gson gson = new Gson();
            String strJson = jsonObject.optString("messagePush");
            messagePush = gson.fromJson(strJson, MessagePush.class);
        }
        return messagePush;
    }

    /**
     * Any failure, including a null array, is printed and logged, and an empty list is returned
     * instead, so callers never get an exception from this method.
     */
    public static List<DeviceDesc> parseDeviceDescs(JSONArray jsonArray) {
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<DeviceDesc>>() {
            }.getType();
            return gson.fromJson(jsonArray.toString(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        // Reached only after an exception: a failed parse returns an empty list, not null.
        return new ArrayList<>();
    }

    /**
     * Same catch-all shape as parseDeviceDescs. Any failure gives an empty list.
     */
    public static List<DeviceLanguage> parseDeviceLanguages(JSONArray jsonArray) {
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<DeviceLanguage>>() {
            }.getType();
            return gson.fromJson(jsonArray.toString(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * Same catch-all shape as parseDeviceDescs.
     */
    public static List<QRCode> parseQrCodes(JSONArray jsonArray) {
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<QRCode>>() {
            }.getType();
            return gson.fromJson(jsonArray.toString(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.kLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * Overwrites every element's uid with the argument, including null.
     */
    public static List<Security> parseSecurities(JSONArray jsonArray, String uid) {
        Type type = new TypeToken<List<Security>>() {
        }.getType();
        List<Security> securities = new Gson().fromJson(jsonArray.toString(), type);
        if (securities != null) {
            for (Security security : securities) {
                security.setUid(uid);
            }
        }
        return securities;
    }

    /**
     * Like parseTimings, this overwrites uids only when the argument is non-empty.
     */
    public static List<TimingGroup> parseTimingGroups(String uid, JSONArray jsonArray) {
        Type type = new TypeToken<List<TimingGroup>>() {
        }.getType();
        List<TimingGroup> timingGroups = new Gson().fromJson(jsonArray.toString(), type);
        if (timingGroups != null && !StringUtil.isEmpty(uid)) {
            for (TimingGroup timingGroup : timingGroups) {
                timingGroup.setUid(uid);
            }
        }
        return timingGroups;
    }

    /**
     * Returns null for a null or empty array. Otherwise it uses the per-element loop, and a
     * JSONException from a missing key in one element ends the loop with the earlier elements
     * kept.
     */
    public static List<DanaleAccessTokenUserNameBean> parseDanaleAccessTokens(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<DanaleAccessTokenUserNameBean> datas = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DanaleAccessTokenUserNameBean data = parseDanaleAccessToken(jsonObject);
                datas.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return datas;
    }

    public static List<ShareAccoutBean> parseShareAccounts(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<ShareAccoutBean> datas = new ArrayList<>();
        int size = jsonArray.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ShareAccoutBean data = parseShareAccount(jsonObject);
                datas.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return datas;
    }

    /**
     * get() throws a JSONException for a missing key, and the casts expect string values, so both
     * userName and accessToken must be present.
     */
    public static DanaleAccessTokenUserNameBean parseDanaleAccessToken(JSONObject jsonObject) throws JSONException {
        DanaleAccessTokenUserNameBean bean = new DanaleAccessTokenUserNameBean();
        bean.setUserName((String) jsonObject.get("userName"));
        bean.setAccessToken((String) jsonObject.get("accessToken"));
        return bean;
    }

    /**
     * Missing keys become "", so a partial record still builds.
     */
    public static ShareAccoutBean parseShareAccount(JSONObject jsonObject) throws JSONException {
        ShareAccoutBean shareAccoutBean = new ShareAccoutBean();
        shareAccoutBean.setUserId(jsonObject.optString("userId"));
        shareAccoutBean.setUserName(jsonObject.optString("userName"));
        shareAccoutBean.setPhone(jsonObject.optString("phone"));
        shareAccoutBean.setEmail(jsonObject.optString("email"));
        return shareAccoutBean;
    }

    public static List<SecurityWarning> parseSecurityWarnings(JSONArray jsonArray) {
        Type type = new TypeToken<List<SecurityWarning>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static List<WarningMember> parseWarningMembers(JSONArray jsonArray) {
        Type type = new TypeToken<List<WarningMember>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    /**
     * Turns a warning member back into an org.json object, with the field names used by the
     * warning-member reply. org.json's put removes the key when given null, so null fields are
     * left out of the result.
     */
    public static JSONObject warningMemberToJson(WarningMember warningMember) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("warningMemberId", warningMember.getWarningMemberId());
        jsonObject.put("secWarningId", warningMember.getSecWarningId());
        jsonObject.put("memberSortNum", warningMember.getMemberSortNum());
        jsonObject.put("memberName", warningMember.getMemberName());
        jsonObject.put("memberPhone", warningMember.getMemberPhone());
        jsonObject.put("deviceId", warningMember.getDeviceId());
        jsonObject.put("authorizedId", warningMember.getAuthorizedId());
        return jsonObject;
    }

    /**
     * 安防设备预警设备剩余拨打次数
     */
    public static SecLeftCallCount parseSecLeftCallCount(Context context, JSONObject jsonObject) throws JSONException {
        // The context argument isn't passed to Gson. The whole object maps onto SecLeftCallCount
        // by key name.
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), SecLeftCallCount.class);
    }

    /**
     * Built field by field. The uid comes only from the JSON, and a missing uid gives "".
     */
    public static TimingGroup parseTimingGroup(JSONObject jsonObject) throws JSONException {
        String timingGroupId = jsonObject.optString("timingGroupId");
        String name = jsonObject.optString("name");
        String uid = jsonObject.optString("uid");
        String deviceId = jsonObject.optString("deviceId");
        int isPause = jsonObject.optInt("isPause");
        String createTimeStr = jsonObject.optString("createTime");
        // createTime is converted from its date text, and updateTime goes through parseUpdateTime.
        long createTime = DateUtil.dateStrToMillisecond(createTimeStr);

        long updateTime = ResponseParser.parseUpdateTime(jsonObject);

        int delFlag = jsonObject.optInt("delFlag");
        TimingGroup timingGroup = new TimingGroup();
        timingGroup.setTimingGroupId(timingGroupId);
        timingGroup.setName(name);
        timingGroup.setUid(uid);
        timingGroup.setDeviceId(deviceId);
        timingGroup.setIsPause(isPause);
        timingGroup.setCreateTime(createTime);
        timingGroup.setUpdateTime(updateTime);
        timingGroup.setDelFlag(delFlag);
        return timingGroup;
    }

    public static List<ChannelCollection> parseChannelCollections(JSONArray jsonArray) {
        Type type = new TypeToken<List<ChannelCollection>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }

    public static ChannelCollection parseChannelCollection(JSONObject jsonObject) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), ChannelCollection.class);
    }

    /**
     * 解析APP设置
     *
     * @param jsonArray
     * @return
     */
    public static List<AppSetting> parseAppSettings(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppSetting>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析APP设置语言
     *
     * @param jsonArray
     * @return
     */
    public static List<AppSettingLanguage> parseAppSettingLanguages(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppSettingLanguage>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析APP标签页
     *
     * @param jsonArray
     * @return
     */
    public static List<AppNaviTab> parseAppNaviTabs(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppNaviTab>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析APP标签页语言
     *
     * @param jsonArray
     * @return
     */
    public static List<AppNaviTabLanguage> parseAppNaviTabLanguages(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppNaviTabLanguage>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析APP产品种类
     *
     * @param jsonArray
     * @return
     */
    public static List<AppProductType> parseAppProductTypes(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppProductType>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析APP产品种类语言
     *
     * @param jsonArray
     * @return
     */
    public static List<AppProductTypeLanguage> parseAppProductTypeLanguages(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppProductTypeLanguage>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析个人中心
     *
     * @param jsonArray
     * @return
     */
    public static List<AppMyCenter> parseAppMyCenters(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppMyCenter>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析个人中心语言
     *
     * @param jsonArray
     * @return
     */
    public static List<AppMyCenterLanguage> parseAppMyCenterLanguages(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppMyCenterLanguage>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    // 门锁和用户的绑定关系
    public static List<DoorUserBind> parseDoorUserBinds(JSONArray jsonArray) {
        // A null array gives an empty list. A failure from the helper is logged and also gives an
        // empty list, so this method never returns null.
        if (jsonArray == null) {
            return new ArrayList<>(0);
        }
        try {
            return Json.get().toList(jsonArray.toString(), DoorUserBind[].class);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
        }
        return new ArrayList<>(0);
    }

    //消息类型
    public static List<MessageType> parseMessageTypes(JSONArray jsonArray) {
        // Same null and failure handling as parseDoorUserBinds.
        if (jsonArray == null) {
            return new ArrayList<>(0);
        }
        try {
            return Json.get().toList(jsonArray.toString(), MessageType[].class);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
        }
        return new ArrayList<>(0);
    }

    /**
     * 解析APP服务
     *
     * @param jsonArray
     * @return
     */
    public static List<AppService> parseAppServices(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppService>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析APP服务语言
     *
     * @param jsonArray
     * @return
     */
    public static List<AppServiceLanguage> parseAppServiceLanguages(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<AppServiceLanguage>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 解析主题
     *
     * @param jsonArray
     * @return
     */
    public static List<Theme> parseThemes(JSONArray jsonArray) {
        try {
            Type type = new TypeToken<List<Theme>>() {
            }.getType();
            return new Gson().fromJson(jsonArray.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return new ArrayList<>();
    }


    /**
     * 解析更新时间
     *
     * @param jsonObject
     * @return
     */
    public static long parseUpdateTime(JSONObject jsonObject) {
        long updateTime = 0;
        if (jsonObject != null) {
            try {
                // A seconds field wins over the date string. For example, {"updateTimeSec":1700}
                // gives 1700000 ms, and the updateTime text is ignored.
                if (!jsonObject.isNull("updateTimeSec")) {
                    updateTime = jsonObject.getLong("updateTimeSec") * 1000;
                } else if (!jsonObject.isNull("updateTime")) {
                    updateTime = DateUtil.dateStrToMillisecond(jsonObject.optString("updateTime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

        }
        return updateTime;
    }

    /**
     * 配电箱控制器数据(206)
     */
    public static List<Object> parseControllerDatas(JSONArray jsonArray) {
        // Delegates to parseObjects, so the elements are untyped maps.
        return parseObjects(jsonArray);
    }

    /**
     * 配电箱控制器电量(159)
     */
    public static List<Object> parseControllerPowers(JSONArray jsonArray) {
        return parseObjects(jsonArray);
    }

    /**
     * 家庭情景授权(259)
     */
    public static List<Object> parseAuthorityScenes(JSONArray jsonArray) {
        return parseObjects(jsonArray);
    }

    /**
     * 自定义通知权限(276); an absent array gives an empty list.
     */
    public static List<NotificationAuth> parseNotificationAuths(JSONArray jsonArray) {
        // A null array gives an empty list, but a Gson failure on a non-null array is not caught.
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<NotificationAuth>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }
}
