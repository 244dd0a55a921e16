/*
 * Food name, restaurant name and rating read from JSON, each left null when absent or JSON null.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

public class PopularModel {

    private String foodName, restaurantName;
    private Integer rating;

    public PopularModel(JsonObject object) {

        if (object.has("foodname") && !object.get("foodname").isJsonNull())
            foodName = object.get("foodname").getAsString();
        if (object.has("resturant_name") && !object.get("resturant_name").isJsonNull())
            restaurantName = object.get("resturant_name").getAsString();
        // Going through getAsString accepts 4 and "4" alike, but a value such as 4.5 throws
        // NumberFormatException.
        if (object.has("rating") && !object.get("rating").isJsonNull())
            rating = Integer.valueOf(object.get("rating").getAsString());

    }

    public String getFoodName() {
        return foodName;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public Integer getRating() {
        return rating;
    }


}
