package com.fenviza.utils;

import java.util.List;

public class StringUtils {

    /**
     * Joins the items with the separator between them, e.g. ("," , [12, 15]) gives "12,15"; an
     * empty list gives "".
     */
    public static String join(String separator, List<String> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0)
                builder.append(separator);
            builder.append(items.get(i));
        }
        return builder.toString();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
