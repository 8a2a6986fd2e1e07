package com.weltania.android.core;

import android.os.Bundle;

import com.weltania.android.utils.BRUtils;

/** 配置：SDK 渠道码与游戏码，平台接口地址，渠道参数 */
public class c {
    private static final c INSTANCE = new c();
    private String channel, gameCode;

    public static c a() {
        return INSTANCE;
    }

    public void h(String channel) {
        this.channel = channel;
    }

    public void i(String gameCode) {
        this.gameCode = gameCode;
    }

    /** 平台接口 */
    public static String o(String path) {
        return url("weltania_api_url", path);
    }

    /** 平台转发接口 */
    public static String n(String path) {
        return url("weltania_proxy_url", path);
    }

    private static String url(String key, String path) {
        return BRUtils.getMetaData(b.b(), key, "") + path + "?channel=" + INSTANCE.channel + "&gameCode=" + INSTANCE.gameCode;
    }

    /** 渠道参数：meta-data 中该键同类型的值，没有时为 def */
    @SuppressWarnings("unchecked")
    public static <T> T b(String key, T def) {
        Bundle meta = BRUtils.getMetaData(b.b());
        Object value = meta.get(key);
        return value != null && (def == null || def.getClass().isInstance(value)) ? (T) value : def;
    }
}
