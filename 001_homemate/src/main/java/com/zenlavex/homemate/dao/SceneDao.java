/*
 * Stores, merges and queries home scenes in the SQLite table named by tableName, using the shared
 * sDB handle and the list and single-row helpers of AbstractBaseDao. updateScenes folds a batch of
 * incoming scenes into the table inside one transaction under DBHelper.LOCK, keeping each stored
 * row's sceneSequence and handling delFlag differently for MixPad sources. The query methods
 * filter by familyId or sceneNo and carry their ORDER BY inside the selection string.
 * getContentValues and getSingleData map a Scene to a row and back, and they are used by the
 * base-class helpers and by updateScenes. Scenes with onOffFlag 0 or 1 are treated apart from
 * ordinary onOffFlag 2 scenes when sorting, filtering, inserting and naming.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.sharedPreferences.FamilySyncPrefs;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 情景数据
 */
public class SceneDao extends AbstractBaseDao<Scene> {

    /**
     * Every raw query and update in this class, and the base-class helpers, work against this
     * table name.
     */
    public SceneDao() {
        tableName = "scene";
    }

    /**
     * Builds a new list with the onOffFlag 0 and 1 scenes first and all others after, each group
     * keeping its input order. For example, flags [2, 1, 2, 0] become [1, 0, 2, 2]. A null or
     * empty list, or a true isShowInHomeActivity, returns the input list itself unsorted.
     */
    public List<Scene> defaultSceneListSort(List<Scene> sceneList, boolean isShowInHomeActivity) {
        if (sceneList != null && sceneList.size() > 0 && !isShowInHomeActivity) {
            List<Scene> defaultScenes = new ArrayList<>();
            List<Scene> otherScenes = new ArrayList<>();

            for (Scene scene : sceneList) {
                // Null entries are dropped, but only in the reordering branch.
                if (scene == null) {
                } else if (scene.getOnOffFlag() == 1 || scene.getOnOffFlag() == 0) {
                    defaultScenes.add(scene);
                } else {
                    otherScenes.add(scene);
                }
            }

            List<Scene> priorities = new ArrayList<>();
            if (defaultScenes.size() > 0) {
                priorities.addAll(defaultScenes);
            }
            if (otherScenes.size() > 0) {
                priorities.addAll(otherScenes);
            }
            return priorities;
        }
        return sceneList;
    }

    /**
     * 更新或插入多条数据
     *
     * @param sceneList 表结构-类
     * @return 返回最新的更新时间
     */
    public long updateScenes(List<Scene> sceneList) {
        // Returns the largest updateTime in the list, or 0 for a null or empty list or a failed write.
        long updateTime = 0;
        if (sceneList == null || sceneList.isEmpty()) {
            return updateTime;
        }

        // The lock is held for the whole batch, and the transaction makes the batch
        // all-or-nothing, so other code that takes the same lock never sees a half-merged list.
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();

                Scene scene;
                int size = sceneList.size();
                for (int i = 0; i < size; i++) {
                    scene = sceneList.get(i);
                    String sceneNo = scene.getSceneNo();
                    updateTime = Math.max(updateTime, scene.getUpdateTime());
                    int currentDelFlag = scene.getDelFlag();

                    // The lookup matches on both familyId and sceneNo, so the same sceneNo in
                    // another family counts as a new row here.
                    String sql = "select sceneSequence from scene where familyId = ? and sceneNo = ?";
                    cursor = sDB.rawQuery(sql, new String[]{scene.getFamilyId(), sceneNo});
                    if (cursor.moveToFirst()) {//数据已缓存过，修改
                        int sceneSequence = cursor.getInt(0);
                        // The stored sequence is copied onto the incoming scene, so the update
                        // below keeps the local ordering instead of overwriting it with the
                        // incoming value.
                        scene.setSceneSequence(sceneSequence);
                        String[] whereArgs = new String[]{scene.getFamilyId(), sceneNo};
                        // For MixPad sources a row with delFlag 1 is updated and kept. Otherwise
                        // such a row is deleted outright.
                        if (AppTool.isMixPadBySource()) {//MixPad 直接更新
                            sDB.update(tableName, getContentValues(scene), "familyId=? and sceneNo=?",
                                    whereArgs);
                        } else {
                            if (currentDelFlag == 1) {
                                String whereClause = "familyId" + " = ?" +
                                        " and " + "sceneNo" + " = ?";
                                sDB.execSQL("delete from " + tableName + " where " + whereClause, whereArgs);
                            } else {
                                sDB.update(tableName, getContentValues(scene), "familyId=? and sceneNo=?",
                                        whereArgs);
                            }
                        }
                    } else {
                        boolean isAppend = true;
                        // A scene that is unknown locally and already marked deleted is skipped,
                        // except for MixPad sources, where it is inserted with its delFlag.
                        if (currentDelFlag == 1 && !AppTool.isMixPadBySource()) {//Homemate 不添加已删除的情景
                            isAppend = false;
                        }
                        if (isAppend) {//添加
                            //全开/全关情景：先删除相同onOffFlag的情景
                            int onOffFlag = scene.getOnOffFlag();
                            // Any existing row in the family with the same onOffFlag 0 or 1 is
                            // deleted before the insert. The new scene therefore replaces it
                            // instead of adding a second one.
                            if (onOffFlag == 0 || onOffFlag == 1) {
                                String whereClause = "familyId" + " = ?" +
                                        " and " + "onOffFlag" + " = ?";
                                sDB.execSQL("delete from " + tableName + " where " + whereClause, new String[]{scene.getFamilyId(), onOffFlag + ""});
                            }
                            // A new scene gets sequence -1 unless the family's scenes have already
                            // been sorted. In that case it goes last: a stored maximum of 7 gives
                            // 8. selMaxSequence takes DBHelper.LOCK again, which works because
                            // Java monitors are reentrant.
                            scene.setSceneSequence(-1);
                            boolean isPreferencesSequence = FamilySyncPrefs.isSceneSequenceSorted();
                            if (isPreferencesSequence) {
                                int sortCurrentTime = selMaxSequence(scene.getFamilyId()) + 1;
                                scene.setSceneSequence(sortCurrentTime);
                                MyLogger.hlog().d("已经排过序，设置该情景sequence值为：" + scene.getSceneNo() + "-->" + scene.getSceneSequence());
                            }

                            sDB.insert(tableName, null, getContentValues(scene));
                        }
                    }
                    // The cursor is reassigned on every pass, so each one is closed here. The
                    // finally block covers the one left open when an exception is thrown.
                    DBHelper.closeCursor(cursor);
                }

                // If anything in the loop throws, this is skipped and endTransaction rolls back
                // the whole batch. updateTime is then reset to 0.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                updateTime = 0;
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }

