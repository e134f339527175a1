/*
 * Creates SQLite triggers on an Android SQLiteDatabase. The helper below makes each deleted family
 * row also delete the familyMember rows that have the same userId and familyId.
 */
package com.zenlavex.homemate.data.db;

import android.database.sqlite.SQLiteDatabase;

public class DbTrigger {

    public static void createTrigger(SQLiteDatabase db) {
    }

    private static void deleteFamilyTrigger(SQLiteDatabase db) {
        String sql = String.format("DELETE FROM %s WHERE %s = old.%s and %s = old.%s;",
                "familyMember",
                "userId", "userId",
                "familyId", "familyId");
        // execSQL throws an SQLException if a trigger named delete_family already exists, because
        // the statement has no IF NOT EXISTS.
        sql = "CREATE TRIGGER " +
                "delete_family " +
                "BEFORE DELETE ON " +
                "family" +
                " FOR EACH ROW " +
                "BEGIN " +
                sql +
                " END;";
        db.execSQL(sql);
    }
}
