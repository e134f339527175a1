/*
 * Reads and writes rows of the room table through one shared eager singleton. Each room belongs to
 * a floor by floorId, and family-level queries join to the floor table to filter by familyId. Room
 * inserts keep any sequence and imgUrl that are already stored locally: insRoom works out the next
 * sequence on the floor, and insertData then lets an existing non-deleted row's stored values win
 * before replacing the row. The name helpers join floor and room to build "floorName + roomName"
 * strings keyed by roomId or by familyId_userName. getRoomItems bundles rooms with their floor
 * name and a multi-floor flag for display.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.item.RoomItem;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDao extends AbstractBaseDao<Room> {
    /**
     * Created when the class loads, so every caller shares this one DAO bound to the "room" table.
     */
    private static RoomDao ourInstance = new RoomDao();

    private RoomDao() {
        tableName = "room";
    }

    public static RoomDao getInstance() {
        return ourInstance;
    }

    /**
     * 新增数据
     *
     * @param other 房间数据
     */
    @Override
    public void insertData(Room other) {
        if (other == null) {
            MyLogger.llog().e("RoomDao room is null ~");
            return;
        }
        // Looks up the stored, non-deleted row with the same roomId so its local values can
        // override the incoming ones.
        String selection = String.format("%s=? and %s=? ", "roomId", "delFlag");
        String[] selectionArgs = {other.getRoomId(), String.valueOf(0)};
        int seq = super.getArraySingleIntData("sequence", selection, selectionArgs);
        // A result of -1 means no stored sequence was found, and the incoming sequence is then
        // kept. Otherwise the stored ordering wins over whatever the caller set.
        if (seq != -1) {
            other.setSequence(seq);
        }
        String imgUrl = super.getArraySingleData("imgUrl", selection, selectionArgs);
        // A stored imgUrl that is not empty replaces the incoming one, so a replace does not lose
        // the room image.
        if (!StringUtil.isEmpty(imgUrl)) {
            other.setImgUrl(imgUrl);
        }
        super.replaceData(other);
    }

    /**
     * 新增数据
     *
     * @param other 房间数据
     */
    public void insRoom(Room other) {
        String selection = String.format("%s=? and %s=? ", "floorId", "delFlag");
        String[] selectionArgs = {other.getFloorId(), String.valueOf(0)};
        // Only non-deleted rooms on the same floor count. For example, a stored maximum of 4 gives
        // the new room sequence 5.
        int maxSequence = super.getMaxFieldValue("sequence", selection, selectionArgs);
        // Integer.MAX_VALUE is left as is instead of being incremented, which would overflow to a
        // negative number.
        if (maxSequence != Integer.MAX_VALUE) {
            maxSequence = maxSequence + 1;
        }
        other.setSequence(maxSequence);
        // If this roomId already has a non-deleted row, insertData swaps the computed sequence for
        // the stored one.
        insertData(other);
    }

    @Override
    public ContentValues getContentValues(Room other) {
        ContentValues values = getBaseContentValues(other);
        values.put("roomId", other.getRoomId());
        values.put("floorId", other.getFloorId());
        values.put("roomName", other.getRoomName());
        values.put("roomType", other.getRoomType());
        values.put("sequence", other.getSequence());
        // An empty imgUrl is left out of the values entirely, so the column is not set to an empty
        // string.
        if (!StringUtil.isEmpty(other.getImgUrl())) {
            values.put("imgUrl", other.getImgUrl());
        }
        return values;
    }

    @Override
    public Room getSingleData(Cursor cursor) {
        Room other = new Room();
        /***************************** 公共字段 ******************************/
        setCommonEnd(cursor, other);

        other.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        other.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
        other.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
        other.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
        other.setFloorId(cursor.getString(cursor.getColumnIndex("floorId")));
        other.setRoomType(cursor.getInt(cursor.getColumnIndex("roomType")));

        return other;
    }

    /**
     * 更新多个房间
     *
     * @param roomList 房间集合
     */
    public long updateRooms(List<Room> roomList) {
        return updateListData(roomList);
    }

    /**
     * 查询某个家庭的默认房间
     *
     * @param familyId 家id
     * @return 不存在默认的房间时为null
     */
    public Room selFamilyDefaultRoom(String familyId) {
        if (TextUtils.isEmpty(familyId)) {
            return null;
        }
        String relationTableName = "floor";
        String relationCommonColumn = "floorId";
        String commonColumn = "floorId";
        // A roomType of -1 marks the default room. The join may match several rows, and only the
        // first returned is used.
        String selection = "floor.familyId=?"
                + " and room.roomType=-1";
        String[] selectionArgs = {familyId};
        //查询多表 有可能查到多个
        List<Room> roomList = super.getListDataByMultiTable(relationTableName,
                commonColumn, relationCommonColumn, selection, selectionArgs);
        if (roomList != null && roomList.size() > 0) {
            return roomList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 查询某个家庭的所有房间
     *
     * @param familyId
     * @return
     */
    public List<Room> selAllRooms(String familyId) {
        if (TextUtils.isEmpty(familyId)) {
            return new ArrayList<>();
        }
        String relationTableName = "floor";
        String relationCommonColumn = "floorId";
        String commonColumn = "floorId";
        //先按楼层排序,再按房间排序,再按房间创建时间排序
        String selection = "floor.familyId=?"
                + " order by floor.sequence"
                + ",room.sequence"
                + ",room.createTime asc";
        String[] selectionArgs = {familyId};
        //查询多表 有可能查到多个
        return super.getListDataByMultiTable(relationTableName,
                commonColumn, relationCommonColumn, selection, selectionArgs);
    }


    /**
     * 查询某个楼层下的房间
     *
     * @param floorId 楼层Id
     * @return 房间列表
     */
    public List<Room> selRoomsByFloor(String floorId) {
        if (TextUtils.isEmpty(floorId)) {
            return new ArrayList<>();
        }
        // The order-by clause is part of the selection string, so rooms come back sorted by
        // sequence and then createTime.
        String selection = String.format("%s=? order by %s,%s asc", "floorId", "sequence", "createTime");
        String[] selectionArgs = {floorId};
        return super.getListData(selection, selectionArgs);
    }

    /**
     * 根据房间查询房间信息
     *
     * @param roomId 某个房间id
     * @return null or data
     */
    public Room selRoomById(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        String selection = String.format("%s=? ", "roomId");
        String[] selectionArgs = {roomId};
        return super.getData(selection, selectionArgs);
    }

    /**
     * 根据roomId获取room name
     *
     * @param roomId
     * @return
     */
    public String selRoomNameByRoomId(String roomId) {
        String selection = String.format("%s=? ", "roomId");
        String[] selectionArgs = {roomId};
        return super.getArraySingleData("roomName", selection, selectionArgs);
    }

    public String selFloorIdBy(String roomId) {
        String selection = String.format("%s=? ", "roomId");
        String[] selectionArgs = {roomId};
        return super.getArraySingleData("floorId", selection, selectionArgs);

    }

    /**
     * 修改房间顺序
     *
     * @param sequence 新顺序
     * @param roomId   房间id
     */
    public void updateRoomSequence(String sequence, String roomId) {
        String whereClause = String.format("%s= ?", "roomId");
        String[] whereArgs = {roomId};
        ContentValues values = new ContentValues();
        // The sequence is stored from the String argument, and every row with this roomId is
        // updated.
        values.put("sequence", sequence);
        super.updateColumn(values, whereClause, whereArgs);
    }

    /**
     * 查询某个楼层下的所有房间
     *
     * @param floorId 楼层号
     * @return 楼层下的房间号
     */
    public List<String> selRoomIdsByFloor(String floorId) {
        // Only rooms with delFlag 0 are returned, as a list of roomId strings.
        String selection = String.format("%s=? and %s=? ", "floorId", "delFlag");
        String[] selectionArgs = {floorId, String.valueOf(0)};
        return super.getArrayListData(String.valueOf("roomId"),
                selection, selectionArgs);

    }

    /**
     * 根据roomId查询该房间的楼层名称和房间名称
     *
     * @param roomId   房间id
     * @param familyId 家的id
     * @return 楼层名称和房间名称
     */
    public String[] selFloorNameAndRoomName(String roomId, String familyId) {
        // Only a null roomId returns null. An empty one still runs the query.
        if (roomId == null) {
            MyLogger.kLog().e("roomId: null");
            return null;
        }
        String floorName, roomName;
        String relationTableName = "floor";
        String[] string = new String[2];
        // The two tables are listed together, and the selection joins them through the floorId
        // equality.
        String projection = String.format("%s,%s", relationTableName,
                tableName);
        String columns = String.format("%s,%s", "floorName", "roomName");
        String selection = relationTableName + "." + "familyId"
                + " = ? AND " + relationTableName + "." + "floorId"
                + "=" + tableName + "." + "floorId" + " AND "
                + tableName + "." + "roomId" + " = ?";
        String[] selectionArgs = {familyId, roomId};
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                cursor = query(projection, columns, selection, selectionArgs);
                if (cursor != null && cursor.moveToFirst()) {
                    floorName = this.getString(cursor, "floorName");
                    roomName = this.getString(cursor, "roomName");
                    string[0] = floorName;
                    string[1] = roomName;
                    // Index 0 is the floor name and index 1 is the room name.
                    return string;
                }
            } finally {
                closeCursor(cursor);
            }
        }

        // When no row matches, the result is a two-element array holding nulls, not null.
        return string;
    }

    /**
     * 获取房间的所有id
     *
     * @param familyId
     * @return List<String>
     */
    public List<String> selFamilyAllRoomIds(String familyId) {
        String commonColumn = String.valueOf("roomId");
        String relationTableName = "floor";
        String relationCommonColumn = "floorId";
        String selection = String.format(" %s=? ", "familyId");
        String[] selectionArgs = {familyId};
        // Returns the roomId column for rooms whose floor, matched on floorId, has the given
        // familyId.
        return super.getListSingleDataByMultiTable(commonColumn,
                relationTableName, relationCommonColumn, relationCommonColumn, selection, selectionArgs);
    }

    public int selFamilyAllRoomCount(String familyId) {
        // Counts by loading every roomId of the family, so the cost grows with the number of
        // rooms.
        return selFamilyAllRoomIds(familyId).size();
    }

    /**
     * 更新房间图片
     *
     * @param imgUrl
     * @param roomId
     */
    public void updateRoomUrl(String imgUrl, String roomId) {
        ContentValues values = new ContentValues();
        values.put("imgUrl", imgUrl);
        super.updateColumn(values, "roomId=? ", new String[]{roomId});
    }

    /**
     * 更新房间图片和名字
     *
     * @param imgUrl
     * @param roomId
     */
    public void updRoomUrlAndName(String imgUrl, String roomName, String roomId) {
        ContentValues values = new ContentValues();
        values.put("imgUrl", imgUrl);
        values.put("roomName", roomName);
        super.updateColumn(values, "roomId=? ", new String[]{roomId});
    }

    /**
     * 更新房间所在楼层
     *
     * @param roomId
     * @param floorId
     */
    public void updRoomFloorId(String roomId, String floorId) {
        // Does nothing when either id is empty, so a room cannot be moved to a blank floor.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(floorId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("floorId", floorId);
        super.updateColumn(values, "roomId=? ", new String[]{roomId});
    }


    /**
     * 更新旧楼层中的所有房间
     *
     * @param oldFloorId
     * @param floorId
     */
    public void updOldFloorFloorId(String oldFloorId, String floorId) {
        // Moves every room on the old floor to the new floor in one update.
        ContentValues values = new ContentValues();
        values.put("floorId", floorId);
        super.updateColumn(values, "floorId=? ", new String[]{oldFloorId});
    }


    /**
     * 删除指定房间
     *
     * @param roomId
     */
    public void delRoom(String roomId) {
        if (StringUtil.isEmpty(roomId)) {
            return;
        }
        super.deleteData(String.format("%s=? ", "roomId"),
                new String[]{roomId});
    }


    /**
     * 删除指定楼层的所有房间
     *
     * @param floorId
     */
    public void delAllRoomByFloorId(String floorId) {
        if (StringUtil.isEmpty(floorId)) {
            return;
        }
        super.deleteData(String.format("%s=? ", "floorId"),
                new String[]{floorId});
    }


    /**
     * 获取有设备的房间列表
     *
     * @return
     */
    public List<Room> selRoomsHasDevices() {
        // The subquery limits results to rooms that have at least one device with delFlag 0. The
        // outer query keeps only non-deleted rooms, ordered by sequence.
        String sql = String.format("select * from %s " +
                        "where %s in (%s) " +
                        "and %s=? " +
                        "order by %s asc",
                tableName,
                "roomId",//房间id
                "select roomId from device where delFlag = 0",//获取有设备房间列表
                "delFlag",
                "sequence");//按顺序排列
        String[] selectionArgs = new String[]{String.valueOf(0)};
        return super.getListDataByOriginalSql(sql, selectionArgs);
    }

    /**
     * 根据设备列表查询房间和楼层名称
     *
     * @param deviceList
     * @return
     */
    public Map<String, String> getRoomNameAndFloorNames(List<Device> deviceList, String familyId) {
        Map<String, String> roomNameAndFloorNames = new HashMap<>();
        if (deviceList == null || deviceList.isEmpty()) {
            return roomNameAndFloorNames;
        }
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            for (Device device : deviceList) {
                // Rooms that FloorAndRoomTool.isDefaultRoom reports for this family get no entry
                // in the map.
                if (FloorAndRoomTool.isDefaultRoom(device.getRoomId(), familyId)) {
                    continue;
                }
                // Once a roomId has an entry, later devices in the same room are skipped, so each
                // room is queried only once.
                if (roomNameAndFloorNames.containsKey(device.getRoomId())) {
                    continue;
                }
                try {
                    // Devices without a deviceId are skipped before any query runs.
                    if (TextUtils.isEmpty(device.getDeviceId())) {
                        continue;
                    }
                    String roomId = device.getRoomId();
                    String key = roomId;
                    // The roomId itself is the key, so the map goes from roomId to floor name plus
                    // room name.
                    Map<String, String> roomAndFloorNames = getRoomAndFloorNames(familyId, device.getRoomId(), key);
                    if (roomAndFloorNames != null) {
                        roomNameAndFloorNames.putAll(roomAndFloorNames);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    closeCursor(cursor);
                }
            }
        }

        return roomNameAndFloorNames;
    }

    public Map<String, String> getRoomNameAndFloorName(String familyId, String userName, String roomId) {
        if (!StringUtil.isEmpty(familyId) && !StringUtil.isEmpty(userName) && !StringUtil.isEmpty(roomId)) {
            // The key is familyId and userName joined with an underscore. For example, "f1" and
            // "bob" give "f1_bob".
            String key = familyId + "_" + userName;
            return getRoomAndFloorNames(familyId, roomId, key);
        }
        // Null is returned when any argument is empty, whereas getRoomAndFloorNames always returns
        // a map.
        return null;
    }

    public Map<String, String> getRoomAndFloorNames(String familyId, String roomId,
                                                    String key) {
        Map<String, String> names = new HashMap<>();
        String roomAndFloorName = "";
        String[] roomAndFloorNames = selFloorNameAndRoomName(roomId, familyId);
        if (roomAndFloorNames != null && roomAndFloorNames.length == 2) {
            String floorName = roomAndFloorNames[0];
            String roomName = roomAndFloorNames[1];
            // A null part counts as empty. For example, floor "1F" and room "Kitchen" give
            // "1FKitchen", and a null floor name with "Kitchen" gives "Kitchen".
            roomAndFloorName = (floorName == null ? "" : floorName) + (roomName == null ? "" : roomName);
        }
        // When no row matched or both names are empty, the map stays empty, so callers get an
        // empty map rather than null.
        if (!TextUtils.isEmpty(roomAndFloorName)) {
            names.put(key, roomAndFloorName);
        }
        return names;
    }

    /**
     * 查询家庭下所有房间及其楼层名称
     *
     * @return key为roomId
     */
    public Map<String, RoomItem> getRoomItems(String familyId) {
        Map<String, RoomItem> roomItems = new HashMap<>();
        if (!TextUtils.isEmpty(familyId)) {
            synchronized (DBHelper.LOCK) {
                Cursor floorCursor = null;
                Cursor cursor = null;
                // Starts at 1 so that a failed count query treats the family as single-floor.
                int floorCount = 1;
                // Both queries run inside one transaction, and the second finally block ends it.
                beginTransaction();
                try {
                    String sql = String.format("select count(*) from floor where familyId = ? and delFlag = %d",
                            0);
                    String[] selectionArgs = {familyId};
                    floorCursor = getDB().rawQuery(sql, selectionArgs);
                    if (floorCursor.moveToFirst()) {
                        floorCount = floorCursor.getInt(0);
                    }
                } catch (Exception e) {
                    MyLogger.kLog().e(e);
                } finally {
                    closeCursor(floorCursor);
                }
                try {
                    String sql = String.format("select room.*, floor.floorName from room,floor where room.delFlag = %d and floor.delFlag = %d " +
                                    "and room.floorId = floor.floorId and floor.familyId = ?",
                            0, 0);
                    String[] selectionArgs = {familyId};
                    cursor = getDB().rawQuery(sql, selectionArgs);
                    while (cursor.moveToNext()) {
                        Room room = getSingleData(cursor);
                        // floorName comes from the joined floor column that is added to the room.*
                        // projection.
                        String floorName = getString(cursor, "floorName");
                        if (room == null) {
                            continue;
                        }
                        RoomItem roomItem = new RoomItem();
                        roomItem.setRoom(room);
                        roomItem.setFloorName(floorName);
                        // The room is flagged as multi-floor only when the family has more than
                        // one non-deleted floor, which tells display code whether to show the
                        // floor name.
                        roomItem.setMultiFloors(floorCount > 1);
                        // Keyed by roomId, so a repeated roomId replaces the earlier entry.
                        roomItems.put(room.getRoomId(), roomItem);
                    }
                } catch (Exception e) {
                    MyLogger.kLog().e(e);
                } finally {
                    closeCursor(cursor);
                    endTransaction();
                }
            }
        }
        return roomItems;
    }
}
