/*
 * Carries one food entry parsed from a JSON object and exposes each value through a getter, with
 * no setters. Every key is optional: a missing or JSON-null key leaves a reference field null and
 * isOpen false. The class is Serializable, and its fields are Strings, an Integer and a boolean,
 * all of which are serializable themselves.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class DayFoodModel implements Serializable {

    /**
     * Prices, ids and the percentage are kept as the text getAsString gives, so the JSON number
     * 12000 becomes "12000".
     */
    private String food_name, resturant_name, food_price, food_price_dicount, food_pic, food_link, food_id, percent, res_pic, descriptions;
    /**
     * Read separately from "percent", so it can be null even when percent is set.
     */
    private Integer percent_num;
    /**
     * Primitive, so it stays false when "open" is missing; a missing key cannot be told apart from
     * a closed one.
     */
    private boolean isOpen;

    public DayFoodModel(JsonObject object) {

        if (object.has("food_name") && !object.get("food_name").isJsonNull())
            food_name = object.get("food_name").getAsString();
        if (object.has("resturant_name") && !object.get("resturant_name").isJsonNull())
            resturant_name = object.get("resturant_name").getAsString();
        if (object.has("food_price") && !object.get("food_price").isJsonNull())
            food_price = object.get("food_price").getAsString();
        if (object.has("food_price_dicount") && !object.get("food_price_dicount").isJsonNull())
            food_price_dicount = object.get("food_price_dicount").getAsString();
        if (object.has("food_pic") && !object.get("food_pic").isJsonNull())
            food_pic = object.get("food_pic").getAsString();
        if (object.has("food_link") && !object.get("food_link").isJsonNull())
            food_link = object.get("food_link").getAsString();
        if (object.has("food_id") && !object.get("food_id").isJsonNull())
            food_id = object.get("food_id").getAsString();
        if (object.has("percent") && !object.get("percent").isJsonNull())
            percent = object.get("percent").getAsString();
        if (object.has("res_pic") && !object.get("res_pic").isJsonNull())
            res_pic = object.get("res_pic").getAsString();
        // getAsInt throws NumberFormatException for a string such as "10%".
        if (object.has("percent_num") && !object.get("percent_num").isJsonNull())
            percent_num = object.get("percent_num").getAsInt();
        if (object.has("descriptions") && !object.get("descriptions").isJsonNull())
            descriptions = object.get("descriptions").getAsString();
        // For a string or number value, getAsBoolean is true only for the text "true" in any case,
        // so the number 1 and the string "yes" both read as false.
        if (object.has("open") && !object.get("open").isJsonNull())
            isOpen = object.get("open").getAsBoolean();

    }

    public String getDescriptions() {
        return descriptions;

    }

    public String getFood_name() {
        return food_name;
    }

    public String getResturant_name() {
        return resturant_name;
    }

    public String getFood_price() {
        return food_price;
    }

    public String getFood_price_dicount() {
        return food_price_dicount;
    }

    public String getFood_pic() {
        return food_pic;
    }

    public String getFood_link() {
        return food_link;
    }

    public String getFood_id() {
        return food_id;
    }

    public String getRes_pic() {
        return res_pic;
    }

    public String getPercent() {
        return percent;
    }

    public Integer getPercent_num() {
        return percent_num;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
