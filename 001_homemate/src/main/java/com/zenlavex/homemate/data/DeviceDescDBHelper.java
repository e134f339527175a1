/*
 * Maintains a local SQLite database of device protocol descriptions, per-language device texts and
 * QR code records. When the database is first created, and again on any version change, the three
 * tables are built from schema strings assembled in one shared StringBuffer. The tables are then
 * filled by running an SQL script read from the app's assets. The upgrade path drops all three
 * tables first, so rows are reloaded from the asset script rather than migrated. getInstance
 * caches one helper in a static field, getWriteDb retries opening the database, and static helpers
 * close databases and cursors.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 注释：设备协议描述数据库
 **/

public class DeviceDescDBHelper extends SQLiteOpenHelper {


    /**
     * Asset script of statements separated by ';'. copyLocalDatabase reads the whole file and
     * splits it on that character.
     */
    private static final String ASSETS_NAME = "device_desc.sql";
    public static final String DB_NAME = "device_desc.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and refills all three tables.
     */
    private static final int DB_VERSION = 15;

    /**
     * Within this class it is used only to open the asset script.
     */
    private final Context context;

    private static DeviceDescDBHelper deviceDescDBHelper = null;

    public static final String LOCK = "lock";

    /**
     * The first call builds the helper with the given context. Later calls ignore their argument
     * and return that same instance.
     */
    public static DeviceDescDBHelper getInstance(Context context) {
        if (deviceDescDBHelper == null) {
            deviceDescDBHelper = new DeviceDescDBHelper(context);
        }
        return deviceDescDBHelper;
    }

    public DeviceDescDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //deviceDesc that describe the protocol of the device
        StringBuffer stringBuffer = new StringBuffer();
        // Each builder clears the shared buffer before writing, so one StringBuffer serves all
        // three statements. The tables must exist before copyLocalDatabase inserts rows into them.
        String createInfraredMd = deviceDescSQL(stringBuffer);
        db.execSQL(createInfraredMd);
        createInfraredMd = deviceLanguageSQL(stringBuffer);
        db.execSQL(createInfraredMd);
        createInfraredMd = qrCodeSQL(stringBuffer);
        db.execSQL(createInfraredMd);
        copyLocalDatabase(db);
    }

    /**
     * Neither oldVersion nor newVersion is checked: every upgrade drops and recreates the three
     * tables and reloads the asset script, so existing local rows are replaced.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db, "deviceDesc");
        dropTable(db, "deviceLanguage");
        dropTable(db, "qrCode");

        StringBuffer stringBuffer = new StringBuffer();
        String createInfraredMd = deviceDescSQL(stringBuffer);
        db.execSQL(createInfraredMd);
        createInfraredMd = deviceLanguageSQL(stringBuffer);
        db.execSQL(createInfraredMd);
        createInfraredMd = qrCodeSQL(stringBuffer);
        db.execSQL(createInfraredMd);

        copyLocalDatabase(db);
    }

    /**
     * Reads the asset into memory in 1024-byte chunks, then splits the text on ';' and runs each
     * piece inside one transaction. If opening or reading the asset throws, the stack trace is
     * printed and no statement runs.
     */
    private void copyLocalDatabase(SQLiteDatabase db) {
        InputStream inputStream = null;
        String script;
        try {
            inputStream = context.getAssets().open(ASSETS_NAME);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // Decodes the bytes with the platform default charset.
            script = outputStream.toString();
            if (script.contains(";")) {
                // For example, "INSERT a;INSERT b;" yields two pieces, because String.split drops
                // trailing empty strings.
                String[] statements = script.split(";");
                MyLogger.hlog().d("begin transaction>>>>>>>>>>>>>>>>>>>>");
                db.beginTransaction();
                for (String sql : statements) {
                    try {
                        // A piece that fails with SQLException is logged and skipped, so the
                        // remaining statements still run.
                        db.execSQL(sql);
                    } catch (SQLException e) {
                        MyLogger.commLog().i("execSQL transaction exception");
                    }
                }
                // Reached even when some pieces failed, because those failures were caught one by
                // one; the successful statements are committed.
                db.setTransactionSuccessful();
                db.endTransaction();
                MyLogger.hlog().d("end transaction>>>>>>>>>>>>>>>>>>>>");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * IF EXISTS keeps onUpgrade from failing when a table is absent.
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Builds "create table IF NOT EXISTS deviceDesc (deviceDescId text PRIMARY KEY, ... deviceFlag
     * integer);". The result must be used before the next builder call, since every builder
     * rewrites the same buffer.
     */
    private String deviceDescSQL(StringBuffer sb) {
        setEmpty(sb);
        String middle = "deviceDesc";
        addHead(sb, middle)
                .append("deviceDescId text PRIMARY KEY,")
                .append("source text,")
                .append("model text ,")
                .append("productModel text,")
                .append("internalModel text,")
                .append("endpointSet text,")
                .append("picUrl text,")
                .append("createTime text,")
                .append("updateTime text,")
                .append("delFlag integer,")
                .append("hostFlag integer,")
                .append("wifiFlag integer,")
                .append("valueAddedService integer,")
                .append("deviceFlag integer);");
        return sb.toString();
    }

    private String deviceLanguageSQL(StringBuffer sb) {
        setEmpty(sb);
        addHead(sb, "deviceLanguage")
                .append("deviceLanguageId text PRIMARY KEY,")
                .append("dataId text,")
                .append("language text ,")
                .append("productName text,")
                .append("defaultName text,")
                .append("manufacturer text,")
                .append("stepInfo text,")
                .append("createTime text,")
                .append("updateTime text,")
                .append("delFlag integer);");
        return sb.toString();
    }

    private String qrCodeSQL(StringBuffer sb) {
        setEmpty(sb);
        addHead(sb, "qrCode")
                .append("qrCodeId text PRIMARY KEY,")
                .append("qrCodeNo text,")
                .append("type text ,")
                .append("picUrl text,")
                .append("createTime text,")
                .append("updateTime text,")
                .append("delFlag integer);");
        return sb.toString();
    }

    private void setEmpty(StringBuffer sb) {
        sb.setLength(0);
    }

    /**
     * Returns the same buffer, so the column definitions chain directly after "create table IF NOT
     * EXISTS <table> (".
     */
    private StringBuffer addHead(StringBuffer sb, String table) {
        return sb.append("create table IF NOT EXISTS ").append(table).append(" (");
    }

    /**
     * Tries getWritableDatabase up to three times and sleeps 200 ms after each failure. Returns
     * null if all three attempts fail, so callers must check the result. An interrupt during the
     * sleep is swallowed and the retries continue.
     */
    public SQLiteDatabase getWriteDb() {
        int times = 0;
        SQLiteDatabase db = null;
        while (times < 3) {
            try {
                db = this.getWritableDatabase();
                break;
            } catch (Exception e1) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                e1.printStackTrace();
                times++;
            }
        }
        return db;
    }

    /**
     * Closes the database first and the cursor second. Each close is tried on its own, so a
     * failure in one does not skip the other, and null arguments are ignored.
     */
    public static void close(SQLiteDatabase db, Cursor cursor) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
