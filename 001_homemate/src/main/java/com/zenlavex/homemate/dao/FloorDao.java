/*
 * Stores Floor records in the floor table behind one shared instance, mapping them to column
 * values for writes and back from cursor rows for reads. insertData keeps the sequence already
 * stored for a floorId before replacing the row. insFloor places a new floor after the highest
 * sequence in its family, so the order that selAllFloors returns (by sequence, then createTime)
 * survives re-saves. Most lookups key on familyId or floorId, but selFloorsHasDevices runs raw SQL
 * through the room and device tables. Changing the default floor clears the flag on the current
 * default before setting it on the new one.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FloorDao extends AbstractBaseDao<Floor> {
    private FloorDao() {
        tableName = "floor";
    }
    private static FloorDao ourInstance = new FloorDao();

    public static FloorDao getInstance() {
        return ourInstance;
    }


    @Override
    public void insertData(Floor floor) {
        // A null floor is logged and ignored, since the lookup below would otherwise dereference
        // it.
        if(floor == null){
            MyLogger.llog().e("FloorDao floor is null ~");
            return;
        }
        // keep the stored sequence of an existing floor
        int sequence = super.getArraySingleIntData("sequence",  String.format("%s=? and %s=? ","floorId",
                "delFlag"), new String[]{floor.getFloorId(), "0"});
        // A result of -1 is taken as no stored value. A floor stored with sequence 3 is replaced
        // keeping 3, whatever sequence the caller set, while a new floorId keeps the caller's
        // sequence.
        if(sequence != -1 ){
            floor.setSequence(sequence);
        }
        super.replaceData(floor);
    }

    /**
     * 插入楼层专用函数
     * @param familyId
     * @param floor
     */
    public void insFloor(String familyId,Floor floor){
        // Finds the highest sequence among the family's floors with delFlag 0.
        int maxSeq = getMaxFieldValue("sequence",  String.format("%s=? and %s=? ","familyId",
                        "delFlag"), new String[]{familyId, "0"});
        // Adds one except at Integer.MAX_VALUE, where adding would wrap to a negative number. A
        // family whose largest sequence is 4 gives the new floor 5.
        maxSeq = (maxSeq==Integer.MAX_VALUE)?maxSeq:maxSeq+1;
        floor.setSequence(maxSeq);
        // insertData may still replace this sequence if a non-deleted row with the same floorId
        // already exists.
        insertData(floor);
    }
    @Override
    public ContentValues getContentValues(Floor floor) {
        ContentValues values = getBaseContentValues(floor);
        // userId and familyId are left out of the values when empty, while the remaining columns
        // are always put.
        if (!TextUtils.isEmpty(floor.getUserId())) {
            values.put("userId", floor.getUserId());
        }
        if (!TextUtils.isEmpty(floor.getFamilyId())) {
            values.put("familyId", floor.getFamilyId());
        }

        values.put("floorId", floor.getFloorId());
        values.put("floorName",floor.getFloorName());
        values.put("is_default_floor", floor.getIsDefaultFloor());
        values.put("sequence", floor.getSequence());
        return values;

    }

    @Override
    public Floor getSingleData(Cursor cursor) {
        Floor floor = new Floor();
        setCommonEnd(cursor,floor);
        floor.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        floor.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        floor.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        floor.setFloorId(cursor.getString(cursor.getColumnIndex("floorId")));
        floor.setFloorName(cursor.getString(cursor.getColumnIndex("floorName")));
        floor.setIsDefaultFloor(cursor.getInt(cursor.getColumnIndex("is_default_floor")));
        return floor;

    }

    /**
     * 批量修改楼层
     * @param floors
     * @return
     */
    public long updateFloors(List<Floor> floors) {
        // A null or empty list returns 0 without touching the database.
        if (floors!=null && !floors.isEmpty()){
            return updateListData(floors);
        }
        return 0;
    }
    /**
     * 查询所有楼层
     * @return
     */
    public List<Floor> selAllFloors(String familyId){
        // An empty familyId yields a new empty list instead of a query.
        if (TextUtils.isEmpty(familyId)) {
            return new ArrayList<Floor>();
        }
        // The ORDER BY rides inside the selection string. Equal sequences fall back to createTime.
        // getListData reads only rows with delFlag 0.
        String selction = String.format("%s=? order by sequence,createTime asc","familyId");
        String[] selArgs = {familyId};
        return getListData(selction, selArgs);
    }

    /*继承老数据,查询出来一个默认之家*/
    public List<Floor> selAllFloorsAndDefault(String familyId){
        if (TextUtils.isEmpty(familyId)) {
            return new ArrayList<Floor>();
        }
        // Binds familyId twice, so a row matches when either its familyId or its floorId equals
        // it.
        String selection = String.format("%s=? or %s=? order by sequence,createTime asc", "familyId","floorId");
        String[] selectionArgs = {familyId,familyId};
        return getListData(selection, selectionArgs);
    }

    /**
     * 根据familyId删除该家下所有楼层
     *
     * @param familyId 家ID
     */
    public void delAllFloorByFamilyId(String familyId) {
        // An empty familyId returns early, so no delete is issued for it.
        if (StringUtil.isEmpty(familyId)) {
            return;
        }
        String where = String.format("%s=? ","familyId");
        String[] whereValue = {familyId};
        deleteData(where, whereValue);
    }

    /**
     * 修改楼层序号
     * @param sequence 楼层序号
     * @param floorId 楼层ID
     */
    public void updateFloorSequence(String sequence, String floorId) {
        String selection = String.format("%s= ?", "floorId");
        String[] whereValue = { floorId };
        ContentValues values = new ContentValues();
        // The sequence arrives as a String and is put into the values as given.
        values.put("sequence", sequence);
        super.updateColumn(values, selection, whereValue);
    }

    /**
     * 修改楼层昵称
     * @param floorNickName 楼层昵称
     * @param floorId 楼层ID
     */
    public void updateFloorNickName(String floorNickName,String floorId){
        String selection = String.format("%s= ?", "floorId");
        String[] whereValue = { floorId };
        ContentValues values = new ContentValues();
        values.put("floorName", floorNickName);
        super.updateColumn(values, selection, whereValue);
    }

    /**
     * Counts rows with a matching familyId through getDataCount; familyId is not checked for
     * emptiness here.
     */
    public int selFamilyFloorCount(String familyId) {
        String selection = String.format("%s=? ","familyId");
        String selArgs[] = {familyId};
        return getDataCount(selection,selArgs);
    }


    /*查询有设备的楼层*/
    public List<Floor> selFloorsHasDevices(String familyId) {

        // Picks the family's floors that have delFlag 0 and hold at least one non-deleted room of
        // the same family. That room must contain at least one device with delFlag 0. familyId is
        // bound twice, once for the floor and once for the room, and results sort by sequence
        // only.
        String sql = "select * from floor where familyId = ?  and floorId in (select floorId from room where familyId = ? and delFlag = 0 and roomId in(select roomId from device where delFlag = 0)) and delFlag = 0 order by sequence asc ";
        String[] args = {familyId, familyId};
        return getListDataByOriginalSql(sql, args);
    }

    /**
     * 根据楼层Id获取Floor
     *
     * @param floorId FloorId
     * @return
     */
    public Floor selFloor(String floorId) {
        String selection = String.format("%s=?", "floorId");
        String[] selArgs = {floorId};
        return getData(selection, selArgs);
    }

    /**
     * 根据楼层id查询楼层昵称
     * @param floorId 楼层id
     * @return 返回的楼层昵称
     */
    public String selFloorNameBy(String floorId){
        String selection = String.format("%s=? ", "floorId");
        String[] selArgs = {floorId};
        // Reads only the floorName column of the matching row.
        return getArraySingleData("floorName",selection,selArgs);
    }


    /**
     * 根据familyId获取默认floor
     *  根据传入的familyId判断，如果是默认之家，getData肯能会找不到数据，因为包括默认之家那个条件无效
     * @param familyId 家ID
     * @return
     */
    public Floor getDefaultFloor(String familyId) {
        // An empty familyId returns null without a query.
        if (TextUtils.isEmpty(familyId)) {
            return null;
        }
        String selection = String.format("%s=? and %s=? ", "familyId", "is_default_floor");
        // Default floors carry is_default_floor 1, the value updateDefaultFloor writes for true.
        String[] selectionArgs = {familyId, String.valueOf(1)};
        return getData(selection, selectionArgs);
    }

    /**
     * The old default is cleared before the new one is set. If floorId already is the default, it
     * is set to 0 and then straight back to 1. With no current default, only the second update
     * runs.
     */
    public void updateDefaultFloor(String floorId, String familyId) {
        Floor floor = getDefaultFloor(familyId);
        if (floor != null) {
            updateDefaultFloor(floor.getFloorId(), false);
        }
        updateDefaultFloor(floorId, true);
    }

    private void updateDefaultFloor(String floorId, boolean isDefault) {
        String selection = String.format("%s= ?", "floorId");
        String[] whereValue = { floorId };
        ContentValues values = new ContentValues();
        // true becomes 1 and false becomes 0, the integers getDefaultFloor matches against.
        int isDefaultFloor = isDefault ? 1 : 0;
        values.put("is_default_floor", isDefaultFloor);
        super.updateColumn(values, selection, whereValue);
    }

	/**
     * 获取默认楼层信息（兼容老版本，老版本的楼层时没有familyId的）
     *
     * @param floorId  the id of the floor
     * @return default Floor Object
     */
    public Floor getBuildDefaultFloor(String floorId) {
        // Matches on floorId alone, with no familyId condition.
        String selection = String.format("%s=? ", "floorId");
        String[] selArgs = {floorId};
        return getData(selection, selArgs);
    }

    public void delFloorByFloorId(String floorId) {
        // An empty floorId returns early rather than issuing a delete.
        if (StringUtil.isEmpty(floorId)) {
            return;
        }
        String where = String.format("%s=? ", "floorId");
        String[] whereValue = {floorId};
        deleteData(where, whereValue);

    }
}
