package com.fenviza.model;

/**
 * One way to pay, from a bank_list string "<id>:<name>", e.g. "1:ملت". Id 3 is the wallet and 4
 * cash; the others are online banks.
 */
public class BankModel {

    private int id;
    private String name;

    public BankModel(String bank) {
        String[] parts = bank.split(":", 2);
        id = Integer.valueOf(parts[0]);
        name = parts[1];
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