    /**
     * 更新排序
     */
    public void updSceneSequence(List<Scene> updateScenes) {
        if (updateScenes == null || updateScenes.isEmpty()) {
            return;
        }
        // Does nothing for a null or empty list. Otherwise the base class writes each scene
        // through getContentValues.
        super.updateListData(updateScenes);
    }

    /**
     * 查询Scene列表(按设备操作的状态(开/关)排序)
     */
    public List<Scene> selAllScenes(String familyId) {
        // The ORDER BY clause travels inside the selection string, after the familyId condition.
        String selection = String.format("%s=? order by %s", "familyId", "onOffFlag");
        String[] selArgs = new String[]{familyId};
        return super.getListData(selection, selArgs);
    }

    /**
     * 获取场景列表
     */
    public List<Scene> selScenes(String familyId, boolean filterDelFlag) {
        String selection = "";
        String[] selArgs = null;
        // When true, every scene of the family is returned, ordered by onOffFlag. When false, only
        // onOffFlag 2 scenes are returned. Either way getListData skips rows with delFlag 1.
        if (filterDelFlag) {
            selection = String.format(" %s = ? order by %s ASC , %s ASC ", "familyId", "onOffFlag", "createTime");
            selArgs = new String[]{familyId};
        } else {
            // The 2 is formatted directly into the SQL, so only onOffFlag 2 scenes match. Only
            // familyId is bound.
            selection = String.format(" %s = ? and %s = %d order by %s ASC ", "familyId",
                    "onOffFlag", 2, "createTime");
            selArgs = new String[]{familyId};
        }
        return super.getListData(selection, selArgs);
    }

    /**
     * 获取场景列表（显示在情景Fragment上的）,支持手动排序
     *
     * @param isManualSequenceSort 是否已经手动排序
     */
    public List<Scene> getScenesFragmentList(String familyId, boolean filterDelFlag, boolean isManualSequenceSort) {
        List<Scene> scenes = new ArrayList<Scene>();
        // An empty familyId returns an empty list without querying.
        if (StringUtil.isEmpty(familyId)) {
            return scenes;
        }
        String selection = "";
        String[] selArgs = null;
        // Without manual sorting, onOffFlag DESC lists flag 2 scenes before 1 before 0, oldest
        // first within each flag. Both branches require delFlag 0.
        if (!isManualSequenceSort) {
            if (filterDelFlag) {
                selection = String.format(" %s = ? and %s = ? order by %s DESC, %s ASC", "familyId",
                        "delFlag", "onOffFlag", "createTime");
                selArgs = new String[]{familyId, "0"};
            } else {
                selection = String.format(" %s = ? and %s = ? and %s = ? order by %s ASC", "familyId",
                        "onOffFlag", "delFlag", "createTime");
                selArgs = new String[]{familyId, "2", "0"};
            }
        } else {
            // With manual sorting, sceneSequence ascending decides the order and ties go newest
            // first. Scenes still at -1 come before those numbered 0 and up.
            if (filterDelFlag) {
                selection = String.format(" %s = ? and %s = ? order by %s ASC, %s DESC", "familyId",
                        "delFlag", "sceneSequence", "createTime");
                selArgs = new String[]{familyId, "0"};
            } else {
                selection = String.format(" %s = ? and %s = ? and %s = ? order by %s ASC,%s DESC",
                        "familyId",
                        "onOffFlag", "delFlag", "sceneSequence", "createTime");
                selArgs = new String[]{familyId, "2", "0"};
            }
        }

        scenes = super.getListData(selection, selArgs);
        return scenes;
    }

