/*
 * Gathers app and device data for the SDK through the one Context given to the constructor. It
 * reads a prefixed code from the clipboard, picks a device id from a fallback chain, keeps a
 * device number in internal or external files, and reads manifest meta-data, an asset XML file,
 * stored message items and a stored token. Each method works on its own and nothing is cached
 * between calls. readAppMetaData and readSourceInfo throw SdkException when their configuration is
 * missing, so setup code must handle or allow that failure.
 */
package com.weldeno.sdkinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.weldeno.api.SdkException;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.FileUtil;
import com.weldeno.util.Logger2;
import com.weldeno.util.TimeUtil;
import com.weldeno.util.UserInfoParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppInfoProvider {

    /**
     * Opened from the assets directory by readSourceInfo and repeated in its error message, so
     * both stay in step.
     */
    public static final String SOURCE_INFO_PATH = "IxdeVelSDK/SourceInfo.xml";
    private static final String APP_ID_META_KEY = "CH_AppID";
    private static final String APP_KEY_META_KEY = "CH_AppKey";

    /**
     * Every system service, package, asset and storage lookup goes through this context for the
     * provider's lifetime.
     */
    private Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * 从系统剪切板读取暗码
     */
    public String readClipboardCode() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0)
            return null;

        CharSequence text;
        String textStr;
        String spyWord = null;
        // Items are scanned in order and the loop stops at the first text starting with the
        // prefix, so later matches are ignored; items with null or empty text are skipped.
        for (int i = 0; i < clip.getItemCount(); i++) {
            text = clip.getItemAt(i).getText();
            if (text == null)
                continue;
            textStr = text.toString();
            Logger2.debug("剪切板内容", textStr);
            if (TextUtils.isEmpty(textStr))
                continue;
            if (textStr.startsWith("###:")) {
                String regex = "###:";
                // replace removes every occurrence of the prefix, not only the leading one:
                // "###:ab###:c" yields "abc".
                spyWord = textStr.replace(regex, "");
                // The clipboard is overwritten with empty text, so a later call finds no prefixed
                // item and returns null.
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", ""));
                break;
            }
        }
        // Null when the clipboard is empty or no item carries the prefix.
        return spyWord;
    }

    /**
     * 设备唯一id
     */
    public String getUniqueId() {
        // Four sources are tried in order and the first non-empty one is returned; null comes back
        // only when all four are null or empty.
        String result = DeviceUtil.getAndroidId(context);
        if (!TextUtils.isEmpty(result))
            return result;

        result = TimeUtil.getSecondaryId();
        if (!TextUtils.isEmpty(result))
            return result;

        result = TimeUtil.getTertiaryId();
        if (!TextUtils.isEmpty(result))
            return result;

        result = TimeUtil.getLastResortId();
        if (!TextUtils.isEmpty(result))
            return result;

        return null;
    }

    public String getDeviceNo(int isForce) {
        // The internal copy wins; the external copy is read only when the internal one is empty,
        // and isForce is passed through to that read.
        String deviceNo = FileUtil.readInternalDeviceNo(context);
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = FileUtil.readExternalDeviceNo(context, isForce);
            Logger2.debug("DataManager getDeviceNo from external:" + deviceNo);
        } else {
            Logger2.debug("DataManager getDeviceNo from internal");
        }
        return deviceNo;
    }

    public void saveDeviceNo(String deviceNo, int isForce) {
        boolean isEx;
        // The external write comes first; the internal file is written only when the external save
        // returns false.
        isEx = FileUtil.saveExternalDeviceNo(context, deviceNo, isForce);

        if (isEx) {
            Logger2.debug("DataManager saveDeviceNo external");
        } else {
            FileUtil.saveInternalDeviceNo(context, deviceNo);
            Logger2.debug("DataManager saveDeviceNo internal");
        }
    }

    public AppMetaData readAppMetaData() {
        int appId;
        String appKey;

        // These defaults survive any failure in the try block. A missing package or null metaData
        // is swallowed there, and a missing CH_AppID becomes the string "null", which fails to
        // parse, so appId stays 0.
        appId = 0;
        appKey = null;
        String packageName = context.getPackageName();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appId = Integer.valueOf(String.valueOf(applicationInfo.metaData.get(APP_ID_META_KEY)));
            Object appKeyValue = applicationInfo.metaData.get(APP_KEY_META_KEY);
            appKey = appKeyValue == null ? null : String.valueOf(appKeyValue);
        } catch (Exception ignored) {
        }

        // Zero appId or an empty appKey is reported only through this SdkException; no partial
        // result is returned.
        if (appId == 0 || TextUtils.isEmpty(appKey))
            throw new SdkException("Should configure AndroidManifest meteData <CH_AppID> and <CH_AppKey>");

        // The key itself is masked in the log and only the id is printed.
        Logger2.debug("read MeteData,CH_AppID:" + appId + ",CH_AppKey:***");
        AppMetaData entity = new AppMetaData();
        entity.appId = appId;
        entity.appKey = appKey;
        return entity;
    }

    public SourceInfo readSourceInfo() {
        SourceInfo info = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(SOURCE_INFO_PATH);
            // Parsing is delegated; a null result is returned as is, without an exception.
            info = UserInfoParser.parse(is);
            if (info != null)
                Logger2.debug("read " + "SourceInfo.xml" + ",UserId:" + info.userId + ", SourceId:" + info.sourceId + ", Version:" + info.version);

        } catch (IOException e) {
            // Only IOException is converted, so a missing asset file fails here with this message.
            throw new SdkException("Should put resource file(" + SOURCE_INFO_PATH + ") in asset directory, and check the content!!!");
        } finally {
            // The stream is closed on both the success and the failure path, and errors from close
            // are ignored.
            if (is != null) try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return info;
    }

    public List<MessageItem> loadMessageItems() {
        List<MessageItem> result = null;
        // Returns whatever the database loader gives, with no filtering here.
        result = ProtocolDatabase.loadAll(context);
        return result;
    }

    public String getStoredToken() {
        return DeviceUtil.getStoredToken(context);
    }

}
