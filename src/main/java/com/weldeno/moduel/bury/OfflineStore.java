/*
 * Keeps analytics data on disk as files in the chbury folder of the app cache directory, one file
 * per session id, and reads back data left by earlier sessions. saveCache appends content to a
 * session's file on a ThreadPool worker. checkOffline lists the other files, prunes surplus and
 * oversized ones, concatenates the rest and delivers the text on the main thread. The methods that
 * take their context from ContextHolder return null or do nothing when it has none, and
 * deleteAllCacheFiles clears every file except the named current session.
 */
package com.weldeno.moduel.bury;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.util.FileUtil;
import com.weldeno.util.Logger2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * 离线数据处理类，负责离线数据的读取、删除和保存。
 *
 * <p>文件保存在缓存目录的 {@code chbury} 子目录下。
 */
public class OfflineStore {
    private static final String CACHE_DIR_NAME = "chbury";
    /**
     * This is the number of files kept when pruning by count; readOfflineFiles shows how it works
     * together with the always-read first file.
     */
    private static final int KEEP_LATEST_COUNT = 2;

    /**
     * 读取缓存目录下除当前会话文件外的离线文件，返回拼接内容。
     *
     * @param currSession 当前会话文件名，用于排除当前会话文件
     * @param callback 结果回调
     */
    public static void checkOffline(final String currSession,
                                    final StringCallback callback) {
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    final String[] files = listCacheFiles(currSession);
                    String content = readOfflineFiles(files);
                    // A null result (no files or no context) and empty text both end here without
                    // calling the callback, so the caller gets no notice when there is no offline
                    // data.
                    if (TextUtils.isEmpty(content)) {
                        Logger2.info("bury checkOffline no data");
                        return;
                    }
                    final String result = content;
                    // File listing and reading stay on the worker; only the callback runs on the
                    // main thread.
                    ThreadPool.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception is only logged, and the callback is never invoked.
                    Logger2.warn("checkOfflineData error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 异步读取文件内容。
     *
     * @param filePath 文件路径
     * @param callback 结果回调
     */
    public static void readFileAsync(final String filePath,
                                     final StringCallback callback) {
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                // The file is read on the worker, and the callback receives on the main thread
                // whatever FileUtil.readText returns, including null.
                final String content = FileUtil.readText(filePath);
                ThreadPool.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(content);
                        }
                    }
                });
            }
        });
    }

    private static String readOfflineFiles(String[] files) {
        if (files == null || files.length == 0) {
            return null;
        }
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        }
        // 按文件名升序排列
        Arrays.sort(files);
        Logger2.info("bury offline file list:" + Arrays.toString(files));

        StringBuilder buffer = new StringBuilder();
        // Files are sorted by name as strings, which decides which file is first and which get
        // deleted. The value is negative or zero for two files or fewer, and then nothing is
        // deleted by count and every file is read.
        int filesToDelete = files.length - KEEP_LATEST_COUNT;
        int deletedCount = 0;

        // 除第一个文件外，多出的文件只删除，不读取
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i];
            // Index 0 is always read; after it, files are deleted until deletedCount reaches
            // filesToDelete, and the remaining ones are read. With five sorted files a to e,
            // filesToDelete is 3: a is read, b, c and d are deleted, and e is read.
            if (i > 0 && deletedCount < filesToDelete) {
                deleteCacheFile(fileName);
                deletedCount++;
                continue;
            }
            // 其余文件读取内容，内容过长的删除
            String content = readCacheFile(context, fileName);
            if (!TextUtils.isEmpty(content)) {
                // Content over 10000 characters is deleted instead of appended, and it counts
                // toward deletedCount. If file a of five is oversized it is deleted (count 1), b
                // and c are deleted (count 3), and d and e are read.
                if (content.length() > 10000) {
                    deleteCacheFile(fileName);
                    deletedCount++;
                } else {
                    buffer.append(content);
                }
            }
        }
        // Files that are read stay on disk, so a later call reads them again unless they are
        // removed.
        return buffer.toString();
    }

    /**
     * Builds the same chbury path as the other methods, or returns null for a null context or an
     * empty name.
     */
    public static String getCacheFilePath(Context context, String fileName) {
        if (context != null && !TextUtils.isEmpty(fileName)) {
            return context.getCacheDir() + File.separator + CACHE_DIR_NAME + File.separator + fileName;
        }
        return null;
    }

    /**
     * Resolves the name inside the chbury folder; a missing file or a missing context is ignored.
     */
    public static void deleteCacheFile(String fileName) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        String cacheDirPath = context.getCacheDir() + File.separator + CACHE_DIR_NAME;
        String filePath = cacheDirPath + File.separator + fileName;
        File tmpFile = new File(filePath);
        if (tmpFile.exists()) {
            Logger2.info("bury delete File:" + filePath);
            tmpFile.delete();
        }
    }

    /** 按绝对路径删除单个文件 */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            Logger2.info("bury delete File:" + path);
            file.delete();
        }
    }

    /**
     * listCacheFiles already drops currSession, so the current session's file survives this sweep.
     */
    public static void deleteAllCacheFiles(final String currSession) {
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    final String[] files = listCacheFiles(currSession);
                    if (files == null || files.length == 0) {
                        return;
                    }
                    // 删除除当前会话文件外的所有离线文件
                    for (String file : files) {
                        deleteCacheFile(file);
                    }
                } catch (Exception e) {
                    Logger2.warn("deleteAllCacheFile error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Returns null when there is no context or the folder does not exist. The filter accepts a
     * name only when excludeName is non-empty and differs from it, so a null or empty excludeName
     * yields an empty array.
     */
    static String[] listCacheFiles(final String excludeName) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        }
        String cacheDirPath = context.getCacheDir() + File.separator + CACHE_DIR_NAME;
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            return null;
        }
        return cacheDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.isEmpty(excludeName) && !excludeName.equals(name);
            }
        });
    }

    /**
     * 异步将内容追加写入以 sessionId 命名的缓存文件。
     *
     * @param content 写入内容
     * @param sessionId 文件名
     */
    public static void saveCache(final String content, final long sessionId) {
        // The full content is logged before writing, and the write result is only logged.
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                Logger2.info("RWUtils write content:" + content + ", code:" + sessionId);
                boolean status = writeToCache(ContextHolder.getContext(),
                        content,
                        sessionId);
                Logger2.info("RWUtils write status:" + status);
            }
        });
    }

    /**
     * The file name is the decimal form of sessionId. A null context or empty content returns
     * false without touching the disk.
     */
    static boolean writeToCache(Context context, String content, long sessionId) {
        if (context == null || TextUtils.isEmpty(content)) {
            return false;
        }
        String cacheDirPath = context.getCacheDir() + File.separator + CACHE_DIR_NAME;
        String filePath = cacheDirPath + File.separator + sessionId;
        return FileUtil.writeBytes(filePath, content.getBytes(), true);
    }

    /**
     * Reads a file by name from the chbury folder; returns null for a null context.
     */
    private static String readCacheFile(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        String cacheDirPath = context.getCacheDir() + File.separator + CACHE_DIR_NAME;
        return FileUtil.readText(cacheDirPath + File.separator + fileName);
    }
}
