/*
 * Offer record of three strings read through Utils.checkNull, each key paired with its field's
 * initializer "" before the result is cast to String.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;
import com.fenviza.utils.Utils;

public class OfferModel  {

    private String type = "", coupon = "", title = "";

    public OfferModel(JsonObject object) {

        type = (String) Utils.checkNull(type, "type", object);
        coupon = (String) Utils.checkNull(coupon, "coupon", object);
        title = (String) Utils.checkNull(title, "title", object);

    }

    public String getType() {
        return type;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getTitle() {
        return title;
    }
}
