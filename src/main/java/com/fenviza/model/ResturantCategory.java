/*
 * Groups restaurants under one category: the name comes from "type", the id from "type_id", and
 * each object in "childs" is parsed into a Restaurant. A child missing one of Restaurant's
 * required keys makes the whole category fail.
 */
package com.fenviza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ResturantCategory implements Serializable {
    String name;
    Integer id;
    ArrayList<Restaurant> restaurants;

    public ResturantCategory(JsonObject jsonObject) {
        this.name = jsonObject.get("type").getAsString();
        this.id = jsonObject.get("type_id").getAsInt();
        JsonArray childs = jsonObject.get("childs").getAsJsonArray();
        this.restaurants = new ArrayList<>();
        for (int i = 0; i < childs.size(); i++) {
            restaurants.add(new Restaurant(childs.get(i).getAsJsonObject()));
        }

    }

    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the internal list itself, so caller changes affect this category.
     */
    public ArrayList<Restaurant> getResturantList() {
        return restaurants;
    }
}
