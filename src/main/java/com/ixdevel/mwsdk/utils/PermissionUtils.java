/*
 * Runs the runtime permission flow for phone state and storage. requestBasicPermissions stores the
 * activity and asks the system for whatever is missing, but only while the stored request count is
 * zero, and skips any permission listed in a bundled assets properties file. The host must pass
 * its permission results and activity results to onRequestPermissionsResult and onActivityResult.
 * A non-cancelable dialog appears when a request for channel 1008 ends without both permissions,
 * or when the settings screen returns without them; its buttons lead to
 * requestPermissionOrSettings or to a toast. The callback fires only when the flow may proceed,
 * and the activity and callback are static, so every instance shares them.
 */
package com.ixdevel.mwsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PermissionUtils {

    /**
     * Only requestBasicPermissions sets this. The dialog, its listeners,
     * requestPermissionOrSettings and both result handlers read it, so that method must run first.
     */
    static Activity currentActivity;



    /**
     * Holds the permission names taken from the config file's values; the keys are ignored. It
     * stays null when the file is absent, has no entries or fails to load.
     */
    List<String> configPermissions;

    /**
     * This field is static, so each constructor call replaces the callback for every instance.
     */
    private static PermissionRequestCallback callback;

    public PermissionUtils(PermissionRequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Limits the asset scan to one run per instance, even when that run throws.
     */
    private boolean assetsScanned;

    private void loadPermissionConfig(Context context) {
        if (!assetsScanned) {
            assetsScanned = true;
            try {
                // Lists the asset root first, so a missing file is skipped instead of making open
                // throw.
                String[] filesList = context.getAssets().list("");
                boolean hasConfig = false;
                for (String fileName : filesList) {
                    if ("ch_mw_permission_config.properties".equals(fileName)) {
                        hasConfig = true;
                        break;
                    }
                }
                if (hasConfig) {
                    Properties configFile = new Properties();
                    InputStream configInput;
                    configInput = context.getAssets().open("ch_mw_permission_config.properties");
                    configFile.load(configInput);
                    configInput.close();
                    // Each property value, not its key, is one permission name. For example, a=X
                    // and b=Y adds X and Y, in no fixed order.
                    for (Object value : configFile.values()) {
                        String configPermission = String.valueOf(value);
                        if (configPermissions == null) {
                            configPermissions = new ArrayList<>();
                        }
                        configPermissions.add(configPermission);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e, TAG);
            }
        }
    }


    /**
     * 初始化请求权限
     */
    public boolean requestBasicPermissions(Activity context) {
        // The method returns true only when a system permission request was actually started.
        boolean ret = false;
        ChannelInfo channelInfo = CHPlatform.getInstance().getChannelInfo();
        currentActivity = context;

        List<String> permissions = new ArrayList<>();


        // Storage and phone state are asked for only when channel info exists and its sea flag is
        // not 1. Otherwise the empty array makes requestPermissions return false without asking.
        if (channelInfo != null && channelInfo.getIsSea() != 1) {


            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_PHONE_STATE);



        }

        // Request code 2 is the code onRequestPermissionsResult acts on.
        ret = requestPermissions(context, permissions.toArray(new String[permissions.size()]), 2);
        return ret;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so this method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionMg = ActivityCompat.checkSelfPermission(context, permission);
            return permissionMg == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 请求并处理权限
     */
    private boolean requestPermissions(Activity context, String[] permissions, int requestCode) {
        // Once the stored count is above zero, this path never requests again and returns false.
        // The retry in onRequestPermissionsResult passes through this same guard.
        if (PreferenceUtils.getInt(context, "permission_request_count", 0) > 0) {
            LogUtil.e("PermissionUtils already request");
        } else {
            // Below API 23 nothing is requested and the method returns false.
            boolean afterM = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
            if (afterM) {
                List<String> requestPermissions = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (!hasPermission(context, permissions[i])) {
                        requestPermissions.add(permissions[i]);
                    }
                }
                if (!requestPermissions.isEmpty()) {
                    // The config file is read only when a permission is missing. Example: storage
                    // and phone state are missing and the config lists phone state, so only
                    // storage is requested. If every missing permission is listed, nothing is
                    // requested.
                    loadPermissionConfig(context);
                    // 配置文件中列出的权限不再申请
                    if (configPermissions != null) {
                        for (String configPermission : configPermissions) {
                            if (requestPermissions.contains(configPermission)) {
                                requestPermissions.remove(configPermission);
                            }
                        }
                    }
                }
                if (!requestPermissions.isEmpty()) {
                    // The count is stored before the system dialog opens, so later calls are
                    // blocked even if this request never reports back.
                    PreferenceUtils.putInt(context, "permission_request_count", 1);
                    LogUtil.d("initRequestPermissions requestPermissions");
                    ActivityCompat.requestPermissions(context, requestPermissions.toArray(new String[requestPermissions.size()]), requestCode);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the permission was never asked for or the user chose not to be asked
     * again. That false result is what sends requestPermissionOrSettings to a settings screen.
     */
    public static boolean shouldShowRationale(Activity context, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
    }

    /**
     * Set to false after a result with no grants, which means the request was interrupted. The
     * next result then triggers one more request attempt.
     */
    private boolean retryRequest = true;

    /**
     * While a rationale may still be shown, this asks again through the system dialog: phone state
     * first, then storage, one permission per call. Once neither can be asked, it opens a
     * permission screen with request code 4 so onActivityResult can check the outcome.
     */
    public void requestPermissionOrSettings(Activity activity) {
        if (shouldShowRationale(currentActivity, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        } else if (shouldShowRationale(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (RomUtils.isMiui()) {
            // Opens MIUI's own permission editor for this package, keyed by package name.
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.putExtra("extra_pkgname", activity.getPackageName());
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // The MIUI editor opens only if some activity resolves the intent. If none does,
            // the standard application details screen opens instead.
            if (resolveInfos.size() > 0) {
                activity.startActivityForResult(localIntent, 4);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 4);
            }
        } else {
            // Opens the standard application details settings for this package.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 4);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult", requestCode);
        // An empty result does not call the callback; it only arms the retry below.
        if (grantResults.length == 0) {
            retryRequest = false;
            return;
        }
        // Retry after an interrupted request: asks for both permissions again, still subject to
        // the stored-count guard, and resets the flag whatever the outcome.
        if (!retryRequest) {
            String[] requestPermission = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(currentActivity, requestPermission, 2);
            retryRequest = true;
        }
        switch (requestCode) {
            case 2: {
                //channelId == 1008 没权限不允许进游戏
                if (InternalConfig.getInstance().getChannelInfo().getChannelId() == 1008){
                    // Only channel 1008 is blocked when a permission is missing, and there the
                    // dialog replaces the callback. Every other channel gets the callback no
                    // matter what was granted.
                    if (!(hasStoragePermission(currentActivity) && hasPhoneStatePermission(currentActivity))) {
                        showPermissionDialog();
                        break;
                    }
                }
                callback.permissionRequestFinish();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Both buttons are created with null listeners and replaced after show(), because getButton
     * returns them only once the dialog is shown. The replacement listeners also stop a button
     * click from dismissing the dialog by itself.
     */
    private void showPermissionDialog() {
        LogUtil.debugLog("showPermissionDialog is called");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(currentActivity,
                AlertDialog.THEME_HOLO_LIGHT);
        // The back key and outside taps cannot close the dialog; only the positive button
        // dismisses it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提醒");
        dialogBuilder.setMessage("因系统设置问题导致无法进入游戏，请点击「设置」在「应用程序中」点击允许获取手机和储存权限后重进游戏。");
        dialogBuilder.setPositiveButton("设置", null);//null为空实现
        dialogBuilder.setNegativeButton("继续", null);//null为空实现
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PermissionDialogPositiveListener(this,alertDialog));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new PermissionDialogNegativeListener(this));
    }

    /**
     * Handles the return from the settings screens opened with code 4. resultCode is ignored and
     * only the current grants count. Unlike the code 2 path, this blocks every channel until both
     * permissions are held.
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult", requestCode, resultCode);
        switch (requestCode) {
            case 4: {
                if (!(hasStoragePermission(currentActivity) && hasPhoneStatePermission(currentActivity))) {
                    LogUtil.debugLog("no permission");
                    showPermissionDialog();
                    break;
                }
                LogUtil.debugLog("permissionRequestFinish");
                callback.permissionRequestFinish();
                break;
            }
            default: {
                break;
            }
        }
    }


    public static boolean hasStoragePermission(Context context) {
        // True when the app targets below API 23, the device runs below API 23, or storage is
        // granted. For example, targetSdk 22 on an API 30 device gives true without any check.
        return !targetsMarshmallowOrAbove(context) || !isMarshmallowOrLater() ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPhoneStatePermission(Context context) {

        return !targetsMarshmallowOrAbove(context) || !isMarshmallowOrLater() ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    public static boolean targetsMarshmallowOrAbove(Context context) {
        //noinspection SimplifiableIfStatement
        if (context == null || context.getApplicationInfo() == null) {
            // A null context or null app info counts as targeting API 23 or above, which leaves
            // the decision to the runtime check.
            return true;
        } else {
            return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    private final static String TAG = "PermissionUtils";


}
