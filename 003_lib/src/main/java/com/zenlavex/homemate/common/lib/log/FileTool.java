/*
 * Static file helpers for external storage: checking the mount state, pruning old HomeMate log and
 * database files by modification time, copying an app database out in a background task with a
 * toast on the result, and creating, overwriting and reading small text files. The create, write
 * and read helpers build a path by plain string concatenation of directory and name, so the
 * directory argument must already end with a separator.
 */
package com.zenlavex.homemate.common.lib.log;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;

public class FileTool {
    /**
     * Name prefix that deleteOldFiles requires before deleting, and that copyDB2SDCard puts at the
     * start of each backup name.
     */
    public static final String FILANAME = "HomeMate";

    public static boolean isSDCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null whenever external storage is not in the MEDIA_MOUNTED state, including when it
     * is mounted read-only.
     */
    public static String getSDCardBaseDir() {
        if (isSDCardMounted()) {
            return Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        return null;
    }

    /**
     * 保留最新的10个文件，删除其余的日志及数据库文件
     */
    public static void deleteOldFiles(final File[] filelist) {

        // Count of newest entries always kept; with 10 or fewer entries nothing is sorted or
        // deleted.
        int deleteLength = 10;

        if (filelist != null && filelist.length > deleteLength) {

            // Sorts the caller's array in place, newest first, so the indices from 10 upward hold
            // the oldest entries.
            sortFiles(filelist);


            String fileName;
            File file;
            boolean isDeleted;
            int length = filelist.length;

            MyLogger.commLog().d("fileName count : " + length);

            try {
                // With 15 entries, indices 10 to 14 are checked; entries among them that fail the
                // name test are kept, and the ten newest are kept even if they are not log files,
                // so fewer than ten matching files may remain.
                for (int i = deleteLength; i < length; i++) {
                    file = filelist[i];

                    fileName = file.getName();

                    // A name qualifies only if it starts with FILANAME and contains .txt or .db
                    // anywhere in it, not only as the extension.
                    boolean isNeedDeleteFile = !TextUtils.isEmpty(fileName) && fileName.indexOf(FILANAME) == 0
                            && (fileName.contains(".txt") || fileName.contains(".db"));
                    if (isNeedDeleteFile) {
                        isDeleted = file.delete();
                        MyLogger.kLog().w("Delete log file " + file + ",isDeleted:" + isDeleted);
                    }
                }
            } catch (Exception e) {
                MyLogger.commLog().e(e);
            }
        }

    }

    private static void sortFiles(File[] files) {
        if (files != null && files.length > 0) {
            Arrays.sort(files, new Comparator<File>() {

                @Override
                public int compare(File lhs, File rhs) {

                    try {
                        // A negative difference means lhs is older, so returning 1 moves it after
                        // rhs, which gives newest-first order.
                        long lastModifiedDiff = lhs.lastModified() - rhs.lastModified();
                        if (lastModifiedDiff < 0) {     //按修改时间排序，把新文件放到前面，老文件放到后面
                            return 1;
                        } else if (lastModifiedDiff != 0) {
                            return -1;
                        } else {
                            return 0;   //修改日期一样为可能是两个空文件,认为是相等不需要排序.
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * 备份数据库
     */
    public static void copyDB2SDCard(final Context context, final String dbName) {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // 1 means failure and becomes 0 only after the copy call returns without throwing;
                // a missing source database leaves it at 1.
                int result = 1;

                String packageName = context.getPackageName();
                // The source path is built from the fixed /data/data layout and the package name
                // rather than asked from the context.
                String path = "/data/data/" + packageName + "/databases/" + dbName;
                File f = new File(path);

                String sdcardPath = null;
                // Falls back to the app's internal files directory when external storage is not
                // mounted; in both cases the LogcatHelper.DIRECTORY_NAME folder is not created
                // here, so a missing folder makes FileOutputStream throw and the task reports
                // failure.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + LogcatHelper.DIRECTORY_NAME;
                } else {
                    sdcardPath = context.getFilesDir().getAbsolutePath() + File.separator + LogcatHelper.DIRECTORY_NAME;
                }

                // The backup name joins FILANAME, a timestamp from LogcatHelper and the database
                // name with underscores.
                File o = new File(sdcardPath, FILANAME + "_" + LogcatHelper.getFileNameTime() + "_" + dbName);
                if (f.exists()) {
                    FileChannel outF = null;
                    FileInputStream fis = null;
                    try {
                        outF = new FileOutputStream(o).getChannel();
                        fis = new FileInputStream(f);
                        // Copies from position 0 for the source file's length in one transferTo
                        // call.
                        fis.getChannel().transferTo(0, f.length(), outF);
                        result = 0;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } finally {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close.
                        if (outF != null) {
                            try {
                                outF.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the main thread after doInBackground returns, where showing a Toast is
                // allowed.
                if (result == 0) {
                    Toast.makeText(context, "已保存数据库到SDCard", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }


    /**
     * 创建文件夹
     */
    public static File makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            // mkdir creates only the last path level and its result is ignored, so the returned
            // File may name a directory that does not exist; null is returned only when an
            // exception is thrown.
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
        return file;
    }

    /**
     * 创建文件
     */
    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        File direcotryFile = makeRootDirectory(filePath);
        if (direcotryFile == null) {
            MyLogger.kLog().e("创建目录失败.filePath:" + filePath);
            return file;
        }
        try {
            // Path and name are concatenated directly, so filePath must end with a separator, as
            // in the /sdcard/ example on writeTxtToFile.
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            // A failed createNewFile is only printed; the File object is still returned.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * @param filePath   如 /sdcard/
     * @param fileName   如 temp.txt
     */
    public static void writeTxtToFile(String strContent, String filePath, String fileName) {
        // The returned File is unused; the path is rebuilt from the same concatenation below.
        makeFilePath(filePath, fileName);
        String strFilePath = filePath + fileName;
        FileOutputStream fos = null;
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                MyLogger.kLog().d("Create the file:" + strFilePath);
                file.createNewFile();
            }
            // Opening without append replaces any earlier content of the file.
            fos = new FileOutputStream(file);
            // getBytes without a charset encodes with the platform default charset.
            byte[] buffer = strContent.getBytes();
            fos.write(buffer);
            MyLogger.kLog().i("Write phone unique id success.filePath：" + filePath + ",fileName:" + fileName + ",content:" + strContent);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static String readFile(String filePath, String fileName) {
        String fileContet = null;
        BufferedReader br = null;
        try {
            String strFilePath = filePath + fileName;
            File file = new File(strFilePath);
            // A missing or unreadable file throws here, which is logged and leaves null as the
            // result; an empty file yields an empty string.
            br = new BufferedReader(new FileReader(file));
            StringBuffer sb = new StringBuffer();
            while ((fileContet = br.readLine()) != null) {
                // readLine strips line terminators, so multi-line content comes back joined with
                // no separators.
                sb.append(fileContet);
            }
            fileContet = sb.toString();
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return fileContet;
    }


}
