package cn.teldero.livesdk.home.view.controller;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps a text at max characters; input past the cap is cut, never a surrogate pair in half.
 */
public class LengthLimitFilter implements InputFilter {

    private final int max;

    public LengthLimitFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = max - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }
        keep += start;
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
