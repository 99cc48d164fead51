// Stands in for afinal's AjaxParams: the form parameters of a FinalHttp request.
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    /** Used by FinalHttp (stand-in internal). */
    public Map<String, String> getParams() {
        return urlParams;
    }
}
