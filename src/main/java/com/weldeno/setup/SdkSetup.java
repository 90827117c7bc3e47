/*
 * Makes Glide fetch GlideUrl models through the SDK's OkHttp client by registering a loader
 * factory for the GlideUrl-to-InputStream pair. ContextHolder must already hold a context; without
 * one it logs an error and registers nothing.
 */
package com.weldeno.setup;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.weldeno.context.ContextHolder;
import com.weldeno.http.glide.OkHttpModelLoader;
import com.weldeno.http.okhttp.OkHttpManager;
import com.weldeno.util.Logger2;

import java.io.InputStream;

/**
 * Set-up run from WeldeNo.onApplicationCreate, after the context is known: images loaded by Glide
 * go through the SDK's OkHttp client.
 */
public class SdkSetup {
    private static final String TAG = "SdkSetup";

    public static void prepare() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            Logger2.error(TAG, "prepare: no context");
            return;
        }
        // Registration replaces any factory already set for this pair, so it affects every Glide
        // load of a GlideUrl made afterwards.
        Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context ctx, GenericLoaderFactory factories) {
                // The client is fetched from OkHttpManager each time a loader is built, not when
                // prepare runs.
                return new OkHttpModelLoader(OkHttpManager.getInstance().getClient());
            }

            @Override
            public void teardown() {
            }
        });
    }
}
