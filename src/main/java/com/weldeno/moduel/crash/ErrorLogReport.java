/*
 * Builds and posts crash reports. buildPayload gathers device, OS, app, SDK, user and Analytics
 * data into a JSON string, and buildRequest puts that string under parameter "d" of a request to
 * the fixed exception URL. report posts it through HttpApi.postJsonSync on a new thread, while
 * sendSync posts it on the calling thread. init must be called with a context to fill the launch
 * time and the package, install id and app name fields; CrashHandler.init does this.
 */
package com.weldeno.moduel.crash;

import android.content.Context;
import android.os.Build;

import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.util.ChannelVersion;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.Logger2;
import com.weldeno.util.ProcessUtil;
import com.weldeno.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常上报 post
 */
public class ErrorLogReport {

    private static final String TAG = "ErrorLogReport";
    private static final String UPDATE_EXCEPTION_URL = "https://passport-sdk.example/sdk/updateException";

    private Context context;
    /**
     * Holds the formatted time of the init call, sent as "lauch" in every payload; it is null
     * before init.
     */
    private String launchTime;

    public static ErrorLogReport getInstance() {
        return ErrorLogReportHolder.INSTANCE.get();
    }

    ErrorLogReport() {
    }

    public void init(Context context) {
        this.context = context;
        this.launchTime = TimeUtil.formatTime(System.currentTimeMillis());
    }

    /**
     * 异步上报
     */
    public void report(final String error) {
        // Starts a new thread for each call, so the caller never blocks and learns nothing about
        // whether the post succeeded.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpApi.postJsonSync(buildRequest(error));
            }
        });
        thread.start();
    }

    /**
     * 同步上报
     */
    public void sendSync(final String error) {
        // Blocks the calling thread until postJsonSync returns; CrashHandler calls this from its
        // own worker thread and waits on it.
        HttpApi.postJsonSync(buildRequest(error));
    }

    final RequestParams2 buildRequest(String error) {
        RequestParams2 request = new RequestParams2();
        request.setUrl(UPDATE_EXCEPTION_URL);
        String data = buildPayload(error);
        request.putParam("d", data);
        return request;
    }

    private String buildPayload(String error) {
        JSONObject requestParams = new JSONObject();
        try {
            // Manufacturer, model and brand are joined with "&".
            requestParams.put("device", Build.MANUFACTURER + "&" + Build.MODEL + "&" + Build.BRAND);
            requestParams.put("os", Build.VERSION.SDK_INT);
            requestParams.put("os_name", Build.VERSION.RELEASE);
            // targetVersion and the fields under the context check use the context from init,
            // while deviceNo, imei and uiProcess use ContextHolder's context.
            requestParams.put("targetVersion", TimeUtil.getAppVersion(context));
            requestParams.put("error", error);
            requestParams.put("time", TimeUtil.formatTime(System.currentTimeMillis()));
            requestParams.put("lauch", launchTime);
            requestParams.put("g", SdkSession.getInstance().getAppId());
            // A fixed string literal, sent unchanged in every report.
            requestParams.put("sdkGenerateTime", "20211220094851");
            requestParams.put("v", SdkSession.getInstance().getSdkVersion());
            requestParams.put("isDebug", false);
            requestParams.put("deviceNo", DeviceUtil.getDeviceNo(ContextHolder.getContext()));
            requestParams.put("userId", SessionManager.getInstance().getUserId());
            requestParams.put("imei", PrefsStore.getImei(ContextHolder.getContext()));
            // Carries the Analytics bit-flag summary, such as "loadError:5&".
            requestParams.put("bury", Analytics.getInstance().getReport());
            requestParams.put("uiProcess", ProcessUtil.isMainProcess(ContextHolder.getContext()));
            // These three fields are left out when init has not run.
            if (context != null) {
                requestParams.put("pkg", context.getPackageName());
                requestParams.put("installid", TimeUtil.getInstallId(context));
                requestParams.put("name", TimeUtil.getAppName(context));
            }
            requestParams.put("mwsdkVersion", ChannelVersion.getChannelVersion());
            requestParams.put("ismwsdk", ChannelVersion.isEnabled());
        } catch (JSONException e) {
            // A JSONException stops adding fields at the one that failed, and the partly filled
            // object is still sent.
            e.printStackTrace();
        }
        String result = requestParams.toString();
        Logger2.warn(TAG, "error JSONObject:" + requestParams.toString());
        return result;
    }

}
