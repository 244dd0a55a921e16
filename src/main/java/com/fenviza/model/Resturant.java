/*
 * Builds one restaurant record from a Gson JsonObject, reading each field from a fixed JSON key
 * and converting it to its stored type, then exposes the values through getters. The peyk entries
 * become Peyk objects and the service times are cut to hh:mm, both in array order, which the list
 * adapter depends on.
 */
package com.fenviza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Resturant implements Serializable {

    String id;
    ResturantType type;
    String name;
    String address;
    String slogan;
    Integer discount;
    Integer tax; //Value Added Tax
    String logo; //picture file name without extension
    List<Peyk> peyksList;
    List<String> serviseTime;
    Integer maxPrice; //Maximum order price
    String startTime;
    String endTime;
    /**
     * Final, so it is assigned exactly once, in the constructor.
     */
    private final long minPrice; //Minimum order price
    Integer percentPeyk;

    /**
     * A boxed Boolean that the adapter unboxes, so it must hold a value before a row is drawn.
     */
    Boolean open;


    /**
     * A missing key or a JSON null for any value except slogan makes the constructor throw,
     * through a null from get or Gson's getAs conversions.
     */
    public Resturant(JsonObject jObject) {

        this.id = jObject.get("id").getAsString();
        // Becomes null when the code matches no ResturantType value.
        this.type = ResturantType.valueof(jObject.get("type").getAsString());
        this.name = jObject.get("name").getAsString();
        this.address = jObject.get("address").getAsString();
        // A JSON null leaves slogan null rather than failing.
        if (!jObject.get("slogan").isJsonNull())
            this.slogan = jObject.get("slogan").getAsString();
        this.discount = jObject.get("discount_customer").getAsInt();
        this.tax = jObject.get("vat").getAsInt();
        // The part before the match is what the adapter puts into the logo URL format.
        this.logo = jObject.get("picture").getAsString().split(".jpg")[0];
        this.open = jObject.get("open").getAsBoolean();
        // Read as a long, while the other amounts are Integers.
        this.minPrice = jObject.get("min_price").getAsLong();

        JsonArray peykArr = jObject.get("peyks").getAsJsonArray();
        this.peyksList = new ArrayList<>();
        // Order is kept because the adapter picks one peyk by a stored index shared across all
        // restaurants.
        for (int i=0 ; i < peykArr.size() ; i++)
            this.peyksList.add(new Peyk(peykArr.get(i).getAsJsonObject()));

        // keep only the first five characters (hh:mm) of each service time
        JsonArray serviceTimeArr = jObject.get("service_time").getAsJsonArray();
        // The adapter pairs entries 0 with 1 and 2 with 3 as opening ranges, so the JSON order
        // must alternate start and end.
        this.serviseTime = new ArrayList<>();
        for (int i=0 ; i < serviceTimeArr.size() ; i++)
            this.serviseTime.add(serviceTimeArr.get(i).getAsString().substring(0, 5));

        this.maxPrice = jObject.get("max_price").getAsInt();
        this.percentPeyk = jObject.get("percent_peyk").getAsInt();
    }

    public long getMinPrice() {
        return minPrice;
    }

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
}
