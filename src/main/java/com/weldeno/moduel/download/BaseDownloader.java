/*
 * Base for downloads over the shared OkHttp client. Subclasses start the request in startDownload
 * and get only successful responses in handleResponse. Failures and error status codes are turned
 * into listener errors here.
 */
package com.weldeno.moduel.download;

import chokhttp3.Call;
import chokhttp3.Callback;
import chokhttp3.OkHttpClient;
import chokhttp3.Response;

import com.weldeno.http.okhttp.OkHttpManager;
import com.weldeno.util.Logger2;

import java.io.IOException;

/**
 * A download on the SDK's OkHttp client: the subclass sends the request with itself as the
 * callback and writes the answer in handleResponse.
 */
public abstract class BaseDownloader implements Callback {
    private static final String TAG = "BaseDownloader";

    protected DownloadListener listener;
    protected OkHttpClient client = OkHttpManager.getInstance().getClient();

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public abstract void startDownload(String url);

    public abstract void handleResponse(Response response);

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.error(TAG, "onFailure", e);
        // A cancelled call reports nothing, so cancelling a download shows no network error.
        if (listener != null && !call.isCanceled()) {
            listener.onError("下载出错, 请检查网络状况");
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            Logger2.error(TAG, "onResponse code", response.code());
            // The body is closed here; on success the response, and closing it, pass to
            // handleResponse.
            response.close();
            if (listener != null) {
                listener.onError("下载出错, 服务器返回" + response.code());
            }
            return;
        }
        handleResponse(response);
    }
}
