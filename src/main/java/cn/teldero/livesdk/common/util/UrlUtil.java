/*
 * Small helpers that test for a non-empty string that parses to a Uri, and that set one query
 * parameter on a URL.
 */
package cn.teldero.livesdk.common.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Set;

public class UrlUtil {

    public static boolean isUrl(String str) {
        return !TextUtils.isEmpty(str) && Uri.parse(str) != null;
    }

    /**
     * Rebuilds the URL from scheme, authority, path and fragment, copying every other query
     * parameter and then appending the new one last, so an existing value is replaced: query
     * a=1&b=2 with a set to 9 becomes b=2&a=9. Repeated keys keep only their first value, since
     * getQueryParameter returns one.
     */
    public static String appendParameter(@NonNull String url, @Nullable String paramName, @Nullable String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName) || paramValue == null)
            return url;
        Uri originalUri = Uri.parse(url);
        if (originalUri == null)
            return url;
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(originalUri.getScheme()).encodedAuthority(originalUri.getAuthority()).path(originalUri.getPath());
        Set<String> paramKeys = originalUri.getQueryParameterNames();
        String key, value;
        for (String paramKey : paramKeys) {
            if (TextUtils.equals(paramKey, paramName))
                continue;
            key = paramKey;
            value = originalUri.getQueryParameter(paramKey);
            builder.appendQueryParameter(key, value);
        }
        builder.appendQueryParameter(paramName, paramValue);
        builder.fragment(originalUri.getFragment());
        return builder.build().toString();
    }
}
