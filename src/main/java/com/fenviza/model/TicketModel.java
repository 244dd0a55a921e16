/*
 * Holds one ticket message read from JSON; every key is optional and leaves its field null when
 * missing or null.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

public class TicketModel {
    private String id;
    private String message;
    private String img;
    private String date;
    /**
     * Stays null, not false, when "is_ticket" is absent, so callers must check before unboxing.
     */
    private Boolean is_support;

    public TicketModel(JsonObject jsonObject) {

        if (jsonObject.has("id") && !jsonObject.get("id").isJsonNull())
            id = jsonObject.get("id").getAsString();
        if (jsonObject.has("message") && !jsonObject.get("message").isJsonNull())
            message = jsonObject.get("message").getAsString();
        if (jsonObject.has("img") && !jsonObject.get("img").isJsonNull())
            img = jsonObject.get("img").getAsString();
        if (jsonObject.has("date") && !jsonObject.get("date").isJsonNull())
            date = jsonObject.get("date").getAsString();
        // True only when the value parses to the integer 1, e.g. "1" or 1; "0" gives false, and
        // text such as "true" throws NumberFormatException.
        if (jsonObject.has("is_ticket") && !jsonObject.get("is_ticket").isJsonNull())
            is_support = Integer.valueOf(jsonObject.get("is_ticket").getAsString()) == 1;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getImg() {
        return img;
    }

    public Boolean getIs_support() {
        return is_support;
    }

    public String getDate() {
        return date;
    }
}
