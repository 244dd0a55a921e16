package com.fenviza.model;

/**
 * One wallet transaction, filled by Gson: the field names are the JSON keys. The price is in
 * rials; type "0" is an order payment (order_id says which), other types name the bank.
 */
public class TransactionModel {

    private boolean status;
    private String date;
    private String description;
    private String price;
    private String type;
    private String order_id;
    private String bank;

    public boolean isStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getBank() {
        return bank;
    }
}
