/*
 * Builds platform request URLs and reads channel parameters, both from the application's manifest
 * meta-data, using the application that BRCore holds. The channel and game codes set here are
 * appended to every URL, so they should be set before any request is built.
 */
package com.weltania.android.core;

import android.os.Bundle;

import com.weltania.android.utils.BRUtils;

/** 配置：SDK 渠道码与游戏码，平台接口地址，渠道参数 */
public class BRConfig {
    private static final BRConfig INSTANCE = new BRConfig();
    /**
     * While unset, string concatenation writes them into URLs as the text null.
     */
    private String channel, gameCode;

    public static BRConfig getInstance() {
        return INSTANCE;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    /** 平台接口 */
    public static String apiUrl(String path) {
        return url("weltania_api_url", path);
    }

    /** 平台转发接口 */
    public static String proxyUrl(String path) {
        return url("weltania_proxy_url", path);
    }

    private static String url(String key, String path) {
        // Example: base meta-data B, path /game/sdk/login, channel c1, game code g1 gives
        // B/game/sdk/login?channel=c1&gameCode=g1. Values are not URL-encoded, and a missing base
        // leaves only the path and query.
        return BRUtils.getMetaData(BRCore.getApplication(), key, "") + path + "?channel=" + INSTANCE.channel + "&gameCode=" + INSTANCE.gameCode;
    }

    /** 渠道参数：meta-data 中该键同类型的值，没有时为 def */
    @SuppressWarnings("unchecked")
    public static <T> T getParams(String key, T def) {
        Bundle meta = BRUtils.getMetaData(BRCore.getApplication());
        Object value = meta.get(key);
        // The type must match the default: with def 0 and a stored string abc the result is 0. A
        // null def accepts any stored type, so a wrong type fails only when the caller uses the
        // cast value.
        return value != null && (def == null || def.getClass().isInstance(value)) ? (T) value : def;
    }
}
