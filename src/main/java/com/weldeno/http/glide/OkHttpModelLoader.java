/*
 * Adapts Glide's untyped ModelLoader so that each request gets its own OkHttpFetcher, and every
 * fetcher shares the client given to the constructor.
 */
package com.weldeno.http.glide;

import chokhttp3.OkHttpClient;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public class OkHttpModelLoader implements ModelLoader {
    private final OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The model is cast to GlideUrl, so any other model type throws ClassCastException here;
     * buildFetcher ignores width and height.
     */
    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        return buildFetcher((GlideUrl) model, width, height);
    }

    public DataFetcher<InputStream> buildFetcher(GlideUrl url, int width, int height) {
        return new OkHttpFetcher(client, url);
    }
}
