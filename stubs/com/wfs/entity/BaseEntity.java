// Stands in for the private com.wfs library's BaseEntity: base of the app's (serializable) entities, with
// parseToT mapping a JSON body onto an entity class by its field names (Gson); null for a body it can't parse.
package com.wfs.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    protected static final Gson GSON = new Gson();

    public static <T> T parseToT(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
