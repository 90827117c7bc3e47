/*
 * Asks for phone-state and storage permissions, skipping any that WeldeNo reports as already
 * requested, then reads or generates device identifiers before reporting completion.
 * checkPermissions works out what is missing, may show an explanatory dialog the first time, and
 * calls ActivityCompat.requestPermissions; the host must forward the result to
 * onRequestPermissionsResult. The paths that end the flow all go through notifyFinished, which
 * fills the IMEI, subscriber ID and SIM serial from TelephonyManager or from generated values,
 * saves them through PrefsStore, and calls the callback. The callback fires whether or not
 * permissions were granted.
 */
package com.weldeno.lifecycle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weldeno.api.WeldeNo;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.util.AppInstallChecker;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.Logger2;

import java.util.Random;

public class PermissionRequester {
    private static final String LOG_TAG = "PermissionHelper";
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult only logs the
     * returned code and handles both codes the same way.
     */
    private final int phoneRequestCode = 10101;
    private final int storageRequestCode = 10102;

    private Activity activity;
    private PermissionCallback callback;
    /**
     * Seeded from PrefsStore in the constructor, so a previously saved value, real or generated,
     * counts as existing phone data and READ_PHONE_STATE is then no longer needed.
     */
    private String imei;
    private String subscriberId;
    private String simSerialNumber;
    /**
     * Kept in a field so the dialog's button listener can dismiss it.
     */
    AlertDialog dialog;

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.imei = PrefsStore.getImei(activity);
    }

    /**
     * Runs once the permission step is over: if no IMEI is known yet it is loaded now, with real
     * identifiers read only when READ_PHONE_STATE is granted.
     */
    private void notifyFinished() {
        Logger2.log(LOG_TAG, "requestPermissionFinished!!!");
        if (!hasPhoneData()) {
            loadPhoneData(activity);
        }
        callback.onFinished();
    }

    public void checkPermissions() {
        boolean hasSdcardWritePermission = DeviceUtil.hasStoragePermission(activity);
        Logger2.log(LOG_TAG, "hasSdcardWritePermission:" + hasSdcardWritePermission);
        boolean hasPhonePermission = DeviceUtil.hasPhonePermission(activity);
        Logger2.log(LOG_TAG, "hasPhonePermission:" + hasPhonePermission);

        boolean hasPhoneData = hasPhoneData();
        Logger2.log(LOG_TAG, "hasPhoneData:" + hasPhoneData);

        // Phone permission matters only while no IMEI is stored; storage permission is always
        // required. Example: stored IMEI and storage granted goes straight to notifyFinished
        // without looking at phone permission.
        if ((!hasPhoneData && !hasPhonePermission) || !hasSdcardWritePermission) {
            boolean sdcardRequested = WeldeNo.permissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean phoneRequested = WeldeNo.permissionRequested(Manifest.permission.READ_PHONE_STATE);
            // 两种权限都已请求过时不再请求，直接结束
            if(sdcardRequested && phoneRequested){
                notifyFinished();
                return;
            }

            // A permission that was already requested is treated as granted here so it is not
            // asked for a second time, even if it was denied.
            if(sdcardRequested){
                hasSdcardWritePermission = true;
            }
            if(phoneRequested){
                hasPhonePermission = true;
            }
            // What is still missing was asked for by the host already: nothing left to request.
            if ((hasPhoneData || hasPhonePermission) && hasSdcardWritePermission) {
                notifyFinished();
                return;
            }

            // The explanatory dialog appears only the first time; the flag is saved before showing
            // it, so if the dialog is interrupted the next run requests permissions directly.
            if (PrefsStore.isPermissionDialogShown(activity)) {
                Logger2.log(LOG_TAG, "request dialog shown");
                // needSms is always false from this method, so SEND_SMS is never requested on this
                // path.
                requestPermissions(!hasPhoneData && !hasPhonePermission, !hasSdcardWritePermission, false);
            } else {
                PrefsStore.markPermissionDialogShown(activity);
                showPermissionDialog(!hasPhoneData && !hasPhonePermission, !hasSdcardWritePermission, false);
            }
        } else {
            notifyFinished();
        }
    }

    /**
     * At least one of needPhone and needStorage is true on every call from checkPermissions, so
     * getPermissionMessage does not return null here.
     */
    private void showPermissionDialog(final boolean needPhone, final boolean needStorage, final boolean needSms) {
        // Non-cancelable on the builder and again after show, so the only way out is the button
        // that starts the system request.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage(getPermissionMessage(needPhone, needStorage));
        builder.setNegativeButton("下一步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                dialog.dismiss();
                Logger2.log(LOG_TAG, "showTipDialog");
                requestPermissions(needPhone, needStorage, needSms);
            }
        });
        dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
    }

    private String getPermissionMessage(boolean needPhone, boolean needStorage) {
        if (needPhone && needStorage) {
            return "为了游戏正常运行，需要您允许获取手机信息权限和读写手机存储权限";
        }
        if (needPhone) {
            return "为了游戏正常运行，需要您允许获取手机信息权限";
        }
        if (needStorage) {
            return "为了游戏正常运行，需要您允许读写手机存储权限";
        }
        // Reached only when neither permission is needed.
        return null;
    }

    final void requestPermissions(boolean needPhone, boolean needStorage, boolean needSms) {
        Logger2.log(LOG_TAG, "requestPermissions: phone_" + needPhone + ", storage_" + needStorage, "sms", needSms);
        String[] permissionsToRequest = getPermissionsToRequest(needPhone, needStorage, needSms);
        // When both phone and storage are needed, the phone code is used.
        int requestCode = getRequestCode(needPhone, needStorage);
        ActivityCompat.requestPermissions(activity, permissionsToRequest, requestCode);
    }

    /**
     * Order is phone, storage, SMS; returns null when all three flags are false.
     */
    private String[] getPermissionsToRequest(boolean needPhone, boolean needStorage, boolean needSms) {
        String[] permissionsToRequest = null;
        if (needPhone && needStorage) {
            if (needSms) {
                permissionsToRequest = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS};
            } else {
                permissionsToRequest = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        } else if (needPhone) {
            if (needSms) {
                permissionsToRequest = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS};
            } else {
                permissionsToRequest = new String[]{Manifest.permission.READ_PHONE_STATE};
            }
        } else if (needStorage) {
            if (needSms) {
                permissionsToRequest = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS};
            } else {
                permissionsToRequest = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        } else if (needSms) {
            permissionsToRequest = new String[]{Manifest.permission.SEND_SMS};
        }
        return permissionsToRequest;
    }

    private void loadPhoneData(Context context) {
        // Identifiers are read only with READ_PHONE_STATE granted; otherwise all three are
        // generated.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // imeiFlag is saved as 1 before getDeviceId and as 2 right after, so a 1 found here
            // means an earlier run never got past that read; this time generated values are used
            // instead and the flag is set to 2.
            int imeiFlag = PrefsStore.getImeiFlag(context);
            Logger2.log(LOG_TAG, "imeiFlag:" + imeiFlag);
            if (imeiFlag == 1) {
                setDefaultPhoneData(context);
                PrefsStore.saveImeiFlag(context, 2);
            } else {
                PrefsStore.saveImeiFlag(context, 1);
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    imei = manager.getDeviceId();
                } catch (Exception e) {
                    Logger2.log(e, LOG_TAG, "get IMEI");
                }
                PrefsStore.saveImeiFlag(context, 2);
                // Each identifier falls back to a generated value when the read throws or returns
                // empty, and is saved either way.
                if (TextUtils.isEmpty(imei)) {
                    Logger2.log(LOG_TAG, "imei null");
                    imei = generateDefaultImei();
                }
                PrefsStore.saveImei(context, imei);
                Logger2.log(LOG_TAG, "get IMEI end:" + imei);

                try {
                    // The fallback for subscriberId is the fixed "0" from
                    // generateDefaultSubscriberId.
                    subscriberId = manager.getSubscriberId();
                } catch (Exception e) {
                    Logger2.log(e, LOG_TAG, "get getSubscriberId");
                }
                if (TextUtils.isEmpty(subscriberId)) {
                    Logger2.log(LOG_TAG, "IMSI null");
                    subscriberId = generateDefaultSubscriberId();
                }
                PrefsStore.saveSubscriberId(context, subscriberId);
                Logger2.log(LOG_TAG, "get IMSI end:" + subscriberId);

                try {
                    simSerialNumber = manager.getSimSerialNumber();
                } catch (Exception e) {
                    Logger2.log(e, LOG_TAG, "get getSimSerialNumber");
                }
                if (TextUtils.isEmpty(simSerialNumber)) {
                    Logger2.log(LOG_TAG, "SimSerial null");
                    simSerialNumber = generateDefaultSimSerial();
                }
                PrefsStore.saveSimSerial(context, simSerialNumber);
                Logger2.log(LOG_TAG, "get SimSerial end:" + simSerialNumber);
            }
        } else {
            setDefaultPhoneData(context);
        }
    }

    /**
     * Overwrites all three stored identifiers, which also makes hasPhoneData true for later
     * checks.
     */
    private void setDefaultPhoneData(Context context) {
        Logger2.log(LOG_TAG, "setPhoneData has no permission or error, setDefaultPhoneData");
        String defaultIMEI = generateDefaultImei();
        this.imei = defaultIMEI;
        PrefsStore.saveImei(context, defaultIMEI);
        String defaultSubscriberId = generateDefaultSubscriberId();
        this.subscriberId = defaultSubscriberId;
        PrefsStore.saveSubscriberId(context, defaultSubscriberId);
        String defaultSimSerial = generateDefaultSimSerial();
        this.simSerialNumber = defaultSimSerial;
        PrefsStore.saveSimSerial(context, defaultSimSerial);
        Logger2.log(LOG_TAG, "defaultIMEI:" + defaultIMEI + ", defaultIMSI:" + defaultSubscriberId + ", defaultSimSerial:" + defaultSimSerial);
    }

    private String generateDefaultImei() {
        // Fixed prefix, then the millisecond clock from index 8 on (for a 13-digit value, its last
        // five digits), then a random number: (Math.random()*9+1)*10000 lies in [10000, 100000),
        // so the cast gives five digits from 10000 to 99999.
        return "54321" + String.valueOf(System.currentTimeMillis()).substring(8) + String.valueOf((long) ((Math.random() * 9 + 1) * 10000));
    }

    private String generateDefaultSimSerial() {
        final String letterAndNum = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random ran = new Random();
        StringBuffer mString = new StringBuffer();
        mString.append("543210");
        // Ten characters drawn from the 62-character alphabet; nextInt(62) matches its length, so
        // every index is valid.
        for (int i = 0; i < 10; i++) {
            mString.append(letterAndNum.charAt(ran.nextInt(62)));
        }
        return mString.toString();
    }

    /**
     * Whether or not anything was granted, every branch calls notifyFinished, including an empty
     * or null result.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger2.info(LOG_TAG, "onRequestPermissionsResult:" + requestCode);
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
            Logger2.error(LOG_TAG, "permissions null!!!");
            notifyFinished();
        } else {
            // permissions and grantResults are read in step by index; the results are only logged,
            // not acted on.
            for (int i = 0; i < permissions.length; i++) {
                Logger2.log(LOG_TAG, "permission:" + permissions[i] + ", result:" + grantResults[i]);
            }
            Logger2.info(LOG_TAG, "onRequestPermissionsResult end");
            Logger2.log(LOG_TAG, "check PhonePermission:" + DeviceUtil.hasPhonePermission(activity));
            Logger2.log(LOG_TAG, "check SdcardWritePermission:" + DeviceUtil.hasStoragePermission(activity));
            notifyFinished();
        }
    }

    /**
     * Static helper outside the request flow: the negative button opens this app's settings page
     * through AppInstallChecker, and the positive one only closes the dialog.
     */
    public static void showStorageDeniedDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("读写手机存储权限被禁止,需要您前往设置页面进行授权");
        builder.setNegativeButton("下一步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppInstallChecker.openAppSettings(activity);
            }
        });
        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = builder.create();
        mDialog.show();
        mDialog.setCancelable(false);
    }

    private int getRequestCode(boolean needPhone, boolean needStorage) {
        return needPhone ? phoneRequestCode : storageRequestCode;
    }

    /**
     * True once any IMEI is in memory, whether read from the device, generated or loaded from
     * PrefsStore.
     */
    private boolean hasPhoneData() {
        return !TextUtils.isEmpty(imei);
    }

    private String generateDefaultSubscriberId() {
        return "0";
    }
}
