package com.fenviza.utils;

/**
 * Swaps digits between Latin (0-9) and Persian (۰-۹); nothing else in the text changes. Null
 * gives null.
 */
public class PersianUtils {

    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /**
     * For numbers and amounts, e.g. "1,250" becomes "۱,۲۵۰".
     */
    public static String toFarsi(String text) {
        return toFarsiForText(text);
    }

    /**
     * For any text: only its Latin digits become Persian, so toEnglish gives the text back.
     */
    public static String toFarsiForText(String text) {
        if (text == null)
            return null;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '0' && chars[i] <= '9')
                chars[i] = PERSIAN_DIGITS[chars[i] - '0'];
        }
        return new String(chars);
    }

    /**
     * Persian (۰-۹) and Arabic-Indic (٠-٩) digits become Latin ones, e.g. for typed codes.
     */
    public static String toEnglish(String text) {
        if (text == null)
            return null;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '۰' && chars[i] <= '۹')
                chars[i] = (char) ('0' + chars[i] - '۰');
            else if (chars[i] >= '٠' && chars[i] <= '٩')
                chars[i] = (char) ('0' + chars[i] - '٠');
        }
        return new String(chars);
    }
}
