/*
 * Static helpers: asynchronous HTTP GET and form POST through one shared OkHttp client,
 * main-thread posting, manifest meta-data lookup and lenient integer parsing.
 */
package com.weltania.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weltania.android.event.BRHttpListener;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BRUtils {
    /**
     * One client reuses its connection pool and thread pool for all requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Worker {
        void work();
    }

    public static void httpGet(String url, BRHashMap params, BRHttpListener listener) {
        // HttpUrl.get throws IllegalArgumentException for a URL that is not absolute http or
        // https, such as one built from a missing base.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Values go through String.valueOf, so a null value is sent as the text null.
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        // enqueue returns at once; the listener runs later on OkHttp's thread.
        CLIENT.newCall(new Request.Builder().url(builder.build()).build()).enqueue(listener);
    }

    public static void httpPost(String url, BRHashMap params, BRHttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Sent as a URL-encoded form body.
            body.add(e.getKey(), String.valueOf(e.getValue()));
        }
        CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(listener);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Posts the worker to the main looper, so it runs later even when called from the main thread.
     */
    public static void mainThread(final Worker worker) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                worker.work();
            }
        });
    }

    public static String getMetaData(Context ctx, String key, String def) {
        Object value = getMetaData(ctx).get(key);
        // Any stored type is returned as text: an integer entry 123 gives the string 123.
        return value == null ? def : String.valueOf(value);
    }

    public static Bundle getMetaData(Context ctx) {
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none; an empty Bundle keeps callers from
            // checking.
            return meta == null ? new Bundle() : meta;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * Example: 12 gives 12; abc, a null string or a value beyond int range gives 0.
     */
    public static int fmtInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
