/*
 * Parses the details of one restaurant from a JSON object into display-ready values: the "type"
 * array is joined into a single multi-line string, each entry of "times" is reduced to its day
 * name, and coordinates are parsed to Double. The address, min_price, times and type keys must be
 * present; intro, payment_way and the coordinates are optional and leave null fields.
 */
package com.fenviza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class RestaurantInfoModel {

    private String address;
    /**
     * Kept as the raw string, unlike Restaurant, which reads min_price as a long.
     */
    private String minPrice;
    private List<String> timeList = new ArrayList<>();
    private String type;
    private Double lat;
    private Double lng;
    private String intro;
    private String paymentWay;

    public RestaurantInfoModel(JsonObject jsonObject) {
        address = jsonObject.get("address").getAsString();
        minPrice = jsonObject.get("min_price").getAsString();
        JsonArray times = jsonObject.get("times").getAsJsonArray();
        type = "";
        JsonArray types = jsonObject.get("type").getAsJsonArray();
        // three types per line, separated by " - ", nothing after the last one
        for (int i = 0; i < types.size(); i++) {
            // Example: for five types A to E, i = 2 appends "\n" because (2 + 1) % 3 == 0, and i =
            // 4 appends nothing, so type becomes "A - B - C\nD - E".
            type += types.get(i).getAsString() + (i == types.size() - 1 ? "" : ((i + 1) % 3 == 0 ? "\n" : " - "));
        }

        timeList.clear();
        for (int i = 0; i < times.size(); i++)
            timeList.add(times.get(i).getAsJsonObject().get("day").getAsString());

        if (jsonObject.has("latitude") && !jsonObject.get("latitude").isJsonNull()) {
            String latitude = jsonObject.get("latitude").getAsString();
            // An empty string leaves lat null instead of failing in Double.valueOf; any other
            // non-numeric text throws NumberFormatException.
            if (!latitude.equals(""))
                lat = Double.valueOf(latitude);
        }

        if (jsonObject.has("longitude") && !jsonObject.get("longitude").isJsonNull()) {
            String longitude = jsonObject.get("longitude").getAsString();
            if (!longitude.equals(""))
                lng = Double.valueOf(longitude);
        }

        if (jsonObject.has("intro") && !jsonObject.get("intro").isJsonNull())
            intro = jsonObject.get("intro").getAsString();
        if (jsonObject.has("payment_way") && !jsonObject.get("payment_way").isJsonNull())
            paymentWay = jsonObject.get("payment_way").getAsString();
    }

    public String getAddress() {
        return address;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public String getType() {
        return type;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getIntro() {
        return intro;
    }

    public String getPaymentWay() {
        return paymentWay;
    }
}
