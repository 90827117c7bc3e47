package com.weldeno.moduel.dialog;

/**
 * 要在 web 弹窗中打开的页面：地址与请求方式（get / post，空时直接打开）。
 */
public class PageRequest {
    public String url;
    public String method;
}
