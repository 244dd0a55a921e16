/*
 * Builds one restaurant record from a JSON object, reading every field in the constructor and
 * turning the nested "peyks" and "service_time" arrays into lists; afterwards the object is only
 * read through getters. Most keys are read without a presence check, so a missing key makes the
 * constructor throw, while rating, porder and reservation tolerate absence or JSON null. Java
 * serialization of a Restaurant also writes its Peyk list, so Peyk must be serializable for that
 * to work.
 */
package com.fenviza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenviza.enums.MapType;
import com.fenviza.enums.ResturantType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Restaurant implements Serializable {


    Integer percentPeyk,maxPrice;
    MapType mapType;
    Float rating;
    Boolean porder,reservation;
    String id;
    ResturantType type;
    String name, slogan;
    String address;
    Integer discount;
    Integer tax;
    String logo;
    String startTime;
    String endTime;
    List<String> serviseTime;
    Boolean open;
    List<Peyk> peyksList;
    /**
     * The only final field; it is set once from "min_price" as a long, while maxPrice is read as
     * an Integer.
     */
    private final long minPrice;

    public Restaurant(JsonObject jsonObject) {
        this.id = jsonObject.get("id").getAsString();
        // A missing or null rating falls back to 0, so getRating never returns null.
        if (jsonObject.has("rating") && !jsonObject.get("rating").isJsonNull())
            this.rating = jsonObject.get("rating").getAsFloat();
        else
            this.rating = 0f;

        this.type = ResturantType.valueof(jsonObject.get("type").getAsString());
        this.mapType = MapType.findByKey(jsonObject.get("small_type").getAsString());
        this.name = jsonObject.get("name").getAsString();
        this.address = jsonObject.get("address").getAsString();
        // Unlike rating, the key itself must be present; only an explicit JSON null is tolerated,
        // and then slogan stays null.
        if (!jsonObject.get("slogan").isJsonNull())
            this.slogan = jsonObject.get("slogan").getAsString();
        this.discount = jsonObject.get("discount_customer").getAsInt();
        this.tax = jsonObject.get("vat").getAsInt();
        // Keeps everything before the first ".jpg" match, e.g. "img/logo.jpg" gives "img/logo";
        // split takes a regex, so the dot matches any character, and text with no match is kept
        // whole.
        this.logo = jsonObject.get("picture").getAsString().split(".jpg")[0];
        this.open = jsonObject.get("open").getAsBoolean();
        // porder and reservation stay null when absent or null, so callers of their getters must
        // handle null, unlike getRating.
        if (jsonObject.has("porder") && !jsonObject.get("porder").isJsonNull())
            this.porder = jsonObject.get("porder").getAsBoolean();
        if (jsonObject.has("reservation") && !jsonObject.get("reservation").isJsonNull())
            this.reservation = jsonObject.get("reservation").getAsBoolean();
        this.minPrice = jsonObject.get("min_price").getAsLong();

        // Each element must be a JSON object; Peyk objects are added in array order.
        JsonArray peyks = jsonObject.get("peyks").getAsJsonArray();

        this.peyksList = new ArrayList<>();
        for (int i = 0; i < peyks.size(); i++) {
            peyksList.add(new Peyk(peyks.get(i).getAsJsonObject()));
        }

        JsonArray serviseTimes = jsonObject.get("service_time").getAsJsonArray();

        this.serviseTime = new ArrayList<>();
        for (int i = 0; i < serviseTimes.size(); i++) {
            // Each time is cut to its first five characters, e.g. "08:30:00" becomes "08:30"; a
            // string shorter than five characters throws StringIndexOutOfBoundsException.
            serviseTime.add(serviseTimes.get(i).getAsString().substring(0, 5));
        }
        this.maxPrice = jsonObject.get("max_price").getAsInt();
        this.percentPeyk = jsonObject.get("percent_peyk").getAsInt();
    }

    public long getMinPrice() {
        return minPrice;
    }

    /**
     * Returns the stored list itself, so a caller changing it changes this restaurant.
     */
    public List<String> getServiseTime() {
        return serviseTime;
    }

    public Boolean getOpen() {
        return open;
    }

    public String getId() {
        return id;
    }

    public ResturantType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Integer getDiscount() {
        return discount;
    }

    public Integer getTax() {
        return tax;
    }

    public String getLogo() {
        return logo;
    }

    public List<Peyk> getPeyksList() {
        return peyksList;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSlogan() {
        return slogan;
    }

    public Integer getMaxPrice() {
        return maxPrice;
    }

    public Integer getPercentPeyk() {
        return percentPeyk;
    }

    public Boolean getPorder() {
        return porder;
    }

    public Boolean getReservation() {
        return reservation;
    }

    public MapType getMapType() {
        return mapType;
    }

    public Float getRating() {
        return rating;
    }
}
