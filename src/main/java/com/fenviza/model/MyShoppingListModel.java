/*
 * Represents one order parsed from JSON, with its line items built as inner ShoppingDetail
 * objects. Every key is optional: fields start at 0, "", false or an empty list and keep that
 * value when a key is absent or JSON null, so getRate is the only getter that can return null.
 * Both classes are Serializable; the inner class is non-static, so serializing a detail also
 * writes its enclosing order.
 */
package com.fenviza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyShoppingListModel implements Serializable {

    /**
     * Read with getAsLong, so ids beyond the int range are kept whole.
     */
    private Long id = (long) 0;
    private String resturant_name = "", peyk = "", date = "", desc="";
    private Integer Amount = 0;
    private Boolean comment = false;
    private List<ShoppingDetail> shoppingDetails = new ArrayList<>();

    public MyShoppingListModel(JsonObject object) {

        if (object.has("id") && !object.get("id").isJsonNull())
            id = object.get("id").getAsLong();
        if (object.has("resturant_name") && !object.get("resturant_name").isJsonNull())
            resturant_name = object.get("resturant_name").getAsString();
        // The key is "Amount" with a capital A; JSON keys are case-sensitive, so "amount" is
        // ignored.
        if (object.has("Amount") && !object.get("Amount").isJsonNull())
            Amount = object.get("Amount").getAsInt();
        if (object.has("peyk") && !object.get("peyk").isJsonNull())
            peyk = object.get("peyk").getAsString();
        if (object.has("date") && !object.get("date").isJsonNull())
            date = object.get("date").getAsString();
        // The "description" key fills desc.
        if (object.has("description") && !object.get("description").isJsonNull())
            desc = object.get("description").getAsString();
        if (object.has("comment") && !object.get("comment").isJsonNull())
            comment = object.get("comment").getAsBoolean();

        // Each element must be a JSON object; getAsJsonObject throws for anything else, which
        // aborts the whole constructor.
        if (object.has("details") && !object.get("details").isJsonNull()) {
            JsonArray list = object.get("details").getAsJsonArray();
            for (int i = 0; i < list.size(); i++)
                shoppingDetails.add(new ShoppingDetail(list.get(i).getAsJsonObject()));
        }


    }

    public Long getId() {
        return id;
    }

    public String getResturant_name() {
        return resturant_name;
    }

    public Integer getAmount() {
        return Amount;
    }

    public String getPeyk() {
        return peyk;
    }

    public String getDate() {
        return date;
    }

    public Boolean getComment() {
        return comment;
    }

    public String getDesc() {
        return desc;
    }

    public List<ShoppingDetail> getShoppingDetails() {
        return shoppingDetails;
    }


    public class ShoppingDetail implements Serializable {

        /**
         * rate is never read from JSON; it stays null until setRate is called.
         */
        private Integer id = 0, rate;
        /**
         * Amounts and prices are kept as text, and sumprice is taken as the JSON gives it rather
         * than computed from the other fields.
         */
        private String foodname = "", some = "", price = "", sumprice = "";

        public ShoppingDetail(JsonObject object) {

            if (object.has("id") && !object.get("id").isJsonNull())
                id = object.get("id").getAsInt();
            if (object.has("foodname") && !object.get("foodname").isJsonNull())
                foodname = object.get("foodname").getAsString();
            if (object.has("some") && !object.get("some").isJsonNull())
                some = object.get("some").getAsString();
            if (object.has("price") && !object.get("price").isJsonNull())
                price = object.get("price").getAsString();
            if (object.has("sumprice") && !object.get("sumprice").isJsonNull())
                sumprice = object.get("sumprice").getAsString();

        }


        public Integer getRate() {
            return rate;
        }

        /**
         * The only setter in either class; it changes the detail in place, and the change shows
         * through the list that getShoppingDetails returns.
         */
        public void setRate(Integer rate) {
            this.rate = rate;
        }

        public Integer getId() {
            return id;
        }

        public String getFoodname() {
            return foodname;
        }

        public String getSome() {
            return some;
        }

        public String getPrice() {
            return price;
        }

        public String getSumprice() {
            return sumprice;
        }
    }
}
