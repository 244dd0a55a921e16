/*
 * Holds one city parsed from JSON: "city_id" and "city_name" are required, while the coordinates
 * stay null unless they are present and non-null.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;

public class CityModel  {

    private Integer city_id;
    private String city_name;
    private Double lat, lng;

    public CityModel(JsonObject object) {
        // A missing key makes get return null, so this line throws a NullPointerException; a JSON
        // null throws from getAsInt.
        this.city_id = object.get("city_id").getAsInt();
        this.city_name = object.get("city_name").getAsString();
        if (object.has("latitude") && !object.get("latitude").isJsonNull())
            lat = object.get("latitude").getAsDouble();
        if (object.has("longitude") && !object.get("longitude").isJsonNull())
            lng = object.get("longitude").getAsDouble();
    }


    public Integer getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
