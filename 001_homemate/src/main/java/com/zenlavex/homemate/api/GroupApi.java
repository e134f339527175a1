/*
 * Static entry points for group management and per-device settings. Each write operation (add,
 * delete, modify, member changes, device parameters) builds a fresh request object from the static
 * context inherited from ZenlavexApi, attaches the caller's BaseResultListener and then starts the
 * request. The anonymous result overrides have empty bodies, so the listener is the only hook the
 * caller supplies. Each read operation creates a new DAO and returns its result directly, with no
 * listener and no request. No state is kept in this class between calls.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.dao.GroupMemberDao;
import com.zenlavex.homemate.model.AddGroup;
import com.zenlavex.homemate.model.DeleteGroup;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.model.ModifyGroup;
import com.zenlavex.homemate.model.SetGroupMember;

import java.util.List;

public class GroupApi extends ZenlavexApi {

    /**
     * Shared by all seven device-setting methods below. Each call returns a new
     * DeviceSettingRequest whose own result override does nothing, so every setting call gets its
     * own object and its own listener.
     */
    private static DeviceSettingRequest newSetDeviceParam() {
        return new DeviceSettingRequest(context) {
            @Override
            public void onSetDeviceParamResult(String uid, DeviceSetting deviceSetting, int result) {
            }
        };
    }

    public static void addGroup(String uid, String familyId, String groupName, int groupNo, BaseResultListener listener) {
        AddGroup addGroup = new AddGroup(context) {
            @Override
            public void onAddGroupResult(String uid, Group group, int result) {
            }
        };
        // The listener is attached before addGroup is invoked, so it is already set when the
        // request starts. Every write method in this class keeps the same attach-then-send order.
        addGroup.setEventDataListener(listener);
        // The outcome is not a return value; it arrives later through the request object, and
        // groupNo travels as an int beside the name.
        addGroup.addGroup(uid, familyId, groupName, groupNo);
    }

    public static void deleteGroup(String uid, String familyId, String groupId, BaseResultListener listener) {
        DeleteGroup deleteGroup = new DeleteGroup(context) {
            @Override
            public void onDeleteGroupResult(String uid, String familyId, int result) {
            }
        };
        deleteGroup.setEventDataListener(listener);
        deleteGroup.deleteGroup(uid, familyId, groupId);
    }

    public static void modifyGroup(String uid, String familyId, String groupId, String groupName, int groupNo, BaseResultListener listener) {
        ModifyGroup modifyGroup = new ModifyGroup(context) {
            @Override
            public void onModifyGroupResult(String uid, int result) {
            }
        };
        modifyGroup.setEventDataListener(listener);
        // The group is identified by groupId, and the new name and number are sent together in one
        // request.
        modifyGroup.modifyGroup(uid, familyId, groupId, groupName, groupNo);
    }

    /**
     * Both lists go into a single request: groupAddDeviceList holds members to add and
     * groupDeleteDeviceList members to remove, so one call can do both.
     */
    public static void setGroupMember(String uid, String familyId, String groupId, List<com.zenlavex.homemate.bo.GroupMember> groupAddDeviceList,
                                      List<com.zenlavex.homemate.bo.GroupMember> groupDeleteDeviceList, BaseResultListener listener) {
        SetGroupMember setGroupMember = new SetGroupMember(context) {
            @Override
            public void onSetGroupMemberResult(String uid, int result) {
            }
        };
        setGroupMember.setEventDataListener(listener);
        setGroupMember.setGroupMember(uid, familyId, groupId, groupAddDeviceList, groupDeleteDeviceList);
    }

    public static Group selGroupByGroupId(String familyId, int groupNo) {
        GroupDao groupDao = new GroupDao();
        // Whatever GroupDao returns for this familyId and int groupNo, including null, is passed
        // straight back.
        return groupDao.selGroupByGroupId(familyId, groupNo);
    }

    public static List<Group> selAllGroups(String familyId) {
        // Each query builds its own GroupDao or GroupMemberDao; none is cached here.
        GroupDao groupDao = new GroupDao();
        return groupDao.selAllGroups(familyId);
    }

    public static List<String> selAllGroupNames(String familyId) {
        GroupDao groupDao = new GroupDao();
        return groupDao.selAllGroupNames(familyId);
    }

    public static List<com.zenlavex.homemate.bo.GroupMember> selGroupMembersByGroupId(String familyId, String catalogId) {
        GroupMemberDao groupMemberDao = new GroupMemberDao();
        // catalogId is forwarded unchanged as the DAO's second argument.
        return groupMemberDao.selGroupMembersByGroupId(familyId, catalogId);
    }


    public static com.zenlavex.homemate.bo.GroupMember selGroupMember(String familyId, String deviceId) {
        GroupMemberDao groupMemberDao = new GroupMemberDao();
        return groupMemberDao.selGroupMember(familyId, deviceId);
    }

    public static String selGroupIdByGroupMemberId(String familyId) {
        GroupMemberDao groupMemberDao = new GroupMemberDao();
        // Only familyId is passed, and the DAO's single string result is returned as is.
        return groupMemberDao.selGroupIdByGroupMemberId(familyId);
    }


    public static void setDeviceAutoOnOff(String uid, String familyId, String deviceId, boolean isAutoOnOff, BaseResultListener listener) {
        DeviceSettingRequest setDeviceParam = newSetDeviceParam();
        setDeviceParam.setEventDataListener(listener);
        // String.valueOf turns the boolean into the text "true" or "false", because the request
        // method takes a string value.
        setDeviceParam.setDeviceAutoOnOff(uid, familyId, deviceId, String.valueOf(isAutoOnOff));
    }

    public static void setDeviceAutoBrightness(String uid, String familyId, String deviceId, boolean isAutoBrightness, BaseResultListener listener) {
        DeviceSettingRequest setDeviceParam = newSetDeviceParam();
        setDeviceParam.setEventDataListener(listener);
        // The same boolean-to-text conversion as setDeviceAutoOnOff is applied before sending.
        setDeviceParam.setDeviceAutoBrightness(uid, familyId, deviceId, String.valueOf(isAutoBrightness));
    }

    public static void setDeviceBrightnessThreshold(String uid, String familyId, String deviceId, String brightnessThreshold, BaseResultListener listener) {
        DeviceSettingRequest setDeviceParam = newSetDeviceParam();
        setDeviceParam.setEventDataListener(listener);
        // The threshold string is forwarded as given; nothing here parses it or checks its range.
        setDeviceParam.setDeviceBrightnessThreshold(uid, familyId, deviceId, brightnessThreshold);
    }

    public static void setDeviceKeepOnTime(String uid, String familyId, String deviceId, String deviceKeepOnTime, BaseResultListener listener) {
        DeviceSettingRequest setDeviceParam = newSetDeviceParam();
        setDeviceParam.setEventDataListener(listener);
        setDeviceParam.setDeviceKeepOnTime(uid, familyId, deviceId, deviceKeepOnTime);
    }

    public static void setDeviceMaxBrightness(String uid, String familyId, String deviceId, String maxBrightness, BaseResultListener listener) {
        DeviceSettingRequest setDeviceParam = newSetDeviceParam();
        setDeviceParam.setEventDataListener(listener);
        setDeviceParam.setDeviceMaxBrightness(uid, familyId, deviceId, maxBrightness);
    }

    public static void setDeviceBindGroupNo(String uid, String familyId, String groupId, String deviceId, BaseResultListener baseResultListener) {
        DeviceSettingRequest setDeviceParam = newSetDeviceParam();
        setDeviceParam.setEventDataListener(baseResultListener);
        // groupId is passed before deviceId. Both are strings, so swapped arguments at a call site
        // would go through unnoticed.
        setDeviceParam.setDeviceBindGroupNo(uid, familyId, groupId, deviceId);
    }

    public static void setDeviceUnBindGroupNo(String uid, String familyId, String groupId, String deviceId, BaseResultListener baseResultListener) {
        DeviceSettingRequest setDeviceParam = newSetDeviceParam();
        setDeviceParam.setEventDataListener(baseResultListener);
        // Mirrors setDeviceBindGroupNo, with the same argument order, but sends the unbind request
        // instead.
        setDeviceParam.setDeviceUnBindGroupNo(uid, familyId, groupId, deviceId);
    }
}
