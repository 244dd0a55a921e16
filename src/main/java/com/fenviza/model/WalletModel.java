package com.fenviza.model;

/**
 * The wallet, filled by Gson: the field name is the JSON key. The credit is in rials.
 */
public class WalletModel {

    private String credit;

    public String getCredit() {
        return credit;
    }
}
