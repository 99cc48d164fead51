// Stands in for the private com.wfs library's BaseResult: the server's answer envelope
// {Success, Msg, Code, DevIdentity, JsonData}; subclasses add the typed JsonData field.
package com.wfs.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseResult extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private boolean Success;
    private String Msg;
    private int Code;
    private String DevIdentity;

    public boolean isSuccess() {
        return Success;
    }

    public String getMsg() {
        return Msg;
    }

    public Integer getCode() {
        return Code;
    }

    public String getDevIdentity() {
        return DevIdentity;
    }

    /** The body as nested Maps and Lists (whole numbers as Integer or Long); null for a body that is no JSON object. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseToMap(String json) {
        try {
            Object o = toJava(JsonParser.parseString(json));
            return o instanceof Map ? (Map<String, Object>) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                map.put(en.getKey(), toJava(en.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) list.add(toJava(item));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal n = p.getAsBigDecimal();
        try {
            long l = n.longValueExact();
            return l == (int) l ? (Object) (int) l : (Object) l;
        } catch (ArithmeticException notWhole) {
            return n.doubleValue();
        }
    }
}
