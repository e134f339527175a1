package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.ChannelCollection;

/**
 * 频道收藏 (table channelCollection).
 */
public class ChannelCollectionDao extends AbstractBaseDao<ChannelCollection> {

    public ChannelCollectionDao() {
        tableName = "channelCollection";
    }

    public void delChannelCollection(String channelCollectionId) {
        String whereClause = String.format("%s=?", "channelCollectionId");
        String[] whereArgs = {channelCollectionId};
        super.delelte(whereClause, whereArgs);
    }

    @Override
    public void insertData(ChannelCollection channelCollection) {
        String whereClause = String.format("%s=?", "channelCollectionId");
        String[] whereArgs = {channelCollection.getChannelCollectionId()};
        super.insertData(channelCollection, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(ChannelCollection channelCollection) {
        ContentValues values = getBaseContentValues(channelCollection);
        values.put("channelCollectionId", channelCollection.getChannelCollectionId());
        values.put("deviceId", channelCollection.getDeviceId());
        values.put("channelId", channelCollection.getChannelId());
        values.put("isHd", channelCollection.getIsHd());
        values.put("countryId", channelCollection.getCountryId());
        return values;
    }

    @Override
    public ChannelCollection getSingleData(Cursor cursor) {
        ChannelCollection channelCollection = new ChannelCollection();
        setCommonEnd(cursor, channelCollection);
        channelCollection.setChannelCollectionId(cursor.getString(cursor.getColumnIndex("channelCollectionId")));
        channelCollection.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        channelCollection.setChannelId(cursor.getInt(cursor.getColumnIndex("channelId")));
        channelCollection.setIsHd(cursor.getInt(cursor.getColumnIndex("isHd")));
        channelCollection.setCountryId(cursor.getString(cursor.getColumnIndex("countryId")));
        return channelCollection;
    }
}
