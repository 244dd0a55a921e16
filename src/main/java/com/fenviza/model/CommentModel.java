/*
 * Parses one comment from JSON into a record with no setters; "id" is required, and every other
 * field stays null when its key is absent or JSON null.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

public class CommentModel {

    /**
     * Boxed, but always set once construction succeeds, because a missing "id" throws before any
     * other field is read.
     */
    private Integer id;
    private String comment;
    private String restaurantComment;
    private String FenviZaComment;
    private String name;
    private String date;
    private String rateIcon;

    public CommentModel(JsonObject object) {

        // getAsInt also accepts a numeric string such as "12".
        id = object.get("id").getAsInt();
        if (object.has("name") && !object.get("name").isJsonNull())
            name = object.get("name").getAsString();
        if (object.has("text") && !object.get("text").isJsonNull())
            comment = object.get("text").getAsString();
        // JSON keys are matched exactly, so this reply is filled only from the key spelled as
        // written here.
        if (object.has("resturnat_reply") && !object.get("resturnat_reply").isJsonNull())
            restaurantComment = object.get("resturnat_reply").getAsString();
        if (object.has("fenviza_reply") && !object.get("fenviza_reply").isJsonNull())
            FenviZaComment = object.get("fenviza_reply").getAsString();
        // The date and the rating are kept as the strings the JSON holds, with no parsing or
        // formatting.
        if (object.has("date") && !object.get("date").isJsonNull())
            date = object.get("date").getAsString();
        if (object.has("rating") && !object.get("rating").isJsonNull())
            rateIcon = object.get("rating").getAsString();
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getDate() {
        return date;
    }

    public String getRateIcon() {
        return rateIcon;
    }
}
