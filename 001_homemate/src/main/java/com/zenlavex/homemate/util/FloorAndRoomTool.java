/*
 * Decides whether a room is a family's default room by roomType -1, by the id conventions in
 * isDefaultRoomByConvention, or by the default room ids that DeviceDao lists for the family. It
 * can also format those ids as a quoted list.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;

import java.util.List;

/**
 * Description:楼层和房间工具类
 */
public class FloorAndRoomTool {

    public static String getDefaultRoomIdsSql(String familyId) {
        // Each id is wrapped in single quotes and separated by commas, with no trailing comma.
        // [r1, r2] gives 'r1','r2', and an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<String> defaultRoomIds = deviceDao.getDefaultRoomIdsByFamilyId(familyId);

        int size = defaultRoomIds.size();
        for (int i = 0; i < size; i++) {
            String id = defaultRoomIds.get(i);
            if (i == size - 1) {
                sb.append("'" + id + "'");
            } else {
                sb.append("'" + id + "'" + ",");
            }
        }

        return sb.toString();
    }

    /**
     * 是否是缺省房间
     */
    public static boolean isDefaultRoom(Room room, String familyId) {
        if (room != null) {
            if (-1 == room.getRoomType()) {//roomType为-1即为缺省房间
                return true;
            }
            if (isDefaultRoomByConvention(familyId, room.getRoomId())) {
                return true;
            }

            DeviceDao deviceDao = DeviceDao.getInstance();
            return deviceDao.getDefaultRoomIdsByFamilyId(familyId).contains(room.getRoomId());
        } else {
            MyLogger.kLog().w("room is null");
        }
        // A null room also reaches this line and is treated as default.
        return true;
    }

    /**
     * 是否是缺省房间
     */
    public static boolean isDefaultRoom(String roomId, String familyId) {
        if (roomId == null) {
            // A null id is not a default room, unlike a null Room in the other overload.
            return false;
        }

        if (isDefaultRoomByConvention(familyId, roomId)) {
            return true;
        } else {
            RoomDao roomDao = RoomDao.getInstance();
            // Whatever selRoomById returns is passed on to the Room overload, so if it returns
            // null the room counts as default.
            return isDefaultRoom(roomDao.selRoomById(roomId), familyId);
        }

    }

    /**
     * 是否是缺省房间（按照约定）
     */
    public static boolean isDefaultRoomByConvention(String familyId, String roomId) {
        // An empty id, the id "0", or an id equal to the family id marks the default room without
        // any database read.
        return StringUtil.isEqual("", roomId)
                || StringUtil.isEqual("0", roomId)
                || StringUtil.isEqual(familyId, roomId);//roomId=familyId
    }
}
