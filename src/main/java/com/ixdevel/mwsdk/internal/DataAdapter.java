package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;

import org.json.JSONObject;

/**
 * A data-reporting plug-in. CHPlatform.reportData calls a method only when isSupportMethod is true
 * for it.
 */
public abstract class DataAdapter {

    public abstract boolean isSupportMethod(CHMethod chMethod);

    public abstract void register();

    public abstract void pay(JSONObject params);
}
