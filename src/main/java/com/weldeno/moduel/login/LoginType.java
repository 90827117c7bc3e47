package com.weldeno.moduel.login;

/**
 * The way a login was made, reported to SdkLifeCycle.onLoginSuccess with the result.
 */
public enum LoginType {
    AUTO, NORMAL, PHONE, REGISTER, SMS, SHANYAN, GUEST
}
