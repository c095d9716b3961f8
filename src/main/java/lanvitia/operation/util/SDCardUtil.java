/*
 * Builds and prepares storage paths for the app's media, diagnostic and cache files, and reports
 * on external storage state and free space. Most getters follow one pattern. They resolve a base
 * path from one of three places: the app-specific external files dir via getExternalSaveFilePath,
 * the internal files dir, or the public external root plus the configured mediaSaveFileDir. They
 * then pass that path to checkAndCreatFile and return it on success or null on failure. The
 * getters that go through getOldSaveFilePath only accept folders that already exist. Timestamp
 * strings from getCurrentTime supply the file names for captures and recordings.
 */
package lanvitia.operation.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;

public class SDCardUtil {
    /**
     * Bytes per megabyte (1,048,576). It is an instance field, so only freeSpaceOnSD, the one
     * non-static method, uses it, and callers must create an instance to reach it.
     */
    private int MB = 1024 * 1024;

    /**
     * Only the mounted state counts; read-only media reports a different state, so this returns
     * false for it.
     */
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Free space on the public external storage root in whole megabytes. The calculation is done
     * in double, so block count times block size cannot overflow int. The cast truncates: 1000
     * free blocks of 4096 bytes give 4,096,000 bytes, about 3.9 MB, which is returned as 3.
     */
    public int freeSpaceOnSD() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / (double)MB;
        return (int) sdFreeMB;
    }

    /**
     * Returns a path for a new capture or recording, made of the Record or Capture folder plus a
     * timestamp name, or "" when that folder could not be resolved. The folder is created if
     * needed; the file itself is not.
     */
    public static String getSdCardPath(Boolean isRecord) {
        String basePath = "";
        if (isRecord) {
            basePath = getRecordDirectory();
        }else {
            basePath = getCaptureDirectory();
        }
        if (StringUtil.isEmpty(basePath)){
            return "";
        }
        String random = getCurrentTime();
        return basePath + File.separator + random;
    }

    /**
     * Like the one-argument overload, but nests subDir and fileName below the base folder and
     * creates both as directories. So fileName is a folder name, and the returned name is still
     * the timestamp, as in Record/<subDir>/<fileName>/<timestamp>. Returns "" if the folder cannot
     * be made or a plain file already sits at that path.
     */
    public static String getSdCardPath(Boolean isRecord, String subDir, String fileName) {
        String basePath = "";
        if (isRecord) {
            basePath = getRecordDirectory();
        }else {
            basePath = getCaptureDirectory();
        }
        if (StringUtil.isEmpty(basePath)){
            return "";
        }
        String bfapth =  basePath + File.separator + subDir + File.separator + fileName;
        if (!checkAndCreatFile(bfapth, true)) {
            return "";
        }
        return  bfapth + File.separator + getCurrentTime();
    }

    /**
     * The url is used unchanged as the file name, so any separators in it become extra path
     * levels; nothing is created for the file itself.
     */
    public static String getSdCardPathPlaceholder(String url){
        String placeholderDirectory = getPlaceholderDirectory();
        if (StringUtil.isEmpty(placeholderDirectory)) {
            return "";
        }
        String imgName = url;
        String path = placeholderDirectory + File.separator + imgName ;
        LogUtil.i(false, LogUtil.wrapKeyValue("path",path));
        return path;
    }

    /**
     * 获取缩略图目录
     * @param imgId 名称
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getThumbnailPath(String imgId) {
        // imgId names a folder, not a file, and that folder is created under thumbnail in the
        // app-specific external dir. An empty base path makes checkAndCreatFile fail, so null
        // comes back.
        String path  = getExternalSaveFilePath("thumbnail" + File.separator + imgId);
        if (checkAndCreatFile(path, true)) return path;
        return null;
    }

    public static String getInternalThumbnailPath(String imgId) {
        // Same as getThumbnailPath but under the internal files directory.
        String path = getInternalSaveFilePath("thumbnail" + File.separator + imgId);
        if (checkAndCreatFile(path, true)) return path;
        return null;
    }

    public static String getSaveFilePath(String fileName) {
        return getSaveFilePath(fileName, "");
    }

    public static String getInternalSaveFilePath(String file) {
        return getInternalSaveFilePath(file,"");
    }

    /**
     * extension is appended with no separator, so it must carry its own dot: ("log", ".txt") gives
     * <filesDir>/log.txt. Returns "" if the files directory does not exist; nothing is created.
     */
    public static String getInternalSaveFilePath(String file, String extension) {
        String cacheDir = "";

        File extStorage = CustomApplication.getInstance().getFilesDir();

        if (extStorage.exists()) {
            cacheDir = extStorage.getAbsolutePath() + File.separator + file + extension;
            LogUtil.i(false, LogUtil.wrapKeyValue("filePath",cacheDir));
        }

        return cacheDir;
    }

    /**
     * Resolves under the public external root and the configured mediaSaveFileDir, creating that
     * media folder but not the file. Returns "" when storage is not mounted or the folder cannot
     * be made.
     */
    public static String getSaveFilePath(String file, String extension) {
        String mediaDirectory = BaseApplication.mCurrentSetting.mediaSaveFileDir;
        String cacheDir = "";

        if (isSdCardExist()) {
            String basePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
            File f = new File(basePath + mediaDirectory);
            if (!f.exists() && !f.mkdirs()) {
                return "";
            }
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + mediaDirectory + File.separator + file + extension;
            LogUtil.i(false, LogUtil.wrapKeyValue("filePath",cacheDir));
        }

        return cacheDir;
    }

    /**
     * With isPath true, creates the directory and any missing parents. Otherwise it creates an
     * empty file, whose parent must already exist because createNewFile makes no parents; an
     * IOException is printed and the result is read back with exists(). For an existing path it
     * returns true only when the kind matches isPath, so a file where a directory is expected
     * gives false. An empty path gives false.
     */
    public static boolean checkAndCreatFile(String path, boolean isPath) {
        if(StringUtil.isEmpty(path)) return false;
        File file = new File(path);
        if (!file.exists()) {
            if (isPath) {
                return file.mkdirs();
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return file.exists();
            }
        } else {
            boolean result;
            if (isPath) {
                result = file.isDirectory();
            } else {
                result = !file.isDirectory();
            }
            return result;
        }
    }

    /**
     * The pattern runs from year down to milliseconds, so two calls within the same millisecond
     * produce the same name.
     */
    public static String getCurrentTime() {
        String timeStampStr = "";
        long timeStamp = System.currentTimeMillis();
        timeStampStr = TimeFormatUtil.formateTimeDayToString(timeStamp, "yyyyMMddHHmmss.SSS");
        LogUtil.i(false, LogUtil.wrapKeyValue("formateTimeDayToString",timeStampStr));

        return timeStampStr;
    }


    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the public external root plus mediaSaveFileDir, creating that folder if needed, or
     * null when storage is not mounted or creation fails.
     */
    public static String getAPPRootDirectory() {
        if(!isSdCardExist())
        {
            return null;
        }
        String mediaDirectory = BaseApplication.mCurrentSetting.mediaSaveFileDir;
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mediaDirectory;
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }

    /**
     * getExternalSaveFilePath yields "" when the app-specific folder is unavailable, and
     * checkAndCreatFile turns that into false. So every getter of this form returns null, never an
     * empty string.
     */
    public static String getCaptureDirectory() {
        String basePath = getExternalSaveFilePath("Capture");
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }

    public static String getRecordDirectory() {
        String basePath = getExternalSaveFilePath("Record");
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }

    public static String getPlaceholderDirectory() {
        String basePath = getExternalSaveFilePath("Placeholder");
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }

    public static String getAudioDirectory() {
        String basePath = getExternalSaveFilePath("Audio");
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }

    public static String getRecordThumbDirectory() {
        String basePath = getExternalSaveFilePath("Record" + File.separator +"Thumb");
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }
    /**
     * 目录：Diagnosis
     * @return 绝对路径
     */
    public static String getDiagnosisDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;

        return null;
    }

    /**
     * 目录：Diagnosis/Bugly
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisBuglyDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Bugly");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }

    /**
     * 目录：Diagnosis/Error
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisErrorDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Error");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }

    /**
     * 目录：Diagnosis/Error/Simple
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisErrorSimpleDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Error" + File.separator + "Simple");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }

    /**
     * 目录：Diagnosis/Error/Complex
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisErrorComplexDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Error" + File.separator + "Complex");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }

    /**
     * 目录：Diagnosis/Error/ComplexZip
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisErrorComplexZipDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Error" + File.separator + "ComplexZip");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }

    /**
     * 目录：Diagnosis/Log
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisLogDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Log");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }


    /**
     * 目录：临时文件存放目录
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getTemporaryDataPath() {
        // Temp is kept under Diagnosis, beside Log and Error.
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Temp");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true)) {
            return absFilePath;
        }
        return null;
    }

    /**
     * 目录：Diagnosis/Log/Record
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisLogRocordDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Log" + File.separator + "Record");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }

    /**
     * 目录：Diagnosis/Log/Zip
     * @return 绝对路径，创建文件夹失败时返回null
     */
    public static String getDiagnosisLogZipDirectory() {
        String absFilePath = SDCardUtil.getExternalSaveFilePath("Diagnosis" + File.separator + "Log" + File.separator + "Zip");
        if (SDCardUtil.checkAndCreatFile(absFilePath, true))
            return absFilePath;
        return null;
    }

    public static String getAlarmPicCacheDirectory(){
        String basePath = getExternalSaveFilePath("AlarmPic");
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }

    /**
     * 判断手机内存卡是否可用
     *
     * @return
     */
    public static boolean isMount() {
        // Same check as isSdCardExist.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取手机内存卡路径
     *
     * @return
     */
    public static File getFile() {
        // Returns null instead of the directory when storage is not mounted, and getAbsPath passes
        // that null on.
        if (isMount()) {
            File file = Environment.getExternalStorageDirectory();
            return file;
        } else {
            return null;
        }
    }

    /**
     * 获取绝对路径
     *
     * @return
     */
    public static String getAbsPath() {
        String absoult;
        File file = getFile();
        if (file != null) {
            absoult = file.getAbsolutePath();

            return absoult;
        }
        return null;
    }
    /**
     * 判断存储器剩余空间是否不少于 minSizeMB MB
     *
     * @return
     */
    public static boolean isRemainingMemory(int minSizeMB) {
        boolean boo;
        if (isMount()) {
            String path = getAbsPath();
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long blockSum = sf.getAvailableBlocks();
            // The arithmetic is in long to avoid overflow, and the integer division rounds down.
            // For example, 384 blocks of 4096 bytes is 1,572,864 bytes, which counts as 1 MB, so minSizeMB
            // = 2 gives false.
            if (((blockSum * blockSize) / (1024 * 1024)) >= minSizeMB) {
                boo = true;
            } else {
                boo = false;
            }
        } else {
            boo = false;
        }
        return boo;
    }

    /**
     * 读写权限
     *
     * @return
     */
    public static boolean isCanRW() {
        boolean boo;
        if (isMount()) {
            File file = getFile();
            if (file != null) {
                // Only access to the storage root is checked, not access to any app subfolder.
                if (file.canRead() && file.canWrite()) {
                    boo = true;
                } else {
                    boo = false;
                }
            } else {
                boo = false;
            }
        } else {
            boo = false;
        }
        return boo;
    }

    /**
     * 分段回放录像文件根目录
     * @return
     */
    public static String getSectionPlaybackDirectory(){
        String basePath = getExternalSaveFilePath("SectionPlayback");
        if (checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

    public static String getAlarmPicShareTempDirectory() {
        String basePath = getExternalSaveFilePath("AlarmPicShareTemp");
        if (checkAndCreatFile(basePath, true)) return basePath;
        return null;
    }

    public static String getExternalSaveFilePath(String file) {
        return getExternalSaveFilePath(file, "");
    }

    public static String getExternalSaveFilePath(String file, String extension) {
        String cacheDir = "";

        // getExternalFilesDir creates the named app-specific folder when it can and returns null
        // when external storage is unavailable. Both a null result and a missing folder lead to
        // "".
        File extStorage = CustomApplication.getInstance().getExternalFilesDir(file);

        if (extStorage != null && extStorage.exists()) {
            // No separator goes before extension, so ("Capture", ".bak") gives .../Capture.bak.
            cacheDir = extStorage.getAbsolutePath() + extension;
        }
        return cacheDir;
    }

    public static String getOldSaveFilePath(String file, String extension) {
        String mediaDirectory = BaseApplication.mCurrentSetting.mediaSaveFileDir;
        String cacheDir = "";

        if (SDCardUtil.isSdCardExist()) {
            File extStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mediaDirectory + File.separator + file);

            if (! extStorage.exists() ) {
                return cacheDir;
            }else {
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mediaDirectory + File.separator + file + extension;
            }
        }

        return cacheDir;
    }

    /**
     * Nothing is created here. isDirectory is false for a path that does not exist, so with isPath
     * false a missing path returns true.
     */
    public static boolean checkFile(String path, boolean isPath) {
        if(StringUtil.isEmpty(path)) return false;
        boolean result =false;
        File file = new File(path);
        if (isPath) {
            result = file.isDirectory();
        } else {
            result = !file.isDirectory();
        }
        return result;
    }

    /**
     * 获取旧版抓图目录
     * @return
     */
    public static String getOldCaptureDirectory() {
        // getOldSaveFilePath only returns a path that already exists, so checkAndCreatFile here
        // just confirms it is a directory; a missing folder gives "" and then null.
        String basePath  = SDCardUtil.getOldSaveFilePath("Capture", "");
        if (SDCardUtil.checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

    public static String getOldRecordDirectory() {
        String basePath  = SDCardUtil.getOldSaveFilePath("Record", "");
        // This checks without creating, so a missing Record folder, or one that is not a
        // directory, gives null.
        if(!basePath.isEmpty())
        {
            if (checkFile(basePath, true))
            {
                return basePath;
            }
        }
        return null;
    }

    public static String getOldPlaceholderDirectory() {
        String basePath  = SDCardUtil.getOldSaveFilePath("Placeholder", "");
        if (SDCardUtil.checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

    public static String getOldRecordThumbDirectory() {
        String basePath  = SDCardUtil.getOldSaveFilePath("Record" + File.separator +"Thumb", "");
        if (SDCardUtil.checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

    public static String getNDCachePath() {
        String basePath  = SDCardUtil.getExternalSaveFilePath("NDPlayerCache");
        if (SDCardUtil.checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

    public static String getDeviceManualDirectory() {
        String basePath  = SDCardUtil.getExternalSaveFilePath("DeviceManual");
        if (SDCardUtil.checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

    public static String getDeviceDiagnosisLogZipDirectory()
    {
        String basePath  = SDCardUtil.getExternalSaveFilePath("Device_Diagnosis");
        if (SDCardUtil.checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

    public static String getFaceDirectory() {
        String basePath  = SDCardUtil.getExternalSaveFilePath("face");
        if (SDCardUtil.checkAndCreatFile(basePath, true))
            return basePath;
        return null;
    }

}
