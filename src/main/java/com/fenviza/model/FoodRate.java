/*
 * Food name and rating from JSON; both keys must exist, because get returns null for a missing
 * key, while a JSON null leaves the field null.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

public class FoodRate {

    private String name ;
    private Float rate;

    public FoodRate(JsonObject object) {
        if (!object.get("food_name").isJsonNull())
            this.name = object.get("food_name").getAsString();
        if (!object.get("rating").isJsonNull())
            this.rate = object.get("rating").getAsFloat();
    }

    public String getName() {
        return name;
    }

    public Float getRate() {
        return rate;
    }
}
