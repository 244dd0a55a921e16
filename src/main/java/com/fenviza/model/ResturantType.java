/*
 * Restaurant categories, each pairing the lowercase code used in the server JSON with a display
 * title.
 */
package com.fenviza.model;

public enum  ResturantType {
    CLASSIC("classic" , "رستوران") ,
    FASTFOOD("fastfood" , "فست فود"),
    DESERT("dessert" , "دسر");

    private String value;
    private String desc;

    ResturantType(String val , String desc){
        this.value = val;
        this.desc = desc;
    }

    public String getValue(){
        return this.value;
    }


    public String getTitle() {
        return desc;
    }

    /**
     * Exact, case-sensitive match. Unknown codes return null, and a null argument throws.
     */
    public static ResturantType valueof(String value){
        for (ResturantType rt : ResturantType.values()){
            if (value.equals(rt.getValue()))
                return rt;
        }
        return null;
    }
}
