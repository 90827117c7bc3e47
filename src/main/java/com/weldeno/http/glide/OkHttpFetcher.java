/*
 * Loads a GlideUrl over an OkHttpClient and hands Glide an InputStream of the response body.
 * loadStream copies the URL and every header into a request and runs the call on the calling
 * thread. It throws on a non-successful status. Otherwise it wraps the body stream with its
 * declared length. The stream and response body are kept in fields so that cleanup can close them
 * once Glide has finished reading. getId gives Glide the URL's cache key.
 */
package com.weldeno.http.glide;

import chokhttp3.OkHttpClient;
import chokhttp3.Request;
import chokhttp3.Response;
import chokhttp3.ResponseBody;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 支持okhttp模式的GlideFetcher
 */
public class OkHttpFetcher implements DataFetcher {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;

    /**
     * loadStream sets these and cleanup releases them; they stay null if the call throws before
     * they are assigned, which the null checks in cleanup allow for.
     */
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    public InputStream loadStream(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

        // Every header the GlideUrl carries is copied, so a header needed for auth or caching must
        // already be on the GlideUrl.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();

        // execute blocks until a response arrives, and a network failure is thrown straight out of
        // loadData.
        Response response = client.newCall(request).execute();
        // The body is stored before the status check, so cleanup can still close it after the
        // IOException for a failed status.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        // Wrapping with ContentLengthInputStream lets Glide compare the bytes read with the
        // declared content length.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    /**
     * The stream is closed before the body, and an IOException from it is swallowed so the body is
     * still closed.
     */
    @Override
    public void cleanup() {
        // 关闭流
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        // Glide caches results under the GlideUrl's cache key, so two URLs with the same key share
        // one cache entry.
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        // Cancellation not supported
    }
}
