// Stand-in for the Bramelio pay plugin's string helpers.
package com.bramelio.plugin.utils;

public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
