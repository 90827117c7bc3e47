/*
 * Reads and writes small files in one piece and builds the paths used for screenshots, the update
 * package and the device number. The device number is kept in two places: a private file under the
 * app's files dir, and a shared file on external storage. The external path exists only when
 * storage is mounted and, unless forced, the storage permission is granted. The read and write
 * helpers log failures and return null or false instead of throwing, and close their streams in
 * finally.
 */
package com.weldeno.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String DEVICE_NO_FILE = "device_no.dat";
    private static final String EXTERNAL_DIR = ".com.weldeno.db";
    private static final String APK_FILE = "update.apk";

    private FileUtil() {
    }

    /**
     * @return 文件内容(UTF-8)，不存在或读取失败时为null
     */
    public static String readText(String path) {
        File file = new File(path);
        // Directories and missing paths both return null without opening anything.
        if (!file.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until end of stream, so a file of any length is collected
            // whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded as UTF-8 only after all of them are read, so a multi-byte
            // character split across chunks stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger2.exception(e, TAG, "readText", path);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 写文件，父目录不存在时先创建
     */
    public static boolean writeBytes(String path, byte[] data, boolean append) {
        OutputStream out = null;
        try {
            // Parent dirs are created first so the stream can open a file in a new folder; if that
            // fails, opening throws and false is returned.
            ensureParentDirs(path);
            // With append true the data goes at the end; with false the file is replaced.
            out = new FileOutputStream(path, append);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            Logger2.exception(e, TAG, "writeBytes", path);
            return false;
        } finally {
            close(out);
        }
    }

    public static void ensureParentDirs(String path) {
        File parent = new File(path).getParentFile();
        // mkdirs creates each missing level, so for a/b/c/f.txt with only a present it makes b and
        // c.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        // A missing file is not an error; only a file that exists and fails to delete is logged.
        if (file.exists() && !file.delete()) {
            Logger2.warn(TAG, "deleteFile failed", path);
        }
    }

    /**
     * 截图保存目录
     */
    public static String getSaveDirPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Without external storage this falls back to a Pictures folder under internal files; the
        // folder itself is not created here.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.getAbsolutePath();
    }

    /**
     * 更新包的保存路径
     */
    public static String getApkFilePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            // Without external storage the package goes to the cache dir.
            dir = context.getCacheDir();
        }
        return new File(dir, APK_FILE).getAbsolutePath();
    }

    /**
     * @return 目录所在分区的可用字节数，目录不存在时取其最近的已存在的上级目录
     */
    public static long getAvailableSpace(String dir) {
        File file = new File(dir);
        // Walks up to the nearest existing ancestor, so a download folder not yet created still
        // reports its partition's space.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        // Null when no ancestor exists, as for a relative name with no parent; then 0 is returned.
        if (file == null) return 0;
        StatFs statFs = new StatFs(file.getAbsolutePath());
        // The cast comes before the multiply so the product is a long: 1,000,000 blocks of 4096
        // bytes is 4,096,000,000, beyond int range.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    public static String readInternalDeviceNo(Context context) {
        return readText(new File(context.getFilesDir(), DEVICE_NO_FILE).getAbsolutePath());
    }

    public static void saveInternalDeviceNo(Context context, String deviceNo) {
        if (TextUtils.isEmpty(deviceNo)) return;
        // An empty number is ignored, and the file is replaced, not appended to.
        writeBytes(new File(context.getFilesDir(), DEVICE_NO_FILE).getAbsolutePath(), deviceNo.getBytes(), false);
    }

    /**
     * 外部存储上的设备号（同一设备上的游戏共用）
     *
     * @param isForce 为1时不检查存储权限，直接尝试读
     */
    public static String readExternalDeviceNo(Context context, int isForce) {
        String path = getExternalDeviceNoPath(context, isForce);
        // A null path means storage is unavailable or not permitted, and the read is skipped.
        return path == null ? null : readText(path);
    }

    /**
     * @param isForce 为1时不检查存储权限，直接尝试写
     * @return 是否写入成功
     */
    public static boolean saveExternalDeviceNo(Context context, String deviceNo, int isForce) {
        String path = getExternalDeviceNoPath(context, isForce);
        if (path == null || TextUtils.isEmpty(deviceNo)) return false;
        return writeBytes(path, deviceNo.getBytes(), false);
    }

    private static String getExternalDeviceNoPath(Context context, int isForce) {
        if (!DeviceUtil.isSdCardWritable()) return null;
        // isForce 1 skips only the permission check; storage that is not mounted still returns
        // null.
        if (isForce != 1 && !DeviceUtil.hasStoragePermission(context)) return null;
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + EXTERNAL_DIR
                + File.separator + DEVICE_NO_FILE;
    }

    /**
     * 找回账号页面地址里的账号（参数account）
     */
    public static String extractAccount(String url) {
        try {
            // A query such as account=abc&from=x yields abc, and a missing parameter yields null;
            // null or non-hierarchical input throws and is logged.
            return Uri.parse(url).getQueryParameter("account");
        } catch (Exception e) {
            Logger2.exception(e, TAG, "extractAccount", url);
            return null;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            // Close failures are ignored, since the read or write result is already decided.
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
