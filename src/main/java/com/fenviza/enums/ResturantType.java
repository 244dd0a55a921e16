/*
 * Restaurant categories, each with a lowercase value used for lookup and a display title returned
 * by getTitle.
 */
package com.fenviza.enums;

import java.io.Serializable;

public enum ResturantType implements Serializable {

    CLASSIC( "classic", "رستوران"),
    FASTFOOD( "fastfood", "فست فود"),
    DESERT( "dessert", "دسر"),
    SUPERMARKET( "supermarket", "سوپر مارکت"),
    INT( "int", "بین المللی"),
    SNACK("snack", "صبحانه و عصرانه"),
    FRUIT( "fruit", "نان و میوه"),
    PASTRY( "pastry", "شیرینی و آجیل"),
    COFFESHOP( "coffeshop", "کافی شاپ"),
    MEAT( "meat", "مرغ و گوشت"),
    SERVICE( "service", "خدمات");

    private String value;
    private String desc;

    ResturantType(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return desc;
    }

    /**
     * Matches on value, unlike the built-in valueOf, which matches constant names:
     * valueof("dessert") returns DESERT, while valueof("DESERT") returns null. s must not be null,
     * because s.equals is called on it.
     */
    public static ResturantType valueof(String s) {
        for (ResturantType dt : values())
            if (s.equals(dt.getValue()))
                return dt;

        return null;
    }
}
