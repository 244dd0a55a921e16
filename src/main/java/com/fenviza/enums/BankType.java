/*
 * Lists the supported banks, each carrying a display name that findTypeById matches exactly.
 */
package com.fenviza.enums;

public enum BankType {

    MELLAT("ملت"),
    PASARGAD("پاسارگاد");

    private String id;

    BankType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null for a null or unmatched name.
     */
    public static BankType findTypeById(String id) {
        for (BankType bankType : BankType.values())
            if (bankType.id.equals(id)) return bankType;
        return null;
    }
}
