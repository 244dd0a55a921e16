package com.fenviza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One menu item of foodlist_android.php (inside a category's "childs") or of
 * foodlist_android_search.php ("result"). "id", "name", "picture" (an absolute URL) and "price"
 * (toman, before discount) are required; "description" and "exist" may be absent. The price shown
 * and charged is the price less the restaurant's discount percent, e.g. 85000 at 10 gives 76500.
 */
public class Food implements Serializable {

    String id, name, desc = "", image;
    boolean exist = true;
    Integer price, originalPrice, discount, orderCount = 0;

    public Food(JsonObject object, int discount) {
        id = object.get("id").getAsString();
        name = object.get("name").getAsString();
        if (object.has("description") && !object.get("description").isJsonNull())
            desc = object.get("description").getAsString();
        image = object.get("picture").getAsString();
        if (object.has("exist") && !object.get("exist").isJsonNull())
            exist = object.get("exist").getAsBoolean();
        originalPrice = object.get("price").getAsInt();
        this.discount = discount;
        price = originalPrice - originalPrice * discount / 100;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public boolean isExist() {
        return exist;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getOriginalPrice() {
        return originalPrice;
    }

    public Integer getPriceWithoutDiscount() {
        return originalPrice;
    }

    public Integer getDiscount() {
        return discount;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }
}
