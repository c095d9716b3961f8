package lanvitia.operation.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lanvitia.model.bean.database.LogFileBean;

/**
 * Keeps the app's log lines in files under Diagnosis/Log/Record, one file per start, so that
 * the user can mail the recent ones (UserExperienceActivity). LogUtil hands every printed line
 * here; nothing is written before start().
 */
public class LogcatHelper {
    private static final int MAX_LOG_FILES = 10;
    private static LogcatHelper mInstance;
    private Writer mWriter;
    private final SimpleDateFormat mLineFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private LogcatHelper() {
    }

    public static synchronized LogcatHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LogcatHelper();
        }
        return mInstance;
    }

    /**
     * A name made of the current time, used for the log file and the mailed zip.
     */
    public static String getFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * Opens a new log file for this run.
     */
    public synchronized void start() {
        if (mWriter != null) {
            return;
        }
        String dir = SDCardUtil.getDiagnosisLogRocordDirectory();
        if (dir == null) {
            return;
        }
        try {
            File file = new File(dir, getFileName() + ".log");
            mWriter = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
        } catch (IOException e) {
            mWriter = null;
        }
    }

    synchronized void write(String tag, String line) {
        if (mWriter == null) {
            return;
        }
        try {
            mWriter.write(mLineFormat.format(new Date()) + " " + tag + ": " + line + "\n");
            mWriter.flush();
        } catch (IOException e) {
            try {
                mWriter.close();
            } catch (IOException ignored) {
            }
            mWriter = null;
        }
    }

    /**
     * The newest log files, at most count of them, newest first.
     */
    public List<LogFileBean> getRecentLog(int count) {
        List<LogFileBean> list = new ArrayList<>();
        File[] files = listLogFiles();
        for (int i = 0; i < files.length && i < count; i++) {
            list.add(new LogFileBean(files[i].getAbsolutePath(), files[i].getName(), files[i].lastModified()));
        }
        return list;
    }

    /**
     * Deletes all but the newest MAX_LOG_FILES log files.
     */
    public void cleanLog() {
        File[] files = listLogFiles();
        for (int i = MAX_LOG_FILES; i < files.length; i++) {
            FileUtil.deleteFile(files[i]);
        }
    }

    private File[] listLogFiles() {
        String dir = SDCardUtil.getDiagnosisLogRocordDirectory();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }
}
