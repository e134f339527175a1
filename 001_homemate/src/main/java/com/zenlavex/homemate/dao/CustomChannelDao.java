/*
 * Keeps set-top box channel rows in the customChannel table. A row with customChannelId set is a
 * custom channel, and a row with stbChannelId set is a public one. The single instance is created
 * lazily through a holder class. Lists and deletes filter by deviceId plus which of the two id
 * columns is non-null, and lists come sorted by channel, then sequence. Inserts go through
 * replaceData, and getSingleData maps back the six channel columns that getContentValues writes.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 机顶盒  自定义频道信息
 */

public class CustomChannelDao extends AbstractBaseDao<CustomChannel> {


    /**
     * Private so that the instance held by LazyHolder is the only one.
     */
    private CustomChannelDao() {
        tableName = "customChannel";
    }


    public static CustomChannelDao getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the DAO is built then and
     * only once.
     */
    private static final class LazyHolder {
        private static final CustomChannelDao INSTANCE = new CustomChannelDao();
    }


    /**
     * 删除机顶盒频道记录
     */
    public void deleteAll(String deviceId) {
        // Removes every row of the device, custom and public channels alike.
        deleteDataByColumn("deviceId", deviceId);
    }

    /**
     * 删除自定义频道
     */
    public void deleteAllCustomChannels(String deviceId) {
        // The is not null test limits the delete to custom channels, so public rows of the same
        // device stay.
        String whereClause = String.format("%s = ? and %s is not null", "deviceId", "customChannelId");
        String[] whereArgs = {deviceId};
        deleteData(whereClause, whereArgs);
    }

    /**
     * 删除公共频道
     */
    public void deleteAllPublicChannels(String deviceId) {
        // Mirror of deleteAllCustomChannels keyed on stbChannelId, so custom rows of the device
        // survive.
        String whereClause = String.format("%s = ? and %s is not null", "deviceId", "stbChannelId");
        String[] whereArgs = {deviceId};
        deleteData(whereClause, whereArgs);
    }


    public int getMaxSequence(String deviceId) {
        final String columnName = "sequence";
        String whereClause = String.format("%s = ? ", "deviceId");
        String[] whereArgs = {deviceId};
        // Takes the largest sequence over all of the device's channels, custom and public
        // together, as computed by getMaxFieldValue.
        return getMaxFieldValue(columnName, whereClause, whereArgs);
    }


    public List<CustomChannel> getCustomChannelList(String deviceId) {
        List<CustomChannel> list = new ArrayList<>();
        // A deviceId that StringUtil.isEmpty rejects yields a fresh empty list without any query.
        if (StringUtil.isEmpty(deviceId)) {
            return list;
        }

        // Ordering is by channel, then sequence: rows channel 3/seq 2, channel 3/seq 1 and channel
        // 1/seq 5 come back as 1/5, 3/1, 3/2.
        String whereClause = String.format(
                "%s = ? and %s is not null order by %s asc, %s asc", "deviceId", "customChannelId", "channel", "sequence");
        String[] whereArgs = {deviceId};
        list = super.getListData(whereClause, whereArgs);
        return list;

    }

    public List<CustomChannel> getPublicChannelList(String deviceId) {
        List<CustomChannel> list = new ArrayList<>();
        if (StringUtil.isEmpty(deviceId)) {
            return list;
        }

        // Same query as getCustomChannelList, but it selects rows whose stbChannelId is set.
        String whereClause = String.format(
                "%s = ? and %s is not null order by %s asc, %s asc", "deviceId", "stbChannelId", "channel", "sequence");
        String[] whereArgs = {deviceId};
        list = super.getListData(whereClause, whereArgs);
        return list;

    }

    @Override
    public void insertData(CustomChannel customChannel) {
        // Inserting uses replaceData, the same write path the other DAOs use for updates, rather
        // than the keyed base insertData.
        super.replaceData(customChannel);
    }

    @Override
    public ContentValues getContentValues(CustomChannel customChannel) {
        ContentValues values = getBaseContentValues(customChannel);
        values.put("customChannelId", customChannel.getCustomChannelId());
        values.put("deviceId", customChannel.getDeviceId());
        values.put("channelName", customChannel.getChannelName());
        values.put("channel", customChannel.getChannel());
        values.put("sequence", customChannel.getSequence());
        values.put("stbChannelId", customChannel.getStbChannelId());
        return values;
    }

    @Override
    public CustomChannel getSingleData(Cursor cursor) {
        // Only the six channel columns are read here. Unlike the other DAOs, no setCommonEnd call
        // maps the base columns back.
        CustomChannel customChannel = new CustomChannel();
        String customChannelId = cursor.getString(cursor.getColumnIndex("customChannelId"));
        String stbChannelId = cursor.getString(cursor.getColumnIndex("stbChannelId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String channelName = cursor.getString(cursor.getColumnIndex("channelName"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        int channel = cursor.getInt(cursor.getColumnIndex("channel"));
        customChannel.setCustomChannelId(customChannelId);
        customChannel.setStbChannelId(stbChannelId);
        customChannel.setChannelName(channelName);
        customChannel.setChannel(channel);
        customChannel.setSequence(sequence);
        customChannel.setDeviceId(deviceId);
        return customChannel;
    }


}
