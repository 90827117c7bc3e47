/*
 * Lets the request go on down the chain, then rebuilds the response with its body wrapped in a
 * ProgressResponseBody, so each read of the body reports cumulative bytes to the listener.
 */
package com.weldeno.moduel.download;

import chokhttp3.Interceptor;
import chokhttp3.Response;

import java.io.IOException;

class ProgressInterceptor implements Interceptor {

    final DownloadListener listener;

    final FileDownloader downloader;

    ProgressInterceptor(FileDownloader downloader,DownloadListener listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The wrapping happens only after the rest of the chain has produced a response.
        Response originalResponse = chain.proceed(chain.request()); 
        // 包装响应体并返回
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse,listener)).build();
    }

}
