/*
 * Holds the fields of a restaurant shown on a map, read from a JSON object in which every key is
 * optional: a missing key or JSON null leaves the field at its default. Coordinates stay as
 * strings, unlike RestaurantInfoModel, which parses them to Double.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class RestaurantMapModel implements Serializable {

    /**
     * Boxed so it can stay null when the id is missing; getAsInt throws if the value is not
     * numeric.
     */
    private Integer id;
    private String type;
    private String name;
    private String slogan;
    private String address;
    /**
     * Kept as the text the server sent; converting to numbers is left to the caller.
     */
    private String latitude, longitude;
    private String picture;
    /**
     * Primitives default to false, so a missing or null flag reads the same as an explicit false.
     */
    private boolean open,porder,reservation;

    public RestaurantMapModel(JsonObject jsonObject) {

        // Every read is guarded, because Gson's get returns null for a missing key and the getAs
        // methods throw on a JSON null.
        if (jsonObject.has("id")&&!jsonObject.get("id").isJsonNull())
            id = jsonObject.get("id").getAsInt();
        if (jsonObject.has("type")&&!jsonObject.get("type").isJsonNull())
            type = jsonObject.get("type").getAsString();
        if (jsonObject.has("name")&&!jsonObject.get("name").isJsonNull())
            name = jsonObject.get("name").getAsString();
        if (jsonObject.has("slogan")&&!jsonObject.get("slogan").isJsonNull())
            slogan = jsonObject.get("slogan").getAsString();
        if (jsonObject.has("address")&&!jsonObject.get("address").isJsonNull())
            address = jsonObject.get("address").getAsString();
        if (jsonObject.has("latitude")&&!jsonObject.get("latitude").isJsonNull())
            latitude = jsonObject.get("latitude").getAsString();
        if (jsonObject.has("longitude")&&!jsonObject.get("longitude").isJsonNull())
            longitude = jsonObject.get("longitude").getAsString();
        if (jsonObject.has("picture")&&!jsonObject.get("picture").isJsonNull())
            picture = jsonObject.get("picture").getAsString();
        if (jsonObject.has("open")&&!jsonObject.get("open").isJsonNull())
            open = jsonObject.get("open").getAsBoolean();
        if (jsonObject.has("porder")&&!jsonObject.get("porder").isJsonNull())
            porder = jsonObject.get("porder").getAsBoolean();
        if (jsonObject.has("reservation")&&!jsonObject.get("reservation").isJsonNull())
            reservation = jsonObject.get("reservation").getAsBoolean();
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isPorder() {
        return porder;
    }

    public boolean isReservation() {
        return reservation;
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPicture() {
        return picture;
    }
}
