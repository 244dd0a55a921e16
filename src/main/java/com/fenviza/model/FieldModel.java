/*
 * Id and name pair read from JSON through Utils.checkNull, with the field initializers 0 and ""
 * passed along with each key.
 */
package com.fenviza.model;

import com.google.gson.JsonObject;
import com.fenviza.utils.Utils;

public class FieldModel  {

    private Integer id = 0;
    private String name = "";

    public FieldModel(JsonObject object) {

        id = (Integer) Utils.checkNull(id, "id", object);
        name = (String) Utils.checkNull(name, "name", object);

    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
