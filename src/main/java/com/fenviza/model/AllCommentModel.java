/*
 * Builds a read-only comment record from one JSON object, where every key is optional and a
 * missing or JSON-null value leaves the field null. The food names are copied into a list whose
 * order is the reverse of the JSON array.
 */
package com.fenviza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllCommentModel  {

    private String comment;
    private String restaurantComment;
    private String FenviZaComment;
    private String name;
    private String restaurantName;
    private String rateIcon;
    /**
     * Starts empty, so getFoodList never returns null, even when "food_list" is absent.
     */
    private List<String> foodList = new ArrayList<>();

    public AllCommentModel(JsonObject object) {

        if (object.has("name") && !object.get("name").isJsonNull())
            name = object.get("name").getAsString();
        if (object.has("text") && !object.get("text").isJsonNull())
            comment = object.get("text").getAsString();
        if (object.has("resturant_reply") && !object.get("resturant_reply").isJsonNull())
            restaurantComment = object.get("resturant_reply").getAsString();
        if (object.has("fenviza_reply") && !object.get("fenviza_reply").isJsonNull())
            FenviZaComment = object.get("fenviza_reply").getAsString();
        if (object.has("resturant_name") && !object.get("resturant_name").isJsonNull())
            restaurantName = object.get("resturant_name").getAsString();
        // The rating is kept as text and is not parsed as a number.
        if (object.has("rating") && !object.get("rating").isJsonNull())
            rateIcon = object.get("rating").getAsString();

        // Each element must be a primitive that can be read as a string; an object element makes
        // getAsString throw.
        if (object.has("food_list") && !object.get("food_list").isJsonNull()) {
            JsonArray list = object.get("food_list").getAsJsonArray();
            for (int i = 0; i < list.size(); i++)
                foodList.add(list.get(i).getAsString());

        }
        // Runs after the loop on every path, so ["a","b","c"] is returned as [c, b, a], and an
        // empty list stays empty.
        Collections.reverse(foodList);
    }

    public List<String> getFoodList() {
        return foodList;
    }

    public String getName() {
        return name;
    }

    public String getRestaurantName() {
        return restaurantName;
    }
    public String getComment() {
        return comment;
    }


    public String getRestaurantComment() {
        return restaurantComment;
    }


    public String getFenviZaComment() {
        return FenviZaComment;
    }

    public String getRateIcon() {
        return rateIcon;
    }
}
