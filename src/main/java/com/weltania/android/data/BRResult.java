/*
 * Wraps a parsed platform reply; getData returns null when data is missing or not an object.
 */
package com.weltania.android.data;

import org.json.JSONObject;

/** 平台接口的返回 {code,msg,data} */
public class BRResult {
    private final JSONObject json;

    public BRResult(JSONObject json) {
        this.json = json;
    }

    /** data 对象 */
    public JSONObject getData() {
        return json.optJSONObject("data");
    }
}
