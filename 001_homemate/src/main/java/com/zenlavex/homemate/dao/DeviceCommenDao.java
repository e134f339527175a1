/*
 * Builds display names for a device as a three-slot array: floor name at index 0, room name at 1,
 * and device name at 2. Room and floor names come from RoomDao and FloorDao. A floor name is only
 * filled in when the current family has more than one floor.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class DeviceCommenDao extends BaseDao {

    /**
     * 返回楼层名/房间名和 设备名
     */
    public static String[] selFloorNameAndRoomNameAndDeviceName(String familyId, Device mDevice) {
        String[] strs = new String[3];
        // A null device returns three null slots, skipping the empty-string normalization at the
        // end.
        if (mDevice == null) return strs;
        strs[2] = mDevice.getDeviceName();
        String roomId = mDevice.getRoomId();
        if (FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
            if (FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
                // The default and fallback floors, and the floor list, are looked up for
                // FamilyManager's current family. The familyId argument only feeds the
                // default-room test.
                Floor defaultFloor = FloorDao.getInstance().getDefaultFloor(FamilyManager.getCurrentFamilyId());
                if (defaultFloor == null) {
                    MyLogger.llog().e("getFloorNameAndRoomName()  default Floor is null ~");
                    // When no default floor is stored, getBuildDefaultFloor supplies one so its
                    // name can still be shown.
                    defaultFloor = FloorDao.getInstance().getBuildDefaultFloor(FamilyManager.getCurrentFamilyId());
                }
                List<Floor> floors = FloorDao.getInstance().selAllFloorsAndDefault(FamilyManager.getCurrentFamilyId());
                strs[1] = RoomDao.getInstance().selRoomNameByRoomId(roomId);
                if (floors != null && floors.size() > 1 && defaultFloor != null)
                    strs[0] = defaultFloor.getFloorName();
            }
        } else {
            List<Floor> floors = FloorDao.getInstance().selAllFloorsAndDefault(FamilyManager.getCurrentFamilyId());
            String[] names = RoomDao.getInstance().selFloorNameAndRoomName(roomId, FamilyManager
                    .getCurrentFamilyId());
            // names is taken as {floor, room}. With one floor or fewer, only the room is kept and
            // slot 0 gets an empty string.
            if (names != null && names.length == 2 && floors.size() > 1) {
                strs[0] = names[0];
                strs[1] = names[1];
            } else if (names != null && names.length == 2) {
                strs[0] = "";
                strs[1] = names[1];
            }
        }
        // Any slot still null or empty becomes an empty string, so every slot of a non-null
        // device's result holds a string.
        if (StringUtil.isEmpty(strs[0]))
            strs[0] = "";
        if (StringUtil.isEmpty(strs[1]))
            strs[1] = "";
        if (StringUtil.isEmpty(strs[2]))
            strs[2] = "";
        return strs;
    }
}
