/*
 * Null-tolerant string defaults, digit-only integer parsing and compact display of counts.
 * displayNumber either groups digits in English style or folds large values to one decimal place.
 * Style 0 uses a K or M suffix, and styles 1 and 2 count in units of ten thousand with a 万 suffix.
 * The shorter displayNumber overloads both end in style 0.
 */
package cn.teldero.livesdk.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class StringUtils {
    public final static String EMPTY = "";

    /**
     * An empty or null value yields the default, and a null default yields EMPTY, so the result is
     * never null.
     */
    public static String value(String _value, String _default) {
        return !TextUtils.isEmpty(_value) ? _value : _default == null ? EMPTY : _default;
    }

    /**
     * @param foldStyle value in: 0, 1, 2
     */
    @SuppressLint("DefaultLocale")
    public static CharSequence displayNumber(long value, boolean isUnfolding, int foldStyle) {
        CharSequence output;
        final long rule1 = 1000;
        final long rule2 = 1000000;
        final long rule3 = 10000;
        long remainder, hundred;
        // Unfolded output ignores foldStyle, e.g. 1234567 becomes 1,234,567; in folded styles
        // negative values fall below every threshold and print unchanged.
        if (isUnfolding)
            output = NumberFormat.getInstance(Locale.ENGLISH).format(value);
        else
        switch (foldStyle) {
            case 1:
                if (value < rule3)
                    output = String.valueOf(value);
                else {
                    // One decimal of 万, rounded on the part below 1000: 12345 gives 1 and
                    // 2345/1000 = 2, and 345 < 500 adds nothing, so 1.2万; 19600 gives 9 + 1 = 10,
                    // which carries to 2万.
                    remainder = value / rule3;
                    hundred = value % rule3;
                    hundred /= rule1;
                    hundred += value % rule1 >= rule1 / 2 ? 1 : 0;
                    if (hundred > 9) {
                        remainder += 1;
                        hundred = 0;
                    }
                    output = hundred > 0 ? String.format("%d.%d万", remainder, hundred) : String.format("%d万", remainder);
                }
                break;
            case 2:
                if (value < rule3)
                    output = String.valueOf(value);
                else {
                    // Style 2 truncates to whole 万, so 19999 shows 1万.
                    remainder = value / rule3;
                    output = String.format("%d万", remainder);
                }
                break;
            default:
                if (value < rule1)
                    output = String.valueOf(value);
                else if (value < rule2) {
                    // Rounding looks only at the tens and units: 1250 gives 1 and 2, and 50 >= 50
                    // adds one, so 1.3K; 1960 rounds 9 up to 10, which carries to 2K, and 999960
                    // carries the same way to 1000K.
                    remainder = value / rule1;
                    hundred = value % rule1;
                    hundred /= 100;
                    hundred += value % 100 >= 50 ? 1 : 0;
                    if (hundred > 9) {
                        remainder += 1;
                        hundred = 0;
                    }
                    output = hundred > 0 ? String.format("%d.%dK", remainder, hundred) : String.format("%dK", remainder);
                } else {
                    // Same scheme in millions: 2560000 gives 2 and 5, and 60000 >= 50000 adds one,
                    // so 2.6M.
                    remainder = value / rule2;
                    hundred = value % rule2;
                    hundred /= 100000;
                    hundred += value % 100000 >= 50000 ? 1 : 0;
                    if (hundred > 9) {
                        remainder += 1;
                        hundred = 0;
                    }
                    output = hundred > 0 ? String.format("%d.%dM", remainder, hundred) : String.format("%dM", remainder);
                }
                break;
        }
        return output;
    }

    public static CharSequence displayNumber(long value) {
        return displayNumber(value, false);
    }

    public static CharSequence displayNumber(long value, boolean isTransferDigit) {
        return displayNumber(value, isTransferDigit, 0);
    }

    public static int integer(String value) {
        return integer(value, 0);
    }

    public static int integer(String value, int defaultValue) {
        // Only plain digit strings parse, so -5, a leading space or an empty string give the
        // default; a digit string beyond int range such as 3000000000 still matches, and parseInt
        // throws NumberFormatException.
        return value != null && value.matches( "\\d+" ) ? Integer.parseInt(value) : defaultValue;
    }

    public static CharSequence value(CharSequence value) {
        return TextUtils.isEmpty(value) ? EMPTY : value;
    }

    public static CharSequence value(CharSequence value, CharSequence defaultValue){
        // Falls back to defaultValue, and to EMPTY when that is empty too.
        return TextUtils.isEmpty(value) ? value(defaultValue) : value;
    }

    public static String value(String value) {
        return value(value, EMPTY);
    }
}
