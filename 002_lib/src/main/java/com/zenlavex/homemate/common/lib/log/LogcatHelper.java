package com.zenlavex.homemate.common.lib.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects log lines into files under {@link #getDir(Context)}: lines handed over by MyLogger
 * (saveLog) and, after {@link #start()}, the process's logcat output.
 */
public class LogcatHelper {

    public static final String DIRECTORY_NAME = "HomeMate";
    private static final String TAG = "LogcatHelper";

    private static LogcatHelper sInstance;

    private final Context context;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "hm-log-writer");
        thread.setDaemon(true);
        return thread;
    });
    private Thread logcatThread;

    private LogcatHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (sInstance == null || (sInstance.context == null && context != null)) {
            sInstance = new LogcatHelper(context);
        }
        return sInstance;
    }

    /**
     * Date part of the log file names, e.g. 20260131.
     */
    public static String getFileNameTime() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The log directory: on external storage when it is mounted, else in the app's files dir.
     */
    public String getDir(Context context) {
        Context ctx = context != null ? context : this.context;
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory() != null) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DIRECTORY_NAME;
        } else if (ctx != null) {
            path = ctx.getFilesDir().getAbsolutePath() + File.separator + DIRECTORY_NAME;
        } else {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    private File getLogFile(String kind) {
        String dir = getDir(context);
        if (dir == null) {
            return null;
        }
        return new File(dir, DIRECTORY_NAME + "_" + kind + "_" + getFileNameTime() + ".txt");
    }

    /**
     * Appends one line to today's log file, off the calling thread. Dropped while no directory is known.
     */
    public void saveLog(final int level, final String tag, final String msg) {
        if (context == null) {
            return;
        }
        final String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        final String thread = Thread.currentThread().getName();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File file = getLogFile("log");
                if (file == null) {
                    return;
                }
                try (Writer out = new FileWriter(file, true)) {
                    out.write(time + " " + MyLogger.getLogLevelStr(level) + "/" + tag + "(" + thread + "): " + msg + "\n");
                } catch (IOException e) {
                    Log.w(TAG, "saveLog failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Starts copying this process's logcat output into a log file (once).
     */
    public synchronized void start() {
        if (logcatThread != null && logcatThread.isAlive()) {
            return;
        }
        logcatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = getLogFile("logcat");
                if (file == null) {
                    return;
                }
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                            "--pid=" + android.os.Process.myPid()});
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                         Writer out = new FileWriter(file, true)) {
                        String line;
                        while ((line = in.readLine()) != null) {
                            out.write(line);
                            out.write("\n");
                            out.flush();
                        }
                    }
                } catch (IOException e) {
                    Log.w(TAG, "Could not collect logcat: " + e.getMessage());
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }, "hm-logcat");
        logcatThread.setDaemon(true);
        logcatThread.start();
    }
}
