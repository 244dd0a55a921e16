package com.fenviza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class FoodCategory implements Serializable {
    String name;
    ArrayList<Food> foodList;

    /**
     * Both "name" and "childs" are required, and every child must be a JSON object. discount is
     * passed unchanged to each Food.
     */
    public FoodCategory(JsonObject object,int discount) {
        name = object.get("name").getAsString();
        JsonArray childs = object.get("childs").getAsJsonArray();
        foodList = new ArrayList<>();
        // Foods keep the server order; an empty "childs" array yields an empty list.
        for (int i = 0; i < childs.size(); i++) {
            JsonObject childObject = childs.get(i).getAsJsonObject();
            Food food = new Food(childObject,discount);
            foodList.add(food);
        }
    }

    public String getName() {
        return name;
    }

    public ArrayList<Food> getFoodList() {
        return foodList;
    }
}
