/*
 * Food search result parsed from JSON; all five keys are required and must be non-null, or the
 * constructor throws.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

public class FoodSearch  {

    private String name, restaurant_name,picture;
    private Integer food_price,restaurant_id;

    public FoodSearch(JsonObject object) {
        this.name = object.get("name").getAsString();
        this.restaurant_name = object.get("resturant_name").getAsString();
        // getAsInt accepts a number or a numeric string; a price given as "12,000" throws
        // NumberFormatException.
        this.food_price = object.get("food_price").getAsInt();
        this.picture = object.get("food_pic").getAsString();
        // The restaurant id is taken from "food_link", so that value must be an integer.
        this.restaurant_id = object.get("food_link").getAsInt();

    }

    public String getName() {
        return name;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public Integer getFood_price() {
        return food_price;
    }

    public String getPicture() {
        return picture;
    }

    public Integer getRestaurant_id() {
        return restaurant_id;
    }

}
