/*
 * Singleton DAO bound to the table "authorityNew" through AbstractBaseDao. Its row-mapping
 * overrides return null, and insertData stores nothing.
 */
package com.zenlavex.homemate.model.family;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.dao.AbstractBaseDao;

public class AuthorityNewDao extends AbstractBaseDao<AuthorityNew> {

    private AuthorityNewDao() {
        tableName = "authorityNew";
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one instance.
     */
    private static AuthorityNewDao ourInstance = new AuthorityNewDao();
    public static AuthorityNewDao getInstance() {
        return ourInstance;
    }

    @Override
    public ContentValues getContentValues(AuthorityNew authorityNew) {
        return null;
    }

    @Override
    public AuthorityNew getSingleData(Cursor cursor) {
        return null;
    }

    @Override
    public void insertData(AuthorityNew data) {
    }
}
