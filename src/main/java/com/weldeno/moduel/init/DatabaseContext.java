/*
 * Chooses where SQLite database files live by wrapping a base context. While the user-info flag in
 * PrefsStore is unset, and storage permission plus a writable SD card are present, getDatabasePath
 * returns a fixed file in a hidden external directory. Otherwise it sets that flag and falls back
 * to the ordinary app database path. Both openOrCreateDatabase overrides resolve their file
 * through getDatabasePath, so every database opened through this context gets the same choice.
 */
package com.weldeno.moduel.init;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.Logger2;

import java.io.File;
import java.io.IOException;

class DatabaseContext extends ContextWrapper {
    final ProtocolDatabase owner;
    /**
     * Guards the whole path choice, so concurrent callers cannot interleave the probe
     * create/delete or the flag write.
     */
    private Object lock = new Object();

    public DatabaseContext(ProtocolDatabase owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public File getDatabasePath(String name) {
        synchronized (lock) {
            Context context = getBaseContext();
            // 使用专用文件保存用户数据
            boolean userInfoSaveInternal = PrefsStore.isUserInfoSaved(context);
            Logger2.debug("getDatabasePath: userInfoSaveInternal " + userInfoSaveInternal);
            if(!userInfoSaveInternal){
                if (DeviceUtil.hasStoragePermission(context) && DeviceUtil.isSdCardWritable()) {
                    // The external path ignores name, so every database name opened through this
                    // context maps to this single file.
                    String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".com.weldeno.db" + File.separator + "us_db.dat";
                    File sdCacheFile = new File(path);
                    if(!sdCacheFile.getParentFile().exists()) {
                        sdCacheFile.getParentFile().mkdirs();
                    }
                    boolean info_file_exist = sdCacheFile.exists();
                    if (!info_file_exist) {
                        // 试建文件以确认外部存储可写
                        try {
                            // The probe file is removed straight away, so SQLite later creates it
                            // fresh; after this, info_file_exist means only that creation
                            // succeeded.
                            info_file_exist = sdCacheFile.createNewFile();
                            sdCacheFile.delete();
                            Logger2.debug("getDatabasePath createNewFile:" + info_file_exist);
                        } catch (IOException e) {
                            e.printStackTrace();
                            info_file_exist = false;
                            Logger2.exception(e, "getDatabasePath error");
                        }
                    }
                    if (info_file_exist) {
                        Logger2.debug("getDatabasePath:" + sdCacheFile.getAbsolutePath());
                        return sdCacheFile;
                    } else {
                        if (!info_file_exist) {
                            Logger2.error("getDatabasePath file create failed");
                        }
                    }
                }
            }

            // Every fallback sets the flag, so later calls skip the external branch and stay
            // internal even if permission is granted afterwards.
            PrefsStore.markUserInfoSaved(context);
            File parentFile = super.getDatabasePath(name);
            // The parent directory must exist before SQLite can create the file there.
            if(!parentFile.getParentFile().exists()) {
                parentFile.getParentFile().mkdirs();
            }
            Logger2.debug("getDatabasePath noPermission or sd cannot write:" + parentFile.getAbsolutePath());
            return parentFile;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The file comes from getDatabasePath, so the external-or-internal choice applies here
        // too.
        File dbFile = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File dbFile = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }
}
