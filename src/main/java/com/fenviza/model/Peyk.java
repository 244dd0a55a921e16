/*
 * Serializable record parsed from JSON: "address", "price" and "id" are required, while a
 * JSON-null "time" keeps the preset text.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class Peyk implements Serializable {
    String time = "دقیقه 0";
    String address;
    Integer price = 0;
    String id;

    public Peyk(JsonObject object) {
        address = object.get("address").getAsString();
        // "time" must still exist as a key, because get returns null for a missing key and calling
        // isJsonNull on that null would throw.
        if (!object.get("time").isJsonNull())
            time = object.get("time").getAsString();
        price = object.get("price").getAsInt();
        id = object.get("id").getAsString();
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public Integer getPrice() {
        return price;
    }

    public String getId() {
        return id;
    }

}
