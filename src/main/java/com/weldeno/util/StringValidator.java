package com.weldeno.util;

import android.text.TextUtils;

/**
 * 字符串校验
 **/
public class StringValidator {

    // -----------------------电话号码验证-------------------------------------
    private static final String phonePattern = "\\d{11}";

    /**
     * 判断手机号码
     *
     * @param input 需要验证的输入字符串
     * @return {@code true}: 匹配<br>{@code false}: 不匹配
     */
    public static boolean isPhoneNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // matches() must cover the whole string, so only exactly 11 ASCII digits pass; "+86"
        // prefixes, spaces or dashes fail.
        return input.matches(phonePattern);
    }
    // -----------------------电话号码验证-------------------------------------

    // -----------------------用户名校验-------------------------------------

    /**
     * 验证用户名是否合法
     *
     * @param input 用户输入用户名
     * @return {@code true}:合法<br>{@code false}: 不合法
     */
    public static boolean isValidUsername(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Only length is checked, inclusive 5..12 UTF-16 chars; any characters are allowed.
        return input.length() >= 5 && input.length() <= 12;
    }
    // -----------------------用户名校验-------------------------------------


    // -----------------------密码校验-------------------------------------

    /**
     * 验证密码是否合法
     *
     * @param password 密码
     * @return {@code true}:合法<br>{@code false}: 不合法
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Inclusive 6..16 chars, with no rule on character classes.
        return password.length() >= 6 && password.length() <= 16;
    }
    // -----------------------密码校验-------------------------------------
}
