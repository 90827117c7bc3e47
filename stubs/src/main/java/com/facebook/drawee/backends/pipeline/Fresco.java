// Stand-in for the image library's entry point (its real pipeline needs native code that does not
// load on a host JVM): initialize, and a builder of controllers that carry an image URI.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class Fresco {
    private static Context appContext;

    public static void initialize(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        if (appContext == null) {
            throw new NullPointerException("Fresco was not initialized!");
        }
        return new PipelineDraweeControllerBuilder();
    }

    public static class PipelineDraweeControllerBuilder {
        private Uri uri;

        public PipelineDraweeControllerBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /** Animations are not decoded here, so the flag has no effect. */
        public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
            return this;
        }

        public DraweeController build() {
            final Uri u = uri;
            return new DraweeController() {
                @Override
                public Uri getUri() {
                    return u;
                }
            };
        }
    }
}
