/*
 * Rewrites request URLs to point at a server given by a system property, which is read on every
 * call so a change applies at once.
 */
package com.weldeno.util;

/**
 * 服务器地址：系统属性 weldeno.server（如 http://127.0.0.1:8080）设置时，URL的协议和主机换成它，路径不变；
 * 没有主机的相对地址放到它下面。未设置时URL保持代码里的写法。
 */
public final class ServerUrl {
    public static final String PROPERTY = "weldeno.server";

    private ServerUrl() {
    }

    public static String map(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || url == null) return url;
        int host = url.indexOf("://");
        // With no scheme the URL is treated as a path, so with server S both api/x and /api/x
        // become S/api/x.
        if (host < 0) return server + (url.startsWith("/") ? "" : "/") + url;
        int path = url.indexOf('/', host + 3);
        return path < 0 ? server : server + url.substring(path);
    }
}
