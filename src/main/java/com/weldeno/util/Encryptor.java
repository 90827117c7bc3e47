/*
 * Turns text into URL-safe Base64 and back, and computes an MD5 hex digest of text. Both
 * directions use UTF-8 and the same flags, so decrypt reverses encrypt exactly.
 */
package com.weldeno.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 请求数据编码与签名摘要。encrypt的结果直接拼进URL，所以用URL安全的Base64（不换行、不补=）。
 */
public final class Encryptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * These flags must match in both methods; for example "ab" encodes to YWI rather than YWI=.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private Encryptor() {
    }

    public static String encrypt(String text) {
        // Null passes through as null.
        if (text == null) return null;
        return Base64.encodeToString(text.getBytes(UTF_8), FLAGS);
    }

    /**
     * @return 解码后的文本，输入为空或不是合法编码时为null
     */
    public static String decrypt(String text) {
        if (text == null) return null;
        try {
            return new String(Base64.decode(text, FLAGS), UTF_8);
        } catch (IllegalArgumentException e) {
            Logger2.exception(e, "Encryptor", "decrypt");
            return null;
        }
    }

    /**
     * MD5，小写十六进制
     */
    public static String digest(String text) {
        try {
            // A null text throws here and falls into the catch, which returns the empty string.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte becomes two hex digits; & 0xf masks the sign bits, so byte -1 gives
                // ff, and the 16-byte hash gives 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger2.exception(e, "Encryptor", "digest");
            return "";
        }
    }
}
