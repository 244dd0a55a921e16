/*
 * Maps each coupon kind to a numeric code, which CouponModel looks up from JSON.
 */
package com.fenviza.enums;

public enum CouponType {

    FIRST(0),
    FOOD(1),
    OFFER(2);

    private int id;

    CouponType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Unknown codes, such as -1, give null.
     */
    public static CouponType findTypeById(int id) {
        for (CouponType couponType : CouponType.values())
            if (couponType.getId() == id) return couponType;
        return null;
    }
}
