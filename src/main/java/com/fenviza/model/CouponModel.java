/*
 * Coupon record built either from JSON, with Utils.checkNull applied to each key, or directly from
 * an id, a type and a title.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;
import com.fenviza.enums.CouponType;
import com.fenviza.utils.Utils;

public class CouponModel {

    /**
     * These initializers are passed to checkNull along with each key, and they stay as they are
     * for any field the second constructor does not set.
     */
    private Integer id = -1;
    private CouponType type;
    private String title = "", foodName = "", orderPrice = "", peykPrice = "";

    public CouponModel(JsonObject object) {

        id = (Integer) Utils.checkNull(id, "id", object);
        title = (String) Utils.checkNull(title, "title", object);
        foodName = (String) Utils.checkNull(foodName, "food_name", object);
        orderPrice = (String) Utils.checkNull(orderPrice, "order_price", object);
        peykPrice = (String) Utils.checkNull(peykPrice, "peyk_price", object);
        // The code is looked up among the CouponType ids 0 to 2; no constant has id -1, so if -1
        // comes back, type is null.
        type = CouponType.findTypeById((Integer) Utils.checkNull(-1, "type", object));
    }

    public CouponModel(Integer id, CouponType type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }

    public Integer getId() {
        return id;
    }

    public CouponType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPeykPrice() {
        return peykPrice;
    }


}
