/*
 * Name, time and price read from JSON; all three keys are required, and price must convert to an
 * int, so "35000" works and the text "35.5" throws.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

public class FoodTimeModel  {

    private String name,time;
    private Integer price;

    public FoodTimeModel(JsonObject object) {
        this.name = object.get("name").getAsString();
        this.time = object.get("time").getAsString();
        this.price = object.get("price").getAsInt();
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public Integer getPrice() {
        return price;
    }
}
