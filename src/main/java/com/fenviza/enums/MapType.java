/*
 * Defines map categories, each pairing a lowercase lookup key with a display title; findByKey
 * turns a key string back into its constant.
 */
package com.fenviza.enums;

import java.io.Serializable;

public enum MapType implements Serializable {

    FRUIT("fruit", "میوه"),
    BREAD("bread", "نان"),
    VEGETABLES("vegetables", "سبزیجات"),
    DAIRY("dairy", "لبنیات"),
    JUICE("juice", "آبمیوه"),
    GROCERY("grocery", "عطاری"),
    MEAT("meat", "مرغ و گوشت"),
    SNACK("snack", "صبحانه و عصرانه"),
    CLASSIC("classic", "\u0631\u0633\u062a\u0648\u0631\u0627\u0646\u0647\u0627\u06cc \u0633\u0646\u062a\u06cc"),
    INT("int", "\u0631\u0633\u062a\u0648\u0631\u0627\u0646\u0647\u0627\u06cc \u0645\u0644\u0644 \u0648 \u0645\u062d\u0644\u06cc"),
    FASTFOOD("fastfood", "\u0631\u0633\u062a\u0648\u0631\u0627\u0646\u0647\u0627\u06cc \u0641\u0631\u0646\u06af\u06cc"),
    PASTRY("pastry", "شیرینی"),
    NUTS("nuts", "آجیل"),
    SUPERMARKET("supermarket", "سوپرمارکت"),
    SERVICE("service", "خدمات"),
    COFFESHOP("coffeshop", "کافی شاپ ها");

    /**
     * Keys are unique across the constants, so at most one can match in findByKey.
     */
    private String key;
    private String title;

    MapType(String key, String title) {
        this.key = key;
        this.title = title;
    }

    /**
     * Scans every constant without stopping early, and the match is case-sensitive, so "Fruit"
     * finds nothing; a null or unmatched key returns null.
     */
    public static MapType findByKey(String key){
        MapType type = null;
        for (MapType type1 : MapType.values())
            if(type1.key.equals(key)) type =type1;
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
