package com.ixdevel.mwsdk.utils;

public class Arrays {

    /**
     * True when an element equals item (null matches null).
     */
    public static <T> boolean contain(T[] array, T item) {
        for (T element : array) {
            if (element == null ? item == null : element.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
