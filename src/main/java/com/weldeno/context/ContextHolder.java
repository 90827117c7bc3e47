/*
 * Keeps a process-wide Context where the first non-null value set wins, and falls back to the
 * lifecycle's current activity while none is set.
 */
package com.weldeno.context;

import android.content.Context;

import com.weldeno.lifecycle.SdkLifeCycle;

public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        if(context != null){
            return context;
        }
        return SdkLifeCycle.getInstance().getCurrentActivity();
    }

    public static void setContext(Context aContext){
        if(aContext == null){
            return;
        }
        if(context == null){
            context = aContext;
        }
    }
}
