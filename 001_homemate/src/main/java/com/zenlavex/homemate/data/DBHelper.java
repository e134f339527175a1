/*
 * Builds and maintains the app's one SQLite database through Android's SQLiteOpenHelper. onCreate
 * runs a fixed list of CREATE TABLE statements, loads rows from a bundled asset script and then
 * installs the delete and insert triggers. onUpgrade walks stepwise oldVersion blocks that add
 * columns and tables, or drops and rebuilds everything for databases older than 35. Most table
 * statements come from getCreateTableSql, which puts five shared columns in front, while the ten
 * app setting tables are written out in full after addHead. Static helpers close databases and
 * cursors and begin or end transactions under the shared LOCK, logging errors instead of throwing
 * them; getInstance hands out one lazily built helper and getWriteDb retries opening the writable
 * database.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.db.DbTrigger;
import com.zenlavex.homemate.sharedPreferences.PreferencesReset;
import com.zenlavex.homemate.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： sqlite数据库helper
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * 事务操作锁
     */
    public static final Object LOCK = new Object();
    /**
     * File name under the app's databases directory; deleteDatabase deletes by this same constant,
     * so the helper and the delete always agree on which file is meant.
     */
    public static final String DATABASE_NAME = "vicenter.db";
    /**
     * Volatile so the unsynchronized null test in getInstance sees a helper fully built by init on
     * another thread, not a half-published reference.
     */
    private static volatile DBHelper sHelper = null;
    /**
     * SQLiteOpenHelper stores this number in the database file; raising it makes the next open
     * call onUpgrade with the stored value, so every bump needs a matching oldVersion < N block
     * there, and onCreate has to produce the same tables and columns a fully upgraded database
     * ends up with.
     */
    private static final int DATABASE_VERSION = 49;
    /**
     * Asset read by copyLocalDatabase; its whole text is split on ';' and each piece is run as one
     * SQL statement.
     */
    private static final String APP_SETTING_ASSETS_NAME = "app_setting.sql";
    /**
     * Context from the first getInstance call only; it is used to open assets, delete the database
     * file and reset preferences.
     */
    private Context mContext;

    /**
     * 单例数据库对象
     */
    private DBHelper(Context context) {
        // A null CursorFactory selects the default cursor. Nothing is opened here:
        // SQLiteOpenHelper creates or upgrades the file only on the first getWritableDatabase or
        // getReadableDatabase call, which is when onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * @param context 全局的上下文对象
     * @description 获取数据库对象
     */
    public static DBHelper getInstance(Context context) {
        // Unsynchronized fast path: once sHelper is set, callers never take the lock. The context
        // passed by any later call is ignored, because the single helper keeps the one it was
        // built with.
        if (sHelper == null) {
            init(context);
        }
        return sHelper;
    }

    private static synchronized void init(Context context) {
        // Tested again under the class lock because two threads can both pass the first null test
        // in getInstance; without this second test each would build and publish its own helper.
        if (sHelper == null) {
            sHelper = new DBHelper(context);
        }
    }

    public static void close(SQLiteDatabase db, Cursor cursor) {
        // Closes the database first and the cursor second. Null arguments are skipped, and an
        // exception from either close is printed and logged rather than thrown, so the cursor is
        // still closed even when closing the database fails.
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        closeCursor(cursor);
    }

    public static void closeCursor(Cursor cursor) {
        // Accepts null so callers can pass a cursor variable that was never assigned; a failing
        // close is logged and swallowed.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    public static void endTransaction(SQLiteDatabase db) {
        // Ends without marking success, so SQLiteDatabase rolls back every change made since the
        // matching beginTransaction.
        endTransaction(db, false);
    }

    public static void endTransaction(SQLiteDatabase db, boolean transactionSuccessful) {
        if (db != null) {
            try {
                // The mark-and-end pair runs under LOCK, the same monitor beginTransaction takes,
                // so these calls never interleave with another thread's begin or end; the lock is
                // not held between begin and end, so the work in between is not covered by it.
                synchronized (LOCK) {
                    // Only a true flag commits; with false the work is discarded. Exceptions here,
                    // for example ending when no transaction is open on this thread, are logged
                    // and not rethrown, so a caller cannot tell that a commit failed.
                    if (transactionSuccessful) {
                        db.setTransactionSuccessful();
                    }
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }else{
            MyLogger.commLog().w("endTransaction()-db is null.");
        }
    }

    public static void beginTransaction(SQLiteDatabase db) {
        // Each begin must be paired with an endTransaction on the same thread. A null database
        // only logs a warning, and a failed begin is logged and swallowed, so the caller goes on
        // without a transaction and its later end call fails and is logged too.
        if (db != null) {
            try {
                synchronized (LOCK) {
                    db.beginTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }else{
            MyLogger.commLog().w("beginTransaction()-db is null.");
        }

    }

    /**
     * SQLiteOpenHelper calls this inside its own transaction when the file has no stored version
     * yet, and onUpgrade calls it after dropping every table for versions below 35. Every builder
     * uses CREATE TABLE IF NOT EXISTS, so table order does not matter for creation; what matters
     * is that all tables exist before the asset script and the triggers run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(accountSQL());// 账号表
        db.execSQL(authoritySQL());// 授权表
        db.execSQL(deviceStatusSQL());// 设备状态表
        db.execSQL(deviceJoinInSQL());// join设备表
        db.execSQL(deviceSQL());// 设备表
        db.execSQL(floorSQL());// 楼层表
        db.execSQL(roomSQL());// 房间表
        db.execSQL(sceneSQL());// 场景表
        db.execSQL(sceneBindSQL());// 场景执行表
        db.execSQL(remoteBindSQL());// 按键绑定
        db.execSQL(standardIrDeviceSQL());// 标准红外设备表
        db.execSQL(standardIrSQL());// 标准红外表
        db.execSQL(deviceIrSQL());// 设备红外表
        db.execSQL(timingSQL());// 定时表
        db.execSQL(cameraInfoSQL());// camera
        db.execSQL(alarmMessageSQL());// 报警消息
        db.execSQL(gatewaySQL());// 网关
        db.execSQL(userGatewayBind());// 用户网关绑定表
        db.execSQL(message());// 消息
        db.execSQL(messageCommon());// 云端消息
        db.execSQL(messagePush());// 推送设置
        db.execSQL(linkageSQL());// 联动
        db.execSQL(linkageConditionSQL());// 联动条件
        db.execSQL(linkageOutputSQL());// 联动输出
        db.execSQL(clotheShorseStatus());// 衣架状态表
        db.execSQL(clotheShorseCountdown());// 衣架倒计时表
        db.execSQL(authorizedUnlockSQL());// 授权开锁记录表
        db.execSQL(doorUserSQL());// 门锁用户表
        db.execSQL(frequentlyModeSQL());// 常用模式表
        db.execSQL(countdownSQL());// 倒计时表
        db.execSQL(securitySQL());// 安防表
        db.execSQL(kkIrSQL());
        db.execSQL(kkDeviceSQL());
        db.execSQL(thirdAccountSQL());// 第三方信息表
        db.execSQL(statusRecordSQL());// 状态记录表
        db.execSQL(deviceSettingSQL());// 设备设置表
        db.execSQL(securityWarningSQL());// 报警信息表
        db.execSQL(warningMemberSQL());// 报警成员表
        db.execSQL(secLeftCallCountSQL());// 安防剩余拨打电话次数
        db.execSQL(energyUploadSQL());// Energy实时数据上传
        db.execSQL(energyUploadDaySQL());// Energy天数据上传
        db.execSQL(energyUploadWeekSQL());// Energy周数据上传
        db.execSQL(energyUploadMonthSQL());// Energy月数据上传
        db.execSQL(timingGroupSQL());// 定时分组
        db.execSQL(channelCollectionSQL());// 频道收藏
        db.execSQL(sensorDataDaySQL());// 传感器天数据上传
        db.execSQL(sensorDataMonthSQL());// 传感器月数据上传
        db.execSQL(sensorDataWeekSQL());// 传感器周数据上传
        db.execSQL(sensorEventSQL());// 传感器事件
        db.execSQL(sensorDataLastSQL());// 传感器实时数据上传
        db.execSQL(messageLastSQL());// 最后一条消息
        db.execSQL(messageSecuritySQL());// 安防消息
        db.execSQL(roomCommonSceneSQL());// 房间通用场景
        db.execSQL(familySQL());// 家庭表
        db.execSQL(familyUsersSQL());// 家庭成员表
        db.execSQL(familyInviteSQL());// 家庭未同意邀请列表
        db.execSQL(sensorAverageData());// 传感器平均数据表
        db.execSQL(deviceBrandSQL());// 设备品牌表
        db.execSQL(distributionBoxDataSql()); // 配电箱
        db.execSQL(widgetSQL());// 桌面小部件
        db.execSQL(authorityNewSQL());
        db.execSQL(appSettingSQL());// App配置表
        db.execSQL(appSettingLanguageSQL());
        db.execSQL(appNaviTabSQL());
        db.execSQL(appNaviTabLanguageSQL());
        db.execSQL(appProductTypeSQL());
        db.execSQL(appProductTypeLanguageSQL());
        db.execSQL(appMyCenterSQL());
        db.execSQL(appMyCenterLanguageSQL());
        db.execSQL(appServiceSQL());
        db.execSQL(appServiceLanguageSQL());
        db.execSQL(bleDoorUserSQL());
        db.execSQL(localSecuriytSortSQL());
        db.execSQL(messageTypeSQL());
        db.execSQL(homeMateAuthoritySQL());
        db.execSQL(createChannelSQL());
        db.execSQL(createCustomChannelSQL());
        db.execSQL(createThemeSQL());
        db.execSQL(groupSQL());// 分组
        db.execSQL(groupMemberSQL());// 分组成员
        db.execSQL(devicePropertyStatusSQL());// 设备属性状态
        // Runs after the ten app setting tables exist, so the asset statements can write into any
        // of them; it opens its own transaction nested inside the helper's, and statements that
        // fail are skipped one by one.
        copyLocalDatabase(db);
        // 创建触发器
        DbTrigger.createTrigger(db);
        // Trigger creation comes last because CREATE TRIGGER fails when its target table is
        // missing. The statements have no IF NOT EXISTS, which works because onCreate either
        // starts from an empty file or follows dropAllTables, and SQLite drops a table's triggers
        // together with the table.
        createTrigger(db);
    }

    private void dropAppSettingTable(SQLiteDatabase db) {
        // Drops the ten tables filled from the app setting asset, each with IF EXISTS so a missing
        // one is no error; createAppSettingTable is the matching list, and both must name the same
        // tables.
        dropTable(db, "appNaviTab");
        dropTable(db, "appNaviTabLanguage");
        dropTable(db, "appProductType");
        dropTable(db, "appProductTypeLanguage");
        dropTable(db, "appSetting");
        dropTable(db, "appSettingLanguage");
        dropTable(db, "appMyCenter");
        dropTable(db, "appMyCenterLanguage");
        dropTable(db, "appService");
        dropTable(db, "appServiceLanguage");
    }

    private void createAppSettingTable(SQLiteDatabase db) {
        // Same ten statements onCreate runs for these tables. They start with addHead rather than
        // getCreateTableSql, so they lack the shared uid and userName columns and declare their
        // own delFlag, createTime and updateTime; passing them through getCreateTableSql would
        // repeat those names and make CREATE fail with a duplicate column.
        db.execSQL(appSettingSQL());
        db.execSQL(appSettingLanguageSQL());
        db.execSQL(appNaviTabSQL());
        db.execSQL(appNaviTabLanguageSQL());
        db.execSQL(appProductTypeSQL());
        db.execSQL(appProductTypeLanguageSQL());
        db.execSQL(appMyCenterSQL());
        db.execSQL(appMyCenterLanguageSQL());
        db.execSQL(appServiceSQL());
        db.execSQL(appServiceLanguageSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs the stored and target versions before any step runs.
        MyLogger.kLog().d("DB from " + oldVersion + " update to " + newVersion);
        // Each "oldVersion < N" block runs for every stored version below N. For example, a
        // database at version 40 goes through the 41, 42, 43, 44, 46, 47, 48 and 49 steps in that
        // order. Keep the blocks ascending. SQLiteOpenHelper runs this method inside one
        // transaction, so an exception in any step rolls back every step and leaves the stored
        // version unchanged.
        if (oldVersion < DATABASE_VERSION) {
            // Databases older than 35 are not migrated. Every table is dropped and created anew,
            // and the related cached state is reset instead.
            if (oldVersion < 35) {
                // Takes the table list from sqlite_master rather than a fixed set, so tables that
                // exist only in old schemas are removed as well, and their triggers go with them.
                dropAllTables(db);
                // Rebuilds the full current schema, loads the asset rows and installs all
                // triggers, exactly as for a fresh install.
                onCreate(db);
                try {
                    // Preferences and load update times belong to the data just discarded, so they
                    // are reset along with it; a failure here is only printed and neither aborts
                    // the upgrade nor rolls back the rebuilt tables.
                    PreferencesReset.reset(mContext);
                    LoadTableCache.resetUpdateTimes(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (oldVersion < 36) {
                    // A null where clause and null arguments delete every row of gatewayServer
                    // while keeping the table itself.
                    db.delete("gatewayServer", null, null);
                }
                if (oldVersion < 38) {//升级到38版本需要添加的字段
                    // Guarded by checkColumnExist because ALTER TABLE ADD COLUMN throws when the
                    // column already exists, and a throw anywhere here rolls back the whole
                    // upgrade.
                    if (!checkColumnExist(db, "distributionBoxData", "AlarmMask_16bit")) {
                        db.execSQL("ALTER TABLE distributionBoxData ADD column AlarmMask_16bit integer");
                    }
                }
                if (oldVersion < 40) {
                    // These ALTER statements run without an existence check, so for a database
                    // stored at 35 to 39 each of these columns has to be absent; bleDoorUserSQL
                    // creates the doorUserBind table with IF NOT EXISTS.
                    db.execSQL("ALTER TABLE device ADD column blueExtAddr text");
                    db.execSQL(bleDoorUserSQL());

                    db.execSQL("ALTER TABLE messageCommon ADD column infoType integer");
                    db.execSQL("ALTER TABLE messageCommon ADD column type integer");
                    db.execSQL("ALTER TABLE messageCommon ADD column classifiedSequence integer");

                    db.execSQL("ALTER TABLE linkage ADD column conditionRelation text");

                    db.execSQL("ALTER TABLE securityWarning ADD column familyId text");
                }
                if (oldVersion < 41) {
                    // Example: a database stored at 40 runs this block, and sequence is added to
                    // deviceIr and to kkIr only when the name is missing from that table's stored
                    // CREATE text.
                    if (!checkColumnExist(db, "deviceIr", "sequence")) {
                        db.execSQL("ALTER TABLE deviceIr ADD column sequence integer");
                    }
                    if (!checkColumnExist(db, "kkIr", "sequence")) {
                        db.execSQL("ALTER TABLE kkIr ADD column sequence integer");
                    }
                    db.execSQL("ALTER TABLE authorizedUnlock ADD column authorizer text");
                    // The create statements use IF NOT EXISTS, so running appService and
                    // appServiceLanguage here and again in later blocks leaves a table that
                    // already exists unchanged.
                    db.execSQL(appServiceSQL());
                    db.execSQL(appServiceLanguageSQL());
                    db.execSQL("ALTER TABLE messageCommon ADD column rule text");
                    db.execSQL(localSecuriytSortSQL());
                    if (!checkColumnExist(db, "device", "isPreset")) {
                        db.execSQL("ALTER TABLE device ADD column isPreset integer");
                    }
                }
                if (oldVersion < 42) {
                    // Creates messageType if missing and adds the two warningMember columns that
                    // warningMemberSQL now declares, each only when the name is absent.
                    db.execSQL(messageTypeSQL());
                    if (!checkColumnExist(db, "warningMember", "deviceId")) {
                        db.execSQL("ALTER TABLE warningMember ADD column deviceId text");
                    }
                    if (!checkColumnExist(db, "warningMember", "authorizedId")) {
                        db.execSQL("ALTER TABLE warningMember ADD column authorizedId integer");
                    }
                }
                if (oldVersion < 43) {
                    // addColumn wraps the same existence test used above into one call per column,
                    // so these lines are safe to run on a table that already has the column.
                    db.execSQL(homeMateAuthoritySQL());
                    addColumn(db, "statusRecord", "type", "integer");
                    addColumn(db, "statusRecord", "classifiedSequence", "integer");
                }
                if (oldVersion < 44) {
                    // Gives upgraded gateway tables the netState column that gatewaySQL declares
                    // for new installs.
                    addColumn(db, "gateway", "netState", "integer");
                }
                if (oldVersion < 46) {
                    // Adds the channel, customChannel and theme tables and a themeId integer
                    // column to timing, countdown, sceneBind, linkageOutput and remoteBind; each
                    // addColumn is skipped when its name already appears in the table's CREATE
                    // text.
                    addColumn(db, "messagePush", "day", "integer");
                    addColumn(db, "appSetting", "keyParam", "text");
                    addColumn(db, "gateway", "country", "text");
                    addColumn(db, "gateway", "countryCode", "text");
                    db.execSQL(createChannelSQL());
                    db.execSQL(createCustomChannelSQL());
                    db.execSQL(createThemeSQL());
                    addColumn(db, "timing", "themeId", "integer");
                    addColumn(db, "countdown", "themeId", "integer");
                    addColumn(db, "sceneBind", "themeId", "integer");
                    addColumn(db, "linkageOutput", "themeId", "integer");
                    addColumn(db, "remoteBind", "themeId", "integer");
                    addColumn(db, "appSettingLanguage", "privacyUrl", "text");

                }
                if (oldVersion < 47) {
                    // Keeps thirdAccount in step with thirdAccountSQL, which lists phone among its
                    // columns.
                    addColumn(db, "thirdAccount", "phone", "text");
                }
                if (oldVersion < 48) {
                    // Four text location columns for family; the next block adds more family
                    // columns, and together they bring an upgraded family table to the names
                    // familySQL declares.
                    addColumn(db, "family", "geofence", "text");
                    addColumn(db, "family", "position", "text");
                    addColumn(db, "family", "longitude", "text");
                    addColumn(db, "family", "latitude", "text");
                }
                if (oldVersion < 49) {
                    // Adds the columns that secLeftCallCount and family carry in their current
                    // create statements and creates groupTable, groupMember and
                    // devicePropertyStatus for databases below 49.
                    addColumn(db, "secLeftCallCount", "familyId", "text");
                    addColumn(db, "family", "latotide", "text");
                    addColumn(db, "family", "longitudeN", "text");
                    addColumn(db, "family", "latotideN", "text");
                    addColumn(db, "family", "familyType", "integer");
                    db.execSQL(groupSQL());
                    db.execSQL(groupMemberSQL());
                    db.execSQL(devicePropertyStatusSQL());
                }

                if (oldVersion < 48) {
                    // Runs after all column steps for any database below 48: the ten app setting
                    // tables are dropped, created again with their current columns and refilled
                    // from the asset, so whatever rows they held are replaced. Example: a database
                    // at 47 first gets the 48 and 49 columns, then reaches this block.
                    dropAppSettingTable(db);
                    createAppSettingTable(db);
                    copyLocalDatabase(db);
                }
            }
        }
    }

    public void deleteDatabase() {
        try {
            // Deletes the database file by name, then clears the static BaseDao.sDB reference and
            // resets preferences and load update times. Any exception is printed and stops the
            // steps after it.
            mContext.deleteDatabase(DATABASE_NAME);
            BaseDao.sDB = null;
            PreferencesReset.reset(mContext);
            LoadTableCache.resetUpdateTimes(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dropAllTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        // Internal tables whose names start with sqlite, such as the sqlite_sequence table that
        // AUTOINCREMENT on widget creates, and android_metadata, which Android keeps for the
        // locale, are left out. In LIKE the underscore matches any single character, so the
        // pattern excludes any name made of sqlite plus at least one more character.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%' and name != 'android_metadata'", null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            closeCursor(cursor);
        }
        // Names are collected first and dropped only after the cursor is closed, so no DROP
        // changes sqlite_master while it is still being read.
        for (String name : names) {
            dropTable(db, name);
        }
    }

    /**
     * 增加数据库字段
     *
     * @param db
     * @param tableName
     * @param columnName
     * @param columnType
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        // Only logs when the database is null or any name or type is empty. The table, column and
        // type strings go straight into the ALTER statement, so they must be plain identifiers and
        // a type keyword; every call in this class passes literals.
        if (db != null && !StringUtil.isEmpty(tableName) && !StringUtil.isEmpty(columnName) && !StringUtil.isEmpty(columnType)) {
            // Example: addColumn(db, "gateway", "netState", "integer") runs ALTER TABLE gateway
            // ADD column netState integer only when netState is not found in gateway's stored
            // CREATE text, so running the same step twice is harmless.
            if (!checkColumnExist(db, tableName, columnName)) {
                db.execSQL("ALTER TABLE " + tableName + " ADD column " + columnName + " " + columnType);
            }
        } else {
            MyLogger.hlog().e("the param is error:tableName:" + tableName + ",columnName:" + columnName + ",columnType:" + columnType);
        }
    }

    private void copyLocalDatabase(SQLiteDatabase db) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(APP_SETTING_ASSETS_NAME);
            // The whole asset is read into memory in 1024-byte chunks before any statement runs.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte buf[] = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            // toString without a charset decodes the bytes with the platform default charset.
            String str = out.toString();
            if (str.contains(";")) {
                // Every ';' ends a statement, including one inside a quoted value, and any text
                // after the last ';' becomes one more piece. A file without any ';' runs nothing
                // and leaves the tables empty.
                String[] strSQL = str.split(";");

                MyLogger.hlog().d("begin transaction>>>>>>>>>>>>>>>>>>>>");
                // Wraps all statements in one transaction; under onCreate or onUpgrade it nests
                // inside the helper's transaction, so its rows are committed only when the outer
                // transaction is.
                db.beginTransaction();
                for (String s : strSQL) {
                    try {
                        // A SQLException is logged and the loop continues, so one bad statement is
                        // skipped on its own while the rest still commit; setTransactionSuccessful
                        // below runs whatever the count of failures.
                        db.execSQL(s);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        MyLogger.commLog().w("execSQL transaction exception");
                    }
                }

                db.setTransactionSuccessful();
                db.endTransaction();
                MyLogger.hlog().i("end transaction>>>>>>>>>>>>>>>>>>>>");
            }
        } catch (IOException e) {
            // A missing or unreadable asset lands here: the error is logged, the tables stay
            // without asset rows, and the caller goes on, so onCreate still installs the triggers.
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } finally {
            // The asset stream is closed on every path; the ByteArrayOutputStream holds no
            // resource and needs no close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String accountSQL() {
        // Column list only, without a trailing comma: getCreateTableSql adds the five shared
        // columns in front and the closing ');'. This yields create table IF NOT EXISTS account
        // (uid text,userName text,delFlag integer,createTime long,updateTime long,userId text
        // PRIMARY KEY,...,city text);.
        StringBuffer buffer = new StringBuffer();
        buffer.append("userId text PRIMARY KEY,");
        buffer.append("password text,");
        buffer.append("familyId text ,");
        buffer.append("phone text,");
        buffer.append("email text,");
        buffer.append("userType integer, ");
        buffer.append("registerType integer ,");
        buffer.append("idc integer,");
        buffer.append("country text,");
        buffer.append("state text,");
        buffer.append("city text");
        return getCreateTableSql("account", buffer.toString());
    }

    private String authoritySQL() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("authorityId text PRIMARY KEY,");
        buffer.append("userId text,");
        buffer.append("authorityLever integer,");
        buffer.append("authorityType integer,");
        buffer.append("roomNo text");
        return getCreateTableSql("authority", buffer.toString());
    }

    private String deviceStatusSQL() {
        StringBuffer buffer = new StringBuffer();
        // statusId is the primary key, and the update_status trigger deletes any row with the same
        // uid and statusId before each insert, so inserting a status again replaces the old row.
        buffer.append("statusId text PRIMARY KEY,");
        buffer.append("deviceId text,");
        buffer.append("value1 integer, ");
        buffer.append("value2 integer ,");
        buffer.append("value3 integer, ");
        buffer.append("value4 integer, ");
        buffer.append("online integer,");
        buffer.append("alarmType integer");
        return getCreateTableSql("deviceStatus", buffer.toString());
    }

    private String deviceJoinInSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("joinInId text PRIMARY KEY,");
        builder.append("extAddr text,");
        builder.append("capabilities integer,");
        builder.append("activeType integer, ");
        builder.append("endpointNum integer ,");
        builder.append("actualNum integer");
        return getCreateTableSql("deviceJoinIn", builder.toString());
    }

    private String deviceSQL() {
        StringBuilder builder = new StringBuilder();
        // Three delete triggers act on this table: delete_deviceIr and delete_device_message
        // before a row goes, delete_device after it. blueExtAddr and isPreset are also added by
        // the 40 and 41 upgrade steps, so fresh and upgraded databases share these columns.
        builder.append("deviceId text PRIMARY KEY,");
        builder.append("extAddr text,");
        builder.append("endpoint integer, ");
        builder.append("profileID integer ,");
        builder.append("deviceName text,");
        builder.append("appDeviceId integer ,");
        builder.append("deviceType integer ,");
        builder.append("zoneId integer ,");
        builder.append("roomId text ,");
        builder.append("irDeviceId text ,");
        builder.append("company text,");
        builder.append("model text,");
        builder.append("subDeviceType integer,");
        builder.append("version text,");
        builder.append("sequence integer,");
        builder.append("blueExtAddr text,");
        builder.append("isPreset integer");
        return getCreateTableSql("device", builder.toString());
    }

    private String floorSQL() {
        StringBuilder builder = new StringBuilder();
        // Deleting a floor row fires delete_room, which deletes every room with that floorId.
        builder.append("floorId text PRIMARY KEY,");
        builder.append("userId TEXT ,");
        builder.append("is_default_floor integer ,");
        builder.append("sequence integer ,");
        builder.append("familyId text ,");
        builder.append("floorName text");
        return getCreateTableSql("floor", builder.toString());
    }

    private String roomSQL() {
        StringBuilder builder = new StringBuilder();
        // Deleting a room fires reset_roomId, which sets roomId to an empty string, not NULL, on
        // its devices; so deleting one floor clears roomId on every device in its rooms.
        builder.append("roomId text PRIMARY KEY,");
        builder.append("roomName text ,");
        builder.append("floorId text ,");
        builder.append("imgUrl text ,");
        builder.append("sequence integer ,");
        builder.append("roomType integer");
        return getCreateTableSql("room", builder.toString());
    }

    private String sceneSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("familyId text ,");
        builder.append("userId text ,");
        // sceneNo is the key; delete_scene_bind uses it to remove this scene's sceneBind rows and
        // the remoteBind rows that trigger it.
        builder.append("sceneNo text PRIMARY KEY ,");
        builder.append("sceneName text ,");
        builder.append("roomId text ,");
        builder.append("onOffFlag integer ,");
        builder.append("pic integer ,");
        builder.append("sceneId integer ,");
        builder.append("sceneSequence integer ,");
        builder.append("groupId integer");
        return getCreateTableSql("scene", builder.toString());
    }

    private String sceneBindSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("sceneBindId text PRIMARY KEY ,");
        builder.append("sceneNo text ,");
        builder.append("deviceId text ,");
        builder.append("actionName text ,");
        builder.append("command text ,");
        builder.append("value1 integer, ");
        builder.append("value2 integer ,");
        builder.append("value3 integer, ");
        builder.append("value4 integer, ");
        builder.append("freq integer ,");
        builder.append("pluseNum integer ,");
        builder.append("pluseData text ,");
        builder.append("delayTime integer ,");
        builder.append("themeId text");
        return getCreateTableSql("sceneBind", builder.toString());
    }

    private String remoteBindSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("remoteBindId text PRIMARY KEY,");
        builder.append("familyId text,");
        builder.append("deviceId text,");
        builder.append("keyNo integer,");
        builder.append("keyAction integer,");
        builder.append("bindedDeviceId text,");
        builder.append("command text,");
        builder.append("value1 integer,");
        builder.append("value2 integer,");
        builder.append("value3 integer,");
        builder.append("value4 integer,");
        builder.append("freq integer,");
        builder.append("pluseNum integer,");
        builder.append("actionName text,");
        builder.append("pluseData text ,");
        builder.append("themeId text");
        return getCreateTableSql("remoteBind", builder.toString());
    }

    private String standardIrDeviceSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("irDeviceId text PRIMARY KEY,");
        builder.append("company text,");
        builder.append("model text");
        return getCreateTableSql("standardIrDevice", builder.toString());
    }

    private String standardIrSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("standardIrId text PRIMARY KEY,");
        builder.append("irDeviceId text ,");
        builder.append("command text,");
        // The ir column is a blob holding raw bytes, so it is read with getBlob rather than
        // getString.
        builder.append("ir blob");
        return getCreateTableSql("standardIr", builder.toString());
    }

    private String deviceIrSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("deviceIrId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("command text, ");
        builder.append("keyName text ,");
        builder.append("deviceAddress text, ");
        builder.append("length integer ,");
        builder.append("ir blob ,");
        builder.append("sequence integer");
        return getCreateTableSql("deviceIr", builder.toString());
    }

    private String timingSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("timingId text PRIMARY KEY,");
        builder.append("timingGroupId text,");
        builder.append("showIndex integer,");
        builder.append("name text,");
        builder.append("deviceId text,");
        builder.append("command text,");
        builder.append("value1 integer, ");
        builder.append("value2 integer, ");
        builder.append("value3 integer, ");
        builder.append("value4 integer, ");
        builder.append("hour integer ,");
        builder.append("minute integer ,");
        builder.append("second integer ,");
        builder.append("week integer ,");
        builder.append("isPause integer ,");
        builder.append("freq integer ,");
        builder.append("pluseNum integer ,");
        builder.append("pluseData text ,");
        builder.append("timingType integer,");
        builder.append("resourceId text ,");
        builder.append("typeId integer ,");
        builder.append("isHD integer ,");
        builder.append("themeId text");
        return getCreateTableSql("timing", builder.toString());
    }

    private String cameraInfoSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("cameraInfoId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("url text, ");
        builder.append("port integer,");
        builder.append("type integer,");
        builder.append("cameraUid text, ");
        builder.append("user text, ");
        builder.append("password text");
        return getCreateTableSql("cameraInfo", builder.toString());
    }

    private String alarmMessageSQL() {
        StringBuilder builder = new StringBuilder();
        // No primary key, so inserting a row whose messageId already exists adds a second row
        // rather than failing.
        builder.append("messageId text,");
        builder.append("deviceId text,");
        builder.append("type integer, ");
        builder.append("time integer, ");
        builder.append("message text,");
        builder.append("readType integer, ");
        builder.append("disarmFlag integer");
        return getCreateTableSql("alarmMessage", builder.toString());
    }

    private String gatewaySQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("gatewayId text PRIMARY KEY,");
        builder.append("versionID integer,");
        builder.append("hardwareVersion text,");
        builder.append("softwareVersion text,");
        builder.append("coordinatorVersion text,");
        builder.append("systemVersion text,");
        builder.append("staticServerPort integer, ");
        builder.append("staticServerIP text ,");
        builder.append("domainServerPort integer, ");
        builder.append("domainName text ,");
        builder.append("localStaticIP text ,");
        builder.append("localGateway text ,");
        builder.append("localNetMask text ,");
        builder.append("dhcpMode integer, ");
        builder.append("model text ,");
        builder.append("homeName text ,");
        builder.append("password text ,");
        builder.append("timeZone text ,");
        builder.append("dst integer, ");
        builder.append("channel integer, ");
        builder.append("panID integer, ");
        // The type name long contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, so
        // SQLite gives this column NUMERIC affinity; the shared createTime and updateTime columns
        // get the same.
        builder.append("externalPanID long, ");
        builder.append("externalPasecurityKeyID text ,");
        builder.append("country text ,");
        builder.append("countryCode text ,");
        builder.append("netState integer ,");
        builder.append("masterSlaveFlag integer");
        return getCreateTableSql("gateway", builder.toString());
    }

    private String userGatewayBind() {
        StringBuilder builder = new StringBuilder();
        builder.append("bindId text PRIMARY KEY ,");
        builder.append("userId text ,");
        builder.append("longitude text ,");
        builder.append("latotide text ,");
        builder.append("country text ,");
        builder.append("city text ,");
        builder.append("state text ,");
        builder.append("userType integer ,");
        builder.append("familyId text");
        return getCreateTableSql("userGatewayBind", builder.toString());
    }

    private String message() {
        StringBuilder builder = new StringBuilder();
        // No primary key; delete_device_message removes rows here by deviceId when a device is
        // deleted.
        builder.append("messageId text,");
        builder.append("userId text ,");
        builder.append("deviceId text ,");
        builder.append("text text ,");
        builder.append("readType integer ,");
        builder.append("time integer ,");
        builder.append("deviceType integer,");
        builder.append("value1 integer ,");
        builder.append("value2 integer ,");
        builder.append("value3 integer ,");
        builder.append("value4 integer");
        return getCreateTableSql("message", builder.toString());
    }

    /**
     * 构建messageCommon表的SQL语句。
     *
     * @return 建表SQL
     */
    private String messageCommon() {
        // Keyed by messageCommonId and userId together, so one message id can appear once for each
        // user. The table constraint has to follow every column, which is why the last column line
        // ends with a comma.
        StringBuilder builder = new StringBuilder();
        builder.append("messageCommonId text ,"); // 消息ID
        builder.append("userId text ,"); // 用户id
        builder.append("familyId text ,");
        builder.append("deviceId text ,"); // 设备id
        builder.append("text text ,"); // 消息内容
        builder.append("params text ,"); // 参数
        builder.append("readType integer ,"); // 消息读取类型
        builder.append("time integer ,"); // 时间
        builder.append("deviceType integer,"); // 设备类型
        builder.append("value1 integer ,");
        builder.append("value2 integer ,");
        builder.append("value3 integer ,");
        builder.append("value4 integer ,");
        builder.append("sequence integer ,");
        builder.append("isPush integer ,");
        builder.append("infoType integer ,"); // 信息类型
        builder.append("type integer ,"); // 具体类型
        builder.append("classifiedSequence integer ,"); // 同种类下的sequence
        builder.append("rule text ,"); // 规则
        builder.append("PRIMARY KEY (").append("messageCommonId").append(", ").append("userId").append(")"); // 联合主键
        return getCreateTableSql("messageCommon", builder.toString());
    }

    private String messagePush() {
        StringBuilder builder = new StringBuilder();
        // Keyed by pushId and userId together; day is also added by the 46 upgrade step.
        builder.append("pushId text,"); // 推送id
        builder.append("userId text,"); // 用户id
        builder.append("type integer,"); // 类型
        builder.append("familyId text,"); // 家庭id
        builder.append("taskId text,"); // 任务id
        builder.append("authorizedId integer,"); // 被授权id
        builder.append("isPush integer,"); // 是否推送
        builder.append("startTime text,"); // 开始时间
        builder.append("endTime text,"); // 结束时间
        builder.append("week integer,"); // 星期
        builder.append("day integer, "); // 日期
        builder.append("PRIMARY KEY (").append("pushId").append(", ").append("userId").append(")"); // 联合主键
        return getCreateTableSql("messagePush", builder.toString());
    }

    private String clotheShorseStatus() {
        StringBuilder builder = new StringBuilder();
        // No key; each motor, lighting and drying state is stored as text next to its own time
        // column.
        builder.append("deviceId text,");
        builder.append("motorState text,");
        builder.append("motorStateTime text,");
        builder.append("motorPosition integer,");
        builder.append("motorPositionTime text,");
        builder.append("lightingState text,");
        builder.append("lightingStateTime text,");
        builder.append("sterilizingState text,");
        builder.append("sterilizingStateTime text,");
        builder.append("heatDryingState text,");
        builder.append("heatDryingStateTime text,");
        builder.append("windDryingState text,");
        builder.append("windDryingStateTime text,");
        builder.append("mainSwitchState text,");
        builder.append("mainSwitchStateTime text,");
        builder.append("exceptionInfo text,");
        builder.append("exceptionInfoTime text,");
        builder.append("online integer");
        return getCreateTableSql("clotheShorseStatus", builder.toString());
    }

    private String clotheShorseCountdown() {
        StringBuilder builder = new StringBuilder();
        builder.append("deviceId text,");
        builder.append("lightingTime integer,");
        builder.append("sterilizingTime integer,");
        builder.append("heatDryingTime integer,");
        builder.append("windDryingTime integer");
        return getCreateTableSql("clotheShorseCountdown", builder.toString());
    }

    private String authorizedUnlockSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("authorizedUnlockId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("authorizedId integer,");
        builder.append("phone text,");
        builder.append("time integer,");
        builder.append("number integer,");
        builder.append("startTime integer,");
        builder.append("unlockNum integer,");
        builder.append("isSmsResend integer,");
        builder.append("authorizer text,");
        builder.append("authorizeStatus integer");
        return getCreateTableSql("authorizedUnlock", builder.toString());
    }

    private String doorUserSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("doorUserId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("authorizedId integer,");
        builder.append("type integer,");
        builder.append("name text");
        return getCreateTableSql("doorUser", builder.toString());
    }

    private String linkageSQL() {
        StringBuilder builder = new StringBuilder();
        // Deleting a linkage fires delete_linkage after the row is gone, removing its
        // linkageCondition and linkageOutput rows by linkageId.
        builder.append("linkageId text PRIMARY KEY ,");
        builder.append("linkageName text ,");
        builder.append("userId text ,");
        builder.append("familyId text ,");
        builder.append("conditionRelation text ,");
        builder.append("isPause integer ,");
        // Inserts that leave out linkageSequence store -1.
        builder.append("linkageSequence integer DEFAULT -1");
        return getCreateTableSql("linkage", builder.toString());
    }

    private String linkageConditionSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("linkageConditionId text PRIMARY KEY ,");
        builder.append("linkageId text ,");
        builder.append("linkageType integer ,");
        builder.append("keyNo integer ,");
        builder.append("keyAction integer ,");
        builder.append("bindedDeviceId text ,");
        builder.append("condition integer ,");
        builder.append("deviceId text ,");
        builder.append("authorizedId text ,");
        builder.append("statusType integer ,");
        builder.append("value integer");
        return getCreateTableSql("linkageCondition", builder.toString());
    }

    private String linkageOutputSQL() {
        StringBuilder builder = new StringBuilder();
        // Rows here are removed three ways: by linkageId through delete_linkage, by deviceId
        // through delete_device and by uid through delete_gateway.
        builder.append("linkageOutputId text PRIMARY KEY,");
        builder.append("linkageId text ,");
        builder.append("outputType integer ,");
        builder.append("deviceId text ,");
        builder.append("command text ,");
        builder.append("actionName text ,");
        builder.append("value1 integer ,");
        builder.append("value2 integer ,");
        builder.append("value3 integer ,");
        builder.append("value4 integer ,");
        builder.append("delayTime integer ,");
        builder.append("freq integer ,");
        builder.append("pluseNum integer ,");
        builder.append("pluseData text ,");
        builder.append("themeId text");
        return getCreateTableSql("linkageOutput", builder.toString());
    }

    private String frequentlyModeSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("frequentlyModeId text PRIMARY KEY,");
        builder.append("modeId integer,");
        builder.append("name text,");
        builder.append("deviceId text,");
        builder.append("command text,");
        builder.append("value1 integer,");
        builder.append("value2 integer,");
        builder.append("value3 integer,");
        builder.append("value4 integer");
        return getCreateTableSql("frequentlyMode", builder.toString());
    }

    private String countdownSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("countdownId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("name text,");
        builder.append("command text,");
        builder.append("value1 integer, ");
        builder.append("value2 integer, ");
        builder.append("value3 integer, ");
        builder.append("value4 integer, ");
        builder.append("time integer ,");
        builder.append("startTime integer ,");
        builder.append("isPause integer ,");
        builder.append("freq integer ,");
        builder.append("pluseNum integer ,");
        builder.append("pluseData text ,");
        builder.append("themeId text");
        return getCreateTableSql("countdown", builder.toString());
    }

    private String securitySQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("securityId text PRIMARY KEY,");
        builder.append("familyId text,");
        builder.append("name text,");
        builder.append("isArm integer,");
        builder.append("type integer, ");
        builder.append("secType integer, ");
        builder.append("isOccurred integer");
        return getCreateTableSql("security", builder.toString());
    }

    private String kkDeviceSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("kkDeviceId text PRIMARY KEY,");
        builder.append("rid integer,");
        builder.append("freq integer,");
        builder.append("deviceId text,");
        builder.append("type integer,");
        builder.append("exts text");
        return getCreateTableSql("kkDevice", builder.toString());
    }

    private String deviceSettingSQL() {
        StringBuilder builder = new StringBuilder();
        // No key, so one device can hold many paramId rows, and inserting the same pair again adds
        // another row.
        builder.append("deviceId text,");
        builder.append("paramId text,");
        builder.append("paramType integer,");
        builder.append("paramValue text");
        return getCreateTableSql("deviceSetting", builder.toString());
    }

    private String statusRecordSQL() {
        StringBuilder builder = new StringBuilder();
        // Built as one chained append; type and classifiedSequence are also added by the 43
        // upgrade step.
        builder.append("messageId text PRIMARY KEY,").append("deviceId text,").append("userId text,")
                .append("familyId text,").append("sequence integer,").append("text text,")
                .append("readType integer,").append("time integer,").append("value1 integer,")
                .append("value2 integer,").append("value3 integer,").append("value4 integer,")
                .append("deviceType integer,").append("type integer,")
                .append("classifiedSequence integer,").append("isPush integer");
        return getCreateTableSql("statusRecord", builder.toString());
    }

    /**
     * 创建kk_ir表
     *
     * @return 创建kk_ir表的sql
     */
    private String kkIrSQL() {
        // sequence is also added by the 41 upgrade step, guarded by checkColumnExist.
        StringBuilder builder = new StringBuilder();
        builder.append("kkIrId text PRIMARY KEY, ");
        builder.append("rid integer,");
        builder.append("fid integer,");
        builder.append("freq integer,");
        builder.append("deviceId text,");
        builder.append("fKey text,");
        builder.append("fName text,");
        builder.append("bindDeviceId text,");
        builder.append("scode text,");
        builder.append("dcode text,");
        builder.append("keyType integer,");
        builder.append("format integer,");
        builder.append("pluse text,");
        builder.append("sequence integer");
        return getCreateTableSql("kkIr", builder.toString());
    }

    private String thirdAccountSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("thirdAccountId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("thirdId text ,");
        builder.append("thirdUserName text,");
        builder.append("token text,");
        builder.append("file text,");
        builder.append("userType integer, ");
        builder.append("phone text, ");
        builder.append("registerType integer");
        return getCreateTableSql("thirdAccount", builder.toString());
    }

    private String securityWarningSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("secWarningId text PRIMARY KEY,");
        builder.append("familyId text,");
        builder.append("userId text,");
        builder.append("securityId text,");
        builder.append("warning_type integer");
        return getCreateTableSql("securityWarning", builder.toString());
    }

    private String warningMemberSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("warningMemberId text PRIMARY KEY,");
        // deviceId and authorizedId are also added by the 42 upgrade step.
        builder.append("secWarningId text,");// 报警项编号
        builder.append("memberSortNum integer ,");// 报警人排序
        builder.append("memberName text ,");// 报警成员名字
        builder.append("memberPhone text ,");// 报警成员号码
        builder.append("deviceId text ,");// 设备id
        builder.append("authorizedId integer");// 被授权人id
        return getCreateTableSql("warningMember", builder.toString());
    }

    private String secLeftCallCountSQL() {
        StringBuilder builder = new StringBuilder();
        // familyId is also added by the 49 upgrade step.
        builder.append("secLeftCallCountId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("familyId text,");
        builder.append("leftCount integer");
        return getCreateTableSql("secLeftCallCount", builder.toString());
    }

    private String channelCollectionSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("channelCollectionId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("channelId integer ,");// 频道ID
        builder.append("isHd integer,");// 是否高清
        builder.append("countryId text");// 国家ID
        return getCreateTableSql("channelCollection", builder.toString());
    }

    private String energyUploadSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("energyUploadId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("energy text,");
        builder.append("stamp integer");
        return getCreateTableSql("energyUpload", builder.toString());
    }

    private String energyUploadDaySQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("energyUploadDayId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("familyId text,");
        builder.append("deviceId text,");
        builder.append("energy text,");
        builder.append("workingTime integer,");
        builder.append("day text");
        return getCreateTableSql("energyUploadDay", builder.toString());
    }

    private String energyUploadWeekSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("energyUploadWeekId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("familyId text,");
        builder.append("deviceId text,");
        builder.append("energy text,");
        builder.append("workingTime integer,");
        builder.append("week text");
        return getCreateTableSql("energyUploadWeek", builder.toString());
    }

    private String energyUploadMonthSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("energyUploadMonthId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("familyId text,");
        builder.append("deviceId text,");
        builder.append("energy text,");
        builder.append("workingTime integer,");
        builder.append("month text");
        return getCreateTableSql("energyUploadMonth", builder.toString());
    }

    private String timingGroupSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("timingGroupId text PRIMARY KEY,");
        builder.append("name text,");
        builder.append("deviceId text,");
        builder.append("isPause integer");
        return getCreateTableSql("timingGroup", builder.toString());
    }

    private String messageSecuritySQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("messageSecurityId text PRIMARY KEY,"); // 安防提醒Id
        builder.append("userId text ,"); // 用户id
        builder.append("familyId text ,");
        builder.append("deviceId text ,"); // 设备id
        builder.append("params text ,"); // 参数
        builder.append("text text ,"); // 消息内容
        builder.append("readType integer ,"); // 消息读取类型
        builder.append("time integer ,"); // 时间
        builder.append("deviceType integer,"); // 设备类型
        builder.append("value1 integer ,");
        builder.append("value2 integer ,");
        builder.append("value3 integer ,");
        builder.append("value4 integer ,");
        builder.append("sequence integer ,");
        builder.append("ispush integer"); // 是否推送
        return getCreateTableSql("messageSecurity", builder.toString());
    }

    private String sensorDataDaySQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("sensorDataDayId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("familyId text,");
        builder.append("deviceId text,");
        builder.append("avgCO text,");
        builder.append("avgHCHO text,");
        builder.append("avgHumidity text,");
        builder.append("avgTemp text,");
        builder.append("minCO text,");
        builder.append("maxCO text,");
        builder.append("minHCHO text,");
        builder.append("maxHCHO text,");
        builder.append("minHumidity text,");
        builder.append("maxHumidity text,");
        builder.append("minTemp text,");
        builder.append("maxTemp text,");
        builder.append("day text");
        return getCreateTableSql("sensorDataDay", builder.toString());
    }

    private String sensorDataWeekSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("sensorDataWeekId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("familyId text,");
        builder.append("deviceId text,");
        builder.append("avgCO text,");
        builder.append("avgHCHO text,");
        builder.append("avgHumidity text,");
        builder.append("avgTemp text,");
        builder.append("minCO text,");
        builder.append("maxCO text,");
        builder.append("minHCHO text,");
        builder.append("maxHCHO text,");
        builder.append("minHumidity text,");
        builder.append("maxHumidity text,");
        builder.append("minTemp text,");
        builder.append("maxTemp text,");
        builder.append("week text");
        return getCreateTableSql("sensorDataWeek", builder.toString());
    }

    private String sensorDataMonthSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("sensorDataMonthId text PRIMARY KEY,");
        builder.append("userId text,");
        builder.append("familyId text,");
        builder.append("deviceId text,");
        builder.append("avgCO text,");
        builder.append("avgHCHO text,");
        builder.append("avgHumidity text,");
        builder.append("avgTemp text,");
        builder.append("minCO text,");
        builder.append("maxCO text,");
        builder.append("minHCHO text,");
        builder.append("maxHCHO text,");
        builder.append("minHumidity text,");
        builder.append("maxHumidity text,");
        builder.append("minTemp text,");
        builder.append("maxTemp text,");
        builder.append("month text");
        return getCreateTableSql("sensorDataMonth", builder.toString());
    }

    private String sensorDataLastSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("sensorDataLastId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("timestamp integer, ");
        builder.append("batteryValue integer, ");
        builder.append("coConcentration integer, ");
        builder.append("hchoConcentration integer, ");
        builder.append("temperature integer, ");
        builder.append("humidity integer, ");
        builder.append("alarmStatus integer");
        return getCreateTableSql("sensorDataLast", builder.toString());
    }

    private String sensorEventSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("sensorEventId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("powerStatus text, ");
        builder.append("deviceStatus text, ");
        builder.append("muteStatus text, ");
        builder.append("voiceStatus text, ");
        builder.append("brightness text, ");
        builder.append("aramlevel text");
        return getCreateTableSql("sensorEvent", builder.toString());
    }

    private String messageLastSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("messageLastId text PRIMARY KEY,");
        builder.append("familyId text ,");
        builder.append("userId text ,");
        builder.append("deviceId text ,");
        builder.append("text text ,");
        builder.append("readType integer ,");
        builder.append("time integer ,");
        builder.append("deviceType integer,");
        builder.append("value1 integer ,");
        builder.append("value2 integer ,");
        builder.append("value3 integer ,");
        builder.append("value4 integer");
        return getCreateTableSql("messageLast", builder.toString());
    }

    private String deviceBrandSQL() {
        StringBuilder buffer = new StringBuilder();
        // The extra space before text is ignored by SQLite.
        buffer.append("brandId  text PRIMARY KEY,");
        buffer.append("brandType integer ,");
        buffer.append("deviceType integer ,");
        buffer.append("brandName text ,");
        buffer.append("language text ,");
        buffer.append("sequence integer");
        return getCreateTableSql("deviceBrand", buffer.toString());
    }

    private String familySQL() {
        StringBuilder buffer = new StringBuilder();
        // Columns from geofence through familyType are also added by the 48 and 49 upgrade steps,
        // so an upgraded family table has the same names in a different order; rows should be read
        // by column name, not by position.
        buffer.append("pic text,");
        buffer.append("familyId text PRIMARY KEY,");
        buffer.append("familyName text,");
        buffer.append("nicknameInFamily text,");
        buffer.append("email text,");
        buffer.append("phone text,");
        buffer.append("isAdmin integer,");
        buffer.append("userId text,");
        buffer.append("geofence text,");
        buffer.append("position text,");
        buffer.append("longitude text,");
        buffer.append("latitude text,");
        buffer.append("latotide text,");
        buffer.append("longitudeN text,");
        buffer.append("latotideN text,");
        buffer.append("familyType integer,");
        buffer.append("sequence integer,");
        buffer.append("showIndex integer,");
        buffer.append("userType integer,");
        buffer.append("creator text");
        return getCreateTableSql("family", buffer.toString());
    }

    private String familyUsersSQL() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("familyUserId text PRIMARY KEY,");
        buffer.append("familyId text,");
        buffer.append("userId text,");
        buffer.append("phone text,");
        buffer.append("email text,");
        buffer.append("nicknameInFamily text,");
        buffer.append("userType integer");
        return getCreateTableSql("familyMember", buffer.toString());
    }

    private String familyInviteSQL() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("familyInviteId text PRIMARY KEY,");
        buffer.append("familyId text,");
        buffer.append("sendUserId text,");
        buffer.append("receiveUserId text,");
        buffer.append("status integer");
        return getCreateTableSql("familyInvite", buffer.toString());
    }

    private String authorityNewSQL() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("authorityId text PRIMARY KEY,");
        buffer.append("familyId text,");
        buffer.append("userId text,");
        buffer.append("objId text,");
        buffer.append("authorityType integer");
        return getCreateTableSql("authorityNew", buffer.toString());
    }

    private String roomCommonSceneSQL() {
        StringBuilder buffer = new StringBuilder();
        // No key. SQLite matches table names without regard to case, so queries may name this
        // table in any case.
        buffer.append("roomId text,");
        buffer.append("userId text,");
        buffer.append("sceneNo text,");
        buffer.append("sceneSequence integer");
        return getCreateTableSql("roomcommonscene", buffer.toString());
    }

    private String sensorAverageData() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("deviceId text ,");
        buffer.append("familyId text ,");
        buffer.append("dataType text ,");
        buffer.append("time text ,");
        buffer.append("average text ,");
        buffer.append("max text ,");
        buffer.append("min text");
        return getCreateTableSql("sensorAverageData", buffer.toString());
    }

    private String distributionBoxDataSql() {
        StringBuilder buffer = new StringBuilder();
        // AlarmMask_16bit is also added by the 38 upgrade step.
        buffer.append("deviceId text,");
        buffer.append("extAddr text,");
        buffer.append("power integer,");
        buffer.append("powerFactor integer,");
        buffer.append("mainsCurrent integer,");
        buffer.append("mainsAlarmMask integer,");
        buffer.append("AlarmMask_16bit integer,");
        buffer.append("mainsVoltage integer,");
        buffer.append("currentOverload integer,");
        buffer.append("voltageOverload integer");
        return getCreateTableSql("distributionBoxData", buffer.toString());
    }

    private String widgetSQL() {
        StringBuilder buffer = new StringBuilder();
        // INTEGER PRIMARY KEY makes widgetId the rowid, and AUTOINCREMENT records the highest id
        // in sqlite_sequence so ids of deleted rows are not handed out again. The double space is
        // ignored.
        buffer.append("widgetId  INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("widgetName text, ");
        buffer.append("tableName text, ");
        buffer.append("tableId Integer, ");
        buffer.append("sceneNo text, ");
        buffer.append("typle text, ");
        buffer.append("deviceType text, ");
        buffer.append("deviceId text, ");
        buffer.append("iconId text, ");
        buffer.append("status text, ");
        buffer.append("roomId text, ");
        buffer.append("position text");
        return getCreateTableSql("widget", buffer.toString());
    }

    private String appSettingSQL() {
        StringBuffer buffer = new StringBuffer();
        // Written after addHead with its own closing ');', so the statement holds only the columns
        // listed here.
        addHead(buffer, "appSetting");
        buffer.append("id text PRIMARY KEY,");
        buffer.append("factoryId text,");
        buffer.append("platform text,");
        buffer.append("bgColor text,");
        buffer.append("fontColor text,");
        buffer.append("topicColor text,");
        buffer.append("securityBgColor text,");
        buffer.append("startSec integer,");
        buffer.append("qqAuth text,");
        buffer.append("wechatAuth text,");
        buffer.append("weiboAuth text,");
        buffer.append("xiaoFAuthority text,");
        buffer.append("daLaCoreCode text,");
        buffer.append("aMapKey text,");
        buffer.append("updateTime text,");
        buffer.append("scanBarEnable integer,");
        buffer.append("smsRegisterEnable integer,");
        buffer.append("emailRegisterEnable integer,");
        buffer.append("createTime text,");
        buffer.append("delFlag integer,");
        buffer.append("keyParam text");
        buffer.append(");");
        return buffer.toString();
    }

    private String appSettingLanguageSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appSettingLanguage");
        buffer.append("id text PRIMARY KEY,");
        buffer.append("factoryId text,");
        buffer.append("language text,");
        buffer.append("companyName text,");
        buffer.append("companyContact text,");
        buffer.append("companyTel text,");
        buffer.append("companyMail text,");
        buffer.append("emailCtx text,");
        buffer.append("smsCtx text,");
        buffer.append("appName text,");
        buffer.append("shopName text,");
        buffer.append("startTxt text,");
        buffer.append("agreementUrl text,");
        buffer.append("shopUrl text,");
        buffer.append("adviceUrl text,");
        buffer.append("sourceUrl text,");
        buffer.append("updateHistoryUrl text,");
        buffer.append("updateTime text,");
        buffer.append("createTime text,");
        buffer.append("delFlag integer,");
        buffer.append("privacyUrl text");
        buffer.append(");");
        return buffer.toString();
    }

    private String appNaviTabSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appNaviTab");
        buffer.append("naviTabId text PRIMARY KEY,");
        buffer.append("factoryId text,");
        buffer.append("sequence integer,");
        buffer.append("verCode integer,");
        buffer.append("defaultIconUrl text,");
        buffer.append("selectedIconUrl text,");
        buffer.append("defaultFontColor text,");
        buffer.append("selectedFontColor text,");
        buffer.append("viewId text,");
        buffer.append("updateTime text,");
        buffer.append("createTime text,");
        // The last column and the closing ');' share one append.
        buffer.append("delFlag integer);");
        return buffer.toString();
    }

    private String appNaviTabLanguageSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appNaviTabLanguage");
        buffer.append("id text PRIMARY KEY,");
        buffer.append("naviTabId text,");
        buffer.append("language text,");
        buffer.append("naviName text,");
        buffer.append("updateTime text,");
        buffer.append("createTime text,");
        buffer.append("delFlag integer);");
        return buffer.toString();
    }

    private String appProductTypeSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appProductType");
        buffer.append("productTypeId text PRIMARY KEY,");
        buffer.append("preProductTypeId text,");
        buffer.append("verCode integer,");
        buffer.append("language text,");
        buffer.append("customName text,");
        buffer.append("factoryId text,");
        buffer.append("sequence integer,");
        buffer.append("level integer,");
        buffer.append("productNameId text,");
        buffer.append("smallIconUrl text,");
        buffer.append("detailIconUrl text,");
        buffer.append("viewUrl text,");
        buffer.append("updateTime text,");
        buffer.append("createTime text,");
        buffer.append("delFlag integer);");
        return buffer.toString();
    }

    private String appProductTypeLanguageSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appProductTypeLanguage");
        buffer.append("id text PRIMARY KEY,");
        buffer.append("productNameId text,");
        buffer.append("language text,");
        buffer.append("productName text,");
        buffer.append("productType text,");
        buffer.append("preProductType text,");
        buffer.append("level integer,");
        buffer.append("deviceType text,");
        buffer.append("updateTime text,");
        buffer.append("createTime text,");
        buffer.append("delFlag integer);");
        return buffer.toString();
    }

    private String appMyCenterSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appMyCenter");
        buffer.append("myCenterId text PRIMARY KEY,");
        buffer.append("factoryId text,");
        buffer.append("groupIndex integer,");
        buffer.append("sequence integer,");
        buffer.append("verCode integer,");
        buffer.append("iconUrl text,");
        buffer.append("viewId text,");
        buffer.append("updateTime text,");
        buffer.append("createTime text,");
        buffer.append("delFlag integer);");
        return buffer.toString();
    }

    private String appMyCenterLanguageSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appMyCenterLanguage");
        buffer.append("id text PRIMARY KEY,");
        buffer.append("myCenterId text,");
        buffer.append("language text,");
        buffer.append("name text,");
        buffer.append("updateTime text,");
        buffer.append("createTime text,");
        buffer.append("delFlag integer);");
        return buffer.toString();
    }

    private String appServiceSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appService");
        buffer.append("id text PRIMARY KEY,");
        buffer.append("factoryId text,");
        buffer.append("name text,");
        buffer.append("groupId text,");
        buffer.append("groupIndex integer,");
        buffer.append("sequence integer,");
        buffer.append("verCode integer,");
        buffer.append("iconUrl text,");
        buffer.append("viewId text,");
        buffer.append("delFlag integer,");
        buffer.append("updateTime text,");
        buffer.append("createTime text);");
        return buffer.toString();
    }

    private String appServiceLanguageSQL() {
        StringBuffer buffer = new StringBuffer();
        addHead(buffer, "appServiceLanguage");
        buffer.append("id text PRIMARY KEY,");
        buffer.append("serviceId text,");
        buffer.append("language text,");
        buffer.append("name text,");
        buffer.append("delFlag integer,");
        buffer.append("updateTime text,");
        buffer.append("createTime text);");
        return buffer.toString();
    }

    private String bleDoorUserSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("bindId text PRIMARY KEY,");
        builder.append("authorizedId integer,");
        builder.append("userId text,");
        builder.append("name text,");
        builder.append("fp1 text,");
        builder.append("fp2 text,");
        builder.append("fp3 text,");
        builder.append("fp4 text,");
        builder.append("pwd1 text,");
        builder.append("pwd2 text,");
        // extAddr is NOT NULL, so an insert without it fails with a constraint error.
        builder.append("extAddr text not null");
        return getCreateTableSql("doorUserBind", builder.toString());
    }

    private String messageTypeSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("typeId text PRIMARY KEY,");
        builder.append("type integer,");
        builder.append("familyId text");
        return getCreateTableSql("messageType", builder.toString());
    }

    private String localSecuriytSortSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("familyId text,");
        builder.append("userId text,");
        builder.append("deviceId text");
        return getCreateTableSql("localSecuritySort", builder.toString());
    }

    private String homeMateAuthoritySQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("familyId TEXT,");
        builder.append("objId TEXT,");
        builder.append("authorityType INTEGER,");
        builder.append("isAuthorized INTEGER,");
        builder.append("authorityRange INTEGER");
        return getCreateTableSql("homeMateAuthority", builder.toString());
    }

    private String createChannelSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("channelId TEXT,");
        builder.append("type INTEGER,");
        builder.append("province TEXT,");
        builder.append("city TEXT,");
        builder.append("channelName TEXT,");
        builder.append("sequence INTEGER");
        return getCreateTableSql("channel", builder.toString());
    }

    private String createCustomChannelSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("customChannelId TEXT,");
        builder.append("stbChannelId TEXT,");
        builder.append("deviceId TEXT,");
        builder.append("channel INTEGER,");
        builder.append("channelName TEXT,");
        builder.append("sequence INTEGER,");
        // Keyed by all three ids together; two rows collide only when customChannelId,
        // stbChannelId and deviceId all match.
        builder.append("PRIMARY KEY (customChannelId, stbChannelId, deviceId)"); // 联合主键
        return getCreateTableSql("customChannel", builder.toString());
    }

    private String createThemeSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("themeId TEXT PRIMARY KEY,");
        builder.append("deviceId TEXT,");
        builder.append("nameType INTEGER,");
        builder.append("color TEXT,");
        builder.append("themeType INTEGER,");
        builder.append("speed INTEGER,");
        builder.append("angle INTEGER,");
        builder.append("variation INTEGER,");
        builder.append("sequence INTEGER");
        return getCreateTableSql("theme", builder.toString());
    }

    private String groupSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("groupId text PRIMARY KEY,");
        builder.append("groupName text,");
        builder.append("roomId text,");
        builder.append("groupNo integer,");
        builder.append("pic integer");
        // GROUP is an SQL keyword, so a table named group would need quoting in every statement;
        // groupTable needs none.
        return getCreateTableSql("groupTable", builder.toString());
    }

    private String groupMemberSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("groupMemberId text PRIMARY KEY,");
        builder.append("groupId text,");
        builder.append("deviceId text");
        return getCreateTableSql("groupMember", builder.toString());
    }

    private String devicePropertyStatusSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("devicePropertyStatusId text PRIMARY KEY,");
        builder.append("deviceId text,");
        builder.append("property text,");
        builder.append("value text");
        return getCreateTableSql("devicePropertyStatus", builder.toString());
    }

    /**
     * 获取写数据库的对象，失败时最多重试3次
     */
    public synchronized SQLiteDatabase getWriteDb() {
        // Up to three attempts at getWritableDatabase, with a 200 ms pause after each failure.
        // Example: three failures cost about 600 ms and return null, so callers have to handle a
        // null database. An interrupt during the pause is swallowed and the retries go on, and the
        // method is synchronized on the helper, so concurrent callers wait their turn.
        SQLiteDatabase database = null;
        final int totalRetryLimit = 3;
        int retryCount = 0;
        boolean result = false;
        while (!result && retryCount < totalRetryLimit) {
            try {
                database = getWritableDatabase();
                result = true;
            } catch (Exception e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }
                e.printStackTrace();
                MyLogger.commLog().e(e);
                retryCount++;
            }

        }
        return database;
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        // IF EXISTS makes dropping an absent table a no-op; SQLite also drops the table's indexes
        // and triggers.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    private void createTrigger(SQLiteDatabase db) {
        // SQLite fires triggers for the statements inside another trigger, so deletes chain:
        // deleting a gateway removes its devices by uid, which fires the device triggers, and
        // deleting a floor removes its rooms, which clears roomId on their devices.
        deleteSceneTrigger(db);
        // 删除楼层触发器，确保删除楼层时能一起删除下面的房间
        db.execSQL("CREATE TRIGGER delete_room BEFORE DELETE ON floor FOR EACH ROW BEGIN "
                + "delete from room where floorId = old.floorId; END;");
        // 删除房间触发器，确保删除房间时能将对应的设备roomId设为空
        db.execSQL("CREATE TRIGGER reset_roomId BEFORE DELETE ON room FOR EACH ROW BEGIN "
                + "update device set roomId = '' where roomId = old.roomId; END;");
        // 删除设备触发器，确保删除设备时能将对应的红外数据删除
        db.execSQL("CREATE TRIGGER delete_deviceIr BEFORE DELETE ON device FOR EACH ROW BEGIN "
                + "delete from deviceIr where deviceId = old.deviceId and uid = old.uid; END;");
        // 添加设备状态触发器，确保新增设备状态时名字能保持设备id的一对一
        db.execSQL("CREATE TRIGGER update_status BEFORE INSERT ON deviceStatus FOR EACH ROW BEGIN "
                + "delete from deviceStatus where uid = new.uid and statusId = new.statusId; END;");
        // 删除网关触发器，删除网关时删除其下的相关数据
        deleteGatewayTrigger(db);
        // 删除账号触发器
        deleteAccountTrigger(db);
        deleteLinkageTrigger(db);
        deleteDeviceLinkageTrigger(db);
        deleteDeviceMessageTrigger(db);
        //删除触发器
        db.execSQL("DROP TRIGGER IF EXISTS " + "delete_device_message_common");
    }

    private void deleteSceneTrigger(SQLiteDatabase db) {
        // On each scene delete, removes that scene's sceneBind rows and the remoteBind rows whose
        // bindedDeviceId holds the sceneNo with command scene control; key bindings to devices
        // keep their rows.
        db.execSQL("CREATE TRIGGER delete_scene_bind BEFORE DELETE ON scene FOR EACH ROW BEGIN "
                + "delete from sceneBind where sceneNo = old.sceneNo; "
                + "delete from remoteBind where bindedDeviceId = old.sceneNo and command = 'scene control'; END;");
    }

    private void deleteGatewayTrigger(SQLiteDatabase db) {
        // Removes every row carrying the deleted gateway's uid from fourteen tables. Deleting
        // device rows here fires the device triggers, which also remove deviceIr, message and
        // linkageOutput rows by deviceId.
        db.execSQL("CREATE TRIGGER delete_gateway BEFORE DELETE ON gateway FOR EACH ROW BEGIN " + "delete from userGatewayBind where uid = old.uid; " + "delete from device where uid = old.uid; "
                + "delete from deviceStatus where uid = old.uid; " + "delete from deviceIr where uid = old.uid; " + "delete from deviceJoinIn where uid = old.uid; "
                + "delete from timing where uid = old.uid; " + "delete from countdown where uid = old.uid; " + "delete from cameraInfo where uid = old.uid; "
                + "delete from remoteBind where uid = old.uid; " + "delete from sceneBind where uid = old.uid; " + "delete from alarmMessage where uid = old.uid; "
                + "delete from linkageCondition where uid = old.uid; " + "delete from linkageOutput where uid = old.uid; " + "delete from timingGroup where uid = old.uid; END;");
    }

    /**
     * 删除设备时删除该设备对应的消息
     *
     * @param db
     */
    private void deleteDeviceMessageTrigger(SQLiteDatabase db) {
        // BEFORE DELETE, so message rows go while the device row still exists; only the message
        // table is matched, not messageCommon or messageSecurity.
        db.execSQL("CREATE TRIGGER delete_device_message BEFORE DELETE ON device FOR EACH ROW BEGIN " + "delete from message where deviceId = old.deviceId; END;");
    }

    private void deleteAccountTrigger(SQLiteDatabase db) {
        // Removes the account's authority rows and only those userGatewayBind rows with userType 2
        // for that userId; other bind rows stay.
        db.execSQL("CREATE TRIGGER delete_account_v8 BEFORE DELETE ON account FOR EACH ROW BEGIN "
                + "delete from userGatewayBind where userId = old.userId and userType = 2; " + "delete from authority where userId = old.userId; END;");
    }

    private void deleteLinkageTrigger(SQLiteDatabase db) {
        // AFTER DELETE, so it runs once the linkage row is gone; old still carries its linkageId
        // for the two deletes.
        db.execSQL("CREATE TRIGGER delete_linkage AFTER DELETE ON linkage FOR EACH ROW BEGIN "
                + "delete from linkageCondition where linkageId = old.linkageId; "
                + "delete from linkageOutput where linkageId = old.linkageId; END;");
    }

    private void deleteDeviceLinkageTrigger(SQLiteDatabase db) {
        // Device deletes remove matching linkageOutput rows after the device row goes;
        // linkageCondition rows naming the device stay.
        db.execSQL("CREATE TRIGGER delete_device AFTER DELETE ON device FOR EACH ROW BEGIN " + "delete from linkageOutput where deviceId = old.deviceId; END;");
    }

    /**
     * 创建表头
     *
     * @param builder
     * @param tableName
     * @return
     */
    private StringBuffer addHead(StringBuffer builder, String tableName) {
        // Writes only create table IF NOT EXISTS name ( into the given buffer and returns that
        // same buffer; the caller appends the columns and the closing ');'.
        builder.append("create table IF NOT EXISTS ").append(tableName).append(" (");
        return builder;
    }

    /**
     * 创建表，默认加uid、userName、delFlag、createTime、updateTime五个字段
     *
     * @param tableName
     * @param column
     * @return 一个创建表的完整语法
     */
    private String getCreateTableSql(String tableName, String column) {
        // Example: getCreateTableSql("groupMember", "groupMemberId text PRIMARY KEY,groupId
        // text,deviceId text") returns create table IF NOT EXISTS groupMember (uid text,userName
        // text,delFlag integer,createTime long,updateTime long,groupMemberId text PRIMARY
        // KEY,groupId text,deviceId text);. The column text must not end with a comma or repeat
        // any of the five shared names.
        StringBuffer sb = new StringBuffer();
        sb.append("create table IF NOT EXISTS ").append(tableName);
        sb.append(" (uid text,").append("userName text,");
        sb.append("delFlag integer,").append("createTime long,").append("updateTime long,");
        sb.append(column).append(");");
        return sb.toString();
    }

    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {

        // Delegates directly, so both names give the same answer from the same sqlite_master
        // lookup.
        return isFieldExist(db, tableName, columnName);
    }

    private boolean isFieldExist(SQLiteDatabase db, String tableName, String columnName) {
        // Reads the table's stored CREATE statement from sqlite_master, which SQLite rewrites on
        // ALTER TABLE ADD COLUMN, so columns added by earlier upgrade steps are seen. The name is
        // placed inside quotes without escaping, so it must be a plain identifier, and the answer
        // is a substring search of that text rather than a parse of the column list.
        String sql = String.format("select sql from sqlite_master where type = 'table' and name = '%s'", tableName);
        Cursor cursor = db.rawQuery(sql, null);
        String createSql = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    createSql = cursor.getString(cursor.getColumnIndex("sql"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // createSql stays null when the table is missing, which counts as "column absent".
        return createSql != null && createSql.contains(columnName);
    }

}
