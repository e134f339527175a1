/*
 * Keeps remote control key bindings in the remoteBind table. Each row binds a remote's key number
 * and key action to a bound device, command or theme. Writes go through replaceData. Reads and
 * deletes build their selection with ConcatUtil.getSelectSql from column names, with arguments
 * given in the same order as the columns. Lookups return a remote's bound key numbers, the newest
 * binding for a key and action, or a binding by its id. Deletes remove by binding id, by a list of
 * ids, or by bound device id.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConcatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 遥控器绑定表操作
 */
public class RemoteBindDao extends AbstractBaseDao<RemoteBind> {

    public RemoteBindDao() {
        tableName = "remoteBind";
    }

    @Override
    public void insertData(RemoteBind object) {
        // Writes through replaceData instead of an insert matched by a where clause.
        super.replaceData(object);
    }

    @Override
    public ContentValues getContentValues(RemoteBind data) {
        // The column names set here must match those read in getSingleData, including the pluseNum
        // and pluseData spellings.
        ContentValues values = getBaseContentValues(data);
        values.put("familyId", data.getFamilyId());
        values.put("remoteBindId", data.getRemoteBindId());
        values.put("deviceId", data.getDeviceId());
        values.put("keyNo", data.getKeyNo());
        values.put("keyAction", data.getKeyAction());
        values.put("bindedDeviceId", data.getBindedDeviceId());
        values.put("command", data.getCommand());
        values.put("value1", data.getValue1());
        values.put("value2", data.getValue2());
        values.put("value3", data.getValue3());
        values.put("value4", data.getValue4());
        values.put("actionName", data.getActionName());
        values.put("freq", data.getFreq());
        values.put("pluseNum", data.getPluseNum());
        values.put("pluseData", data.getPluseData());
        values.put("themeId", data.getThemeId());
        return values;
    }

    @Override
    public RemoteBind getSingleData(Cursor cursor) {
        RemoteBind remoteBind = new RemoteBind();
        setCommonEnd(cursor, remoteBind);
        String remoteBindId = cursor.getString(cursor.getColumnIndex("remoteBindId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int keyNo = cursor.getInt(cursor.getColumnIndex("keyNo"));
        String actionName = cursor.getString(cursor.getColumnIndex("actionName"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        // The int column pluseNum goes to setPluseNum and the text column pluseData to
        // setPluseData, so the local variable names do not follow the column names.
        int pulseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseNum = cursor.getString(cursor.getColumnIndex("pluseData"));
        String themeId = cursor.getString(cursor.getColumnIndex("themeId"));

        int keyAction = cursor.getInt(cursor.getColumnIndex("keyAction"));
        String bindedDeviceId = cursor.getString(cursor.getColumnIndex("bindedDeviceId"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        String command = cursor.getString(cursor.getColumnIndex("command"));

        remoteBind.setRemoteBindId(remoteBindId);
        remoteBind.setFamilyId(familyId);
        remoteBind.setDeviceId(deviceId);
        remoteBind.setKeyNo(keyNo);
        remoteBind.setActionName(actionName);
        remoteBind.setFreq(freq);
        remoteBind.setPluseNum(pulseNum);
        remoteBind.setPluseData(pluseNum);
        remoteBind.setThemeId(themeId);

        remoteBind.setValue1(value1);
        remoteBind.setValue2(value2);
        remoteBind.setValue3(value3);
        remoteBind.setValue4(value4);
        remoteBind.setCommand(command);
        remoteBind.setKeyAction(keyAction);
        remoteBind.setBindedDeviceId(bindedDeviceId);
        return remoteBind;
    }

    /**
     * 根据RemoteDeviceId查询已绑定的按键号列表
     *
     * @param remoteDeviceId 遥控器deviceId
     * @return
     */
    public List<Integer> selRemoteBindKeyNos(String remoteDeviceId) {
        List<Integer> remoteKeyNos = new ArrayList<>();
        // An empty id returns an empty list without querying, so the caller gets a list rather
        // than null.
        if (TextUtils.isEmpty(remoteDeviceId)) {
            return remoteKeyNos;
        }
        // Selects every binding of this remote by its deviceId.
        List<RemoteBind> remoteBinds = getListData(ConcatUtil.getSelectSql("deviceId"), new String[]{remoteDeviceId});
        if (!CollectionUtils.isEmpty(remoteBinds)) {
            // Key numbers are collected in row order, and a key bound more than once appears more
            // than once.
            for (RemoteBind remoteBind : remoteBinds) {
                remoteKeyNos.add(remoteBind.getKeyNo());
            }
        }
        return remoteKeyNos;
    }

    /**
     * 根据keyAction和KeyNo获取RemoteBind
     *
     * @param remoteDeviceId
     * @param keyNo
     * @param keyAction
     * @return 运行返回所有结果，但获取最新结果
     */
    public RemoteBind selRemoteBind(String remoteDeviceId, int keyNo, int keyAction) {
        // Matches remote, key and action. The updateTime descending order puts the most recently
        // updated binding first when several exist.
        String where = ConcatUtil.getSelectSql("deviceId", "keyNo", "keyAction") +
                " order by " + "updateTime" + " desc";
        String[] selectionArgs = {remoteDeviceId, keyNo + "", keyAction + ""};
        return getData(where, selectionArgs);
    }

    /**
     * 根据remoteBindId查询遥控器绑定信息
     *
     * @param remoteBindId
     * @return
     */
    public RemoteBind selRemoteBindByRemoteBindId(String remoteBindId) {
        return getData(ConcatUtil.getSelectSql("remoteBindId"), new String[]{remoteBindId});
    }

    /**
     * 根据remoteBindId列表删除RemoteBind
     *
     * @param remoteBindIds
     */
    public void delRemoteBinds(List<String> remoteBindIds) {
        // A null or empty list returns without any delete.
        if (remoteBindIds == null || remoteBindIds.isEmpty()) {
            return;
        }
        // Each id is deleted with its own call to delRemoteBind.
        for (String id : remoteBindIds) {
            delRemoteBind(id);
        }
    }

    /**
     * 根据remoteBindId删除RemoteBind
     *
     * @param remoteBindId
     */
    public void delRemoteBind(String remoteBindId) {
        super.delelte(ConcatUtil.getSelectSql("remoteBindId"), new String[]{remoteBindId});
    }

    /**
     * 删除绑定设备为bindDeviceId的RemoteBind
     *
     * @param bindDeviceId
     */
    public void delRemoteBindByBindDeviceId(String bindDeviceId) {
        // Logs the id before deleting. Rows match on the bindedDeviceId column, so every binding
        // that targets this device is removed, whichever remote it belongs to.
        MyLogger.wlog().i("delete remoteBind where bindDeviceId = " + bindDeviceId);
        super.delelte(ConcatUtil.getSelectSql("bindedDeviceId"), new String[]{bindDeviceId});
    }
}
