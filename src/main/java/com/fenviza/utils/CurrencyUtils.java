package com.fenviza.utils;

import java.util.Locale;

public class CurrencyUtils {

    /**
     * Groups the digits in threes with Latin digits, e.g. 1250000 gives "1,250,000".
     */
    public static String format(long amount) {
        return String.format(Locale.US, "%,d", amount);
    }
}
