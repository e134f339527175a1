/*
 * Stores and reads which scenes a user treats as common in a room, kept as rows keyed by userId,
 * roomId and sceneNo with a sceneSequence ordering value. Reads join these rows to the scene
 * table, so the returned Scene objects carry the scene's own name and flags along with the room
 * ordering. Writes run under DBHelper.LOCK, and the list-based updates run inside a transaction on
 * the shared sDB handle. Both updateRoomCommonScene and updRoomCommonSceneSequence change ordering
 * through updateSingleSceneSequence, which takes the same lock again; this works because Java
 * monitors are re-entrant.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取房间内常用情景
 */
public class RoomCommonSceneDao extends AbstractBaseDao<Scene> {

    public RoomCommonSceneDao() {
        tableName = "roomcommonscene";
    }


    /**
     * 获取房间内场景
     *
     * @param userId
     * @param roomId
     * @return
     */
    public List<Scene> selRoomCommonScene(String userId, String roomId) {
        List<Scene> sceneList = new ArrayList<>();

        // An empty userId or roomId skips the query and returns the empty list, never null.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(roomId)) {
            //关联表查询
            StringBuilder sql = new StringBuilder();
            sql.append("select * from scene");
            sql.append(" inner join roomcommonscene");
            sql.append(" on scene.sceneNo");
            sql.append(" = roomcommonscene.sceneNo");
            sql.append(" where roomcommonscene.userId = ?");
            sql.append(" and roomcommonscene.roomId = ?");
            // Scenes with the same sceneSequence are ordered newest first by the link row's
            // createTime.
            sql.append(" order by ");
            sql.append(tableName).append(".").append("sceneSequence").append(" ASC");
            sql.append(", ");
            sql.append(tableName).append(".").append("createTime").append(" DESC");

            MyLogger.wlog().i(sql.toString());

            String[] selectionArgs = new String[]{userId, roomId};
            sceneList.addAll(super.getListDataByOriginalSql(sql.toString(), selectionArgs));
        }
        return sceneList;

    }


    /**
     * 查询场景是否存在房间
     *
     * @return
     */
    public boolean hasRoomScene(String sceneNo) {
        boolean flag = false;
        // Counts link rows for the scene across every user and room, so any single room membership
        // makes the result true.
        String sql = String.format("SELECT count(*) FROM %s WHERE %s = ?", tableName, "sceneNo");
        String[] selectionArgs = {sceneNo};
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                SQLiteDatabase db = getDB();
                cursor = db.rawQuery(sql, selectionArgs);
                if (cursorMoveToFirst(cursor)) {
                    int count = cursor.getInt(0);
                    // The result stays false when the cursor has no first row or the query throws,
                    // because errors are logged and not rethrown.
                    flag = count > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return flag;
    }


    /**
     * 更新房间内常用场景列表
     *
     * @param sceneList
     */
    public void updateRoomCommonScene(List<Scene> sceneList, String userId, String roomId) {
        // A null or empty list returns at once and starts no transaction.
        if (CollectionUtils.isEmpty(sceneList)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                Cursor cursor = null;
                int delFlag;
                Scene scene;
                String sceneNo;


                boolean isExist;
                int size = sceneList.size();
                // Each scene's sequence becomes its index in the list. For example, with [A, B, C]
                // where B has delFlag 1, A gets 0 and C gets 2, and B is skipped rather than
                // removed, so the gaps stay in place.
                for (int i = 0; i < size; i++) {
                    scene = sceneList.get(i);
                    delFlag = scene.getDelFlag();
                    sceneNo = scene.getSceneNo();
                    StringBuilder selection = new StringBuilder();
                    selection.append("select * from ").append(tableName);
                    selection.append(" where ").append("userId").append(" = ?");
                    selection.append(" and ").append("roomId").append(" = ?");
                    selection.append(" and ").append("sceneNo").append(" = ?");

                    String[] selectionArg = new String[]{userId, roomId, sceneNo};
                    cursor = sDB.rawQuery(selection.toString(), selectionArg);

                    // The scene is treated as already linked when this user/room/scene query
                    // returns at least one row.
                    isExist = cursor.moveToFirst();

                    if (delFlag != 1) {
                        scene.setSceneSequence(i);
                        if (!isExist) {//不存在时，直接加入
                            // The roomId and userId are written onto the Scene object first so
                            // that getContentValues puts them in the new row.
                            scene.setRoomId(roomId);
                            scene.setUserId(userId);
                            ContentValues values = getContentValues(scene);
                            sDB.insert(tableName, null, values);
                        } else {
                            updateSingleSceneSequence(sDB, scene, userId, roomId);
                        }
                    }
                    DBHelper.closeCursor(cursor);
                }
                // If any step throws, this line is not reached, so endTransaction rolls back all
                // inserts and sequence changes made in this call.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 更新房间内常用场景序号
     *
     * @param sceneList 场景集合
     */
    public void updRoomCommonSceneSequence(List<Scene> sceneList, String userId, String roomId) {
        if (sceneList == null || sceneList.isEmpty()) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                sDB.beginTransaction();
                // Unlike updateRoomCommonScene, each scene keeps the sceneSequence it already has,
                // so the caller must set the values before calling. The list position is not used.
                for (Scene scene : sceneList) {
                    //更新场景序号
                    updateSingleSceneSequence(sDB, scene, userId, roomId);
                }
                sDB.setTransactionSuccessful();
                sDB.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 更新单个场景序号
     */
    private void updateSingleSceneSequence(SQLiteDatabase db, Scene scene, String userId, String roomId) {
        MyLogger.kLog().d("sceneName:" + scene.getSceneName() + ",sequence:" + scene.getSceneSequence());
        // Callers already hold DBHelper.LOCK, and taking it again here does not block because the
        // monitor is re-entrant.
        synchronized (DBHelper.LOCK) {
            try {
                String[] whereArgs = new String[]{userId, roomId, scene.getSceneNo()};
                ContentValues values = new ContentValues();
                values.put("sceneSequence", scene.getSceneSequence());
                // Changes only the sequence column of the single link row for this user, room and
                // scene. If no row matches, nothing is written and nothing is inserted.
                int count = db.update(tableName, values, "userId  = ? and roomId = ? and sceneNo = ?", whereArgs);
                boolean isOk = count > -1;
                MyLogger.kLog().i("update RoomCommonSceneSequence " + isOk);
            } catch (Exception e) {
                // Errors are logged and swallowed here, so the caller's loop moves on to the next
                // scene and the transaction can still be marked successful.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }


    public void deleteRoomCommonScene(List<Scene> sceneList, String roomId) {
        if (CollectionUtils.isEmpty(sceneList)) {
            return;
        }
        // The user comes from UserCache rather than a parameter, so only the current user's links
        // in the given room are deleted.
        String userId = UserCache.getCurrentUserId(context);
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                String sql;
                String sceneNo;

                int size = sceneList.size();
                for (int i = 0; i < size; i++) {
                    sceneNo = sceneList.get(i).getSceneNo();
                    sql = "delete from " + tableName + " where " + "roomId"
                            + " = ? and " + "sceneNo" + " = ? and " + "userId" + " =?";

                    sDB.execSQL(sql, new String[]{roomId, sceneNo, userId});
                    MyLogger.kLog().i("delete " + tableName + " sceneNo=" + sceneNo);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                endTransaction();
            }
        }
    }


    @Override
    public void insertData(Scene other) {

    }

    /**
     * 删除房间内情景
     *
     * @param sceneNo
     */
    public void deleteRoomCommonScene(String sceneNo) {
        if (StringUtil.isEmpty(sceneNo)) {
            return;
        }
        // With no roomId condition, this removes the scene from every room for the current user.
        String userId = UserCache.getCurrentUserId(context);
        String whereClause = String.format(" %s = ? and %s = ? ", "sceneNo", "userId");
        String[] whereArgs = new String[]{sceneNo, userId};
        super.deleteData(whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(Scene other) {
        // The base values are extended with the four link columns, so the insert in
        // updateRoomCommonScene writes the user, room, scene and position.
        ContentValues values = getBaseContentValues(other);

        values.put("userId", other.getUserId());
        values.put("roomId", other.getRoomId());
        values.put("sceneNo", other.getSceneNo());
        values.put("sceneSequence", other.getSceneSequence());
        return values;
    }


    @Override
    public Scene getSingleData(Cursor cursor) {
        Scene scene = new Scene();
        /***************************** 公共字段 ******************************/
        setAppCommonEnd(cursor, scene);

        /***************************** 后面的字段 ******************************/
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
        String sceneName = cursor.getString(cursor.getColumnIndex("sceneName"));
        String roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        int onOffFlag = cursor.getInt(cursor.getColumnIndex("onOffFlag"));
        int sceneId = cursor.getInt(cursor.getColumnIndex("sceneId"));
        int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
        int pic = cursor.getInt(cursor.getColumnIndex("pic"));
        int sceneSequence = cursor.getInt(cursor.getColumnIndex("sceneSequence"));

        // Names of all-on and all-off scenes are cut to their first four characters. For example,
        // "灯光全开-客厅" with onOffFlag 1 becomes "灯光全开", while a name containing the prefix later in
        // the string stays unchanged.
        if (onOffFlag == 1 || onOffFlag == 0) { // 全开/全关场景名只保留前4个字
            if (sceneName.indexOf("灯光全开") == 0 || sceneName.indexOf("灯光全关") == 0) {
                sceneName = sceneName.substring(0, 4);
            }
        }

        scene.setUid(uid);
        scene.setSceneNo(sceneNo);
        scene.setSceneName(sceneName);
        scene.setRoomId(roomId);
        scene.setOnOffFlag(onOffFlag);
        scene.setSceneId(sceneId);
        scene.setGroupId(groupId);
        scene.setPic(pic);
        scene.setSceneSequence(sceneSequence);
        return scene;
    }
}
