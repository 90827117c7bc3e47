package com.ixdevel.mwsdk;

/**
 * The data events a game reports through CHPlatform.reportData.
 */
public enum CHMethod {
    REGISTER,
    Pay
}
