package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Channel;

/**
 * Singleton access to the channel table: the public TV channels last fetched.
 */
public class ChannelDao extends AbstractBaseDao<Channel> {

    private static ChannelDao ourInstance = new ChannelDao();

    public static ChannelDao getInstance() {
        return ourInstance;
    }

    private ChannelDao() {
        tableName = "channel";
    }

    public void deleteAll() {
        super.delelte(null, null);
    }

    @Override
    public void insertData(Channel channel) {
        String whereClause = String.format("%s=?", "channelId");
        String[] whereArgs = {channel.getChannelId()};
        super.insertData(channel, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(Channel channel) {
        ContentValues values = getBaseContentValues(channel);
        values.put("channelId", channel.getChannelId());
        values.put("type", channel.getType());
        values.put("province", channel.getProvince());
        values.put("city", channel.getCity());
        values.put("channelName", channel.getChannelName());
        values.put("sequence", channel.getSequence());
        return values;
    }

    @Override
    public Channel getSingleData(Cursor cursor) {
        Channel channel = new Channel();
        setCommonEnd(cursor, channel);
        channel.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
        channel.setType(cursor.getInt(cursor.getColumnIndex("type")));
        channel.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        channel.setCity(cursor.getString(cursor.getColumnIndex("city")));
        channel.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
        channel.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        return channel;
    }
}
