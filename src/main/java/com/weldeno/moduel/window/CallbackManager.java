/*
 * Holds a process-wide pair of result callbacks that are registered with setCallbacks and later
 * fired through invokeFirst or invokeSecond, each with a null result. The lazily created singleton
 * registers itself with the SDK lifecycle, so a switch runs dispose, which clears both callbacks
 * and the instance; the next getInstance call then builds a fresh one.
 */
package com.weldeno.moduel.window;

import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;

public class CallbackManager implements Disposable {
    static CallbackManager instance;
    Callback2 firstCallback;
    Callback2 secondCallback;

    private CallbackManager() {
        SdkLifeCycle.getInstance().addSwitchDisposable(CallbackManager.this);
    }

    public static CallbackManager getInstance() {
        if (instance == null)
            instance = new CallbackManager();
        return instance;
    }

    public void setCallbacks(Callback2 firstCallback, Callback2 secondCallback) {
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    public void invokeFirst() {
        if (firstCallback != null)
            firstCallback.onResult(null);
    }

    public void invokeSecond() {
        if (secondCallback != null)
            secondCallback.onResult(null);
    }

    @Override
    public void dispose() {
        firstCallback = null;
        secondCallback = null;
        instance = null;
    }
}
