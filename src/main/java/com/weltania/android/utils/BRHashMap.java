/*
 * String-keyed map whose put returns the map itself, used to build request parameters in one
 * expression.
 */
package com.weltania.android.utils;

import java.util.HashMap;

public class BRHashMap extends HashMap<String, Object> {
    public BRHashMap(String key, Object value) {
        put(key, value);
    }

    /**
     * Example: new BRHashMap("account", a).put("password", p). Backed by HashMap, so parameters
     * come out in no fixed order.
     */
    @Override
    public BRHashMap put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
