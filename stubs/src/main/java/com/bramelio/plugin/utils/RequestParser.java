// Stand-in for the Bramelio pay plugin's request parser: reads key=value pairs joined by '&'.
package com.bramelio.plugin.utils;

import android.net.Uri;

import com.bramelio.plugin.manager.route.dto.RequestParams;

public class RequestParser {

    public static RequestParams parse(String request) {
        if (StringUtils.isBlank(request)) {
            return null;
        }
        RequestParams params = new RequestParams();
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = Uri.decode(pair.substring(eq + 1));
            if ("mhtOrderAmt".equals(key)) {
                params.mhtOrderAmt = value;
            } else if ("version".equals(key)) {
                params.version = value;
            } else if ("payChannelType".equals(key)) {
                params.payChannelType = value;
            } else if ("appId".equals(key)) {
                params.appId = value;
            }
        }
        return params;
    }
}