    /**
     * 查询未删除的情景
     */
    public Scene selScene(String sceneNo) {
        // Matches sceneNo in any family, limited to rows with delFlag 0.
        String selection = String.format(" %s = ? and %s = ? ", "sceneNo", "delFlag");
        String[] selArgs = new String[]{sceneNo, "0"};
        return super.getData(selection, selArgs);
    }

    /**
     * 查询情景(不过滤delFlag)
     */
    public Scene selSceneNotFilterDelFlag(String sceneNo) {
        String selection = String.format(" %s = ? ", "sceneNo");
        String[] selArgs = new String[]{sceneNo};
        return super.getData(selection, selArgs, true);
    }

    /**
     * 更新scene. imgUrl is not stored: the scene table has no such column.
     */
    public void updScene(String sceneNo, String sceneName, int pic, String imgUrl) {
        // The update hits every row with this sceneNo in any family. Failures are logged and
        // swallowed, so the caller cannot tell whether it applied.
        synchronized (DBHelper.LOCK) {
            String whereClause = "sceneNo" + " =? ";
            String[] whereArgs = new String[]{sceneNo};

            try {
                ContentValues values = new ContentValues();
                values.put("sceneName", sceneName);
                values.put("pic", pic);

                sDB.update("scene", values, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 删除scene
     */
    public void delScene(String sceneNo) {
        // An empty sceneNo is ignored. Otherwise every row with this sceneNo is deleted, whatever
        // its family.
        if (StringUtil.isEmpty(sceneNo)) {
            return;
        }
        MyLogger.wlog().i("delete scene where sceneNo = " + sceneNo);
        String whereClause = String.format("%s=? ", "sceneNo");
        String[] whereArgs = new String[]{sceneNo};
        super.deleteData(whereClause, whereArgs);
    }

    /**
     * 查询当前家庭的最大的排序sequence（取最大sequence+1，作为新添加情景的sequence）
     */
    public int selMaxSequence(String familyId) {
        // Returns 0 for an empty familyId or on a query error. If every stored sequence is -1 the
        // maximum is -1, so the next new scene gets 0.
        int maxSequence = 0;
        if (StringUtil.isEmpty(familyId)) {
            return maxSequence;
        }
        String selection = String.format("select max(%s) as max from %s where %s = ? ", "sceneSequence",
                tableName, "familyId");
        String[] selArgs = new String[]{familyId};

        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                cursor = sDB.rawQuery(selection, selArgs);
                // An aggregate query always returns one row, so moveToFirst succeeds even when the
                // family has no scenes.
                if (cursor.moveToFirst()) {
                    maxSequence = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return maxSequence;
    }

    @Override
    public void insertData(Scene scene) {
        // Single inserts go through replaceData rather than a plain insert.
        super.replaceData(scene);
    }

    @Override
    public ContentValues getContentValues(Scene scene) {
        // The base columns come first, then the scene-specific ones. sceneSequence is written as
        // it stands on the object, which is why updateScenes sets it before each write.
        ContentValues values = getBaseContentValues(scene);

        values.put("familyId", scene.getFamilyId());
        values.put("userId", scene.getUserId());
        values.put("sceneNo", scene.getSceneNo());
        values.put("sceneName", scene.getSceneName());
        values.put("roomId", scene.getRoomId());
        values.put("onOffFlag", scene.getOnOffFlag());
        values.put("sceneId", scene.getSceneId());
        values.put("groupId", scene.getGroupId());
        values.put("pic", scene.getPic());
        values.put("sceneSequence", scene.getSceneSequence());

        return values;
    }

    @Override
    public Scene getSingleData(Cursor cursor) {
        Scene scene = new Scene();
        // Fills the common base fields from the cursor before the scene-specific columns are read.
        setCommonEnd(cursor, scene);

        scene.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        scene.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        scene.setSceneNo(cursor.getString(cursor.getColumnIndex("sceneNo")));
        scene.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
        int onOffFlag = cursor.getInt(cursor.getColumnIndex("onOffFlag"));
        scene.setOnOffFlag(onOffFlag);
        scene.setPic(cursor.getInt(cursor.getColumnIndex("pic")));
        scene.setSceneId(cursor.getInt(cursor.getColumnIndex("sceneId")));
        scene.setSceneSequence(cursor.getInt(cursor.getColumnIndex("sceneSequence")));
        scene.setGroupId(cursor.getInt(cursor.getColumnIndex("groupId")));
        String sceneName = cursor.getString(cursor.getColumnIndex("sceneName"));
        //全开和全关情景名只保留前4个字
        if (onOffFlag == 0 || onOffFlag == 1) {
            if (sceneName.indexOf("灯光全开") == 0 || sceneName.indexOf("灯光全关") == 0) {
                sceneName = sceneName.substring(0, 4);
            }
        }
        scene.setSceneName(sceneName);
        return scene;
    }
}
