package com.weldeno.api;

/**
 * SDK回调的公共类型，SdkLifeCycle按名字保存和取出
 */
public interface SdkCallBack {
}
