package com.fenberex.h5.sdk;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Resource ids looked up at runtime by name from the host application.
 */
public final class R {

    private R() {
    }

    static Application application;
    static Context getContext() {

        if (application == null) {
            Class<?> clazz = null;

            try {
                clazz = Class.forName("android.app.ActivityThread");
                final Method currentApplication = clazz.getDeclaredMethod("currentApplication");
                application = (Application) currentApplication.invoke(null);

                if (application != null) {
                    return application;
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                final Method currentActivityThread = clazz.getMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                final Object activityThread = currentActivityThread.invoke(null);
                final Method getApplication = activityThread.getClass().getMethod("getApplication");
                application = (Application) getApplication.invoke(activityThread);

                if (application != null) {
                    return application;
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                clazz = Class.forName("android.app.AppGlobals");
                final Method getInitialApplicationMethod = clazz.getDeclaredMethod("getInitialApplication");
                getInitialApplicationMethod.setAccessible(true);
                application = (Application) getInitialApplicationMethod.invoke(null);

                if (application != null) {
                    return application;
                } else {
                    throw new RuntimeException("Application反射失败");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return application;
    }
    static int getId(String type, String name) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }
    public static final class drawable {
        private drawable() {
        }

        public static final int run = getId("drawable", "run");
        public static final int button0 = getId("drawable", "button0");
        public static final int button1 = getId("drawable", "button1");
        public static final int button2 = getId("drawable", "button2");
        public static final int button3 = getId("drawable", "button3");
        public static final int button4 = getId("drawable", "button4");
        public static final int hi_gamecenter_loading = getId("drawable", "hi_gamecenter_loading");
        public static final int buoy_actbar_back = getId("drawable", "buoy_actbar_back");
    }

    public static final class layout {
        private layout() {
        }

        public static final int float_layout = getId("layout", "float_layout");
        public static final int pay_layout = getId("layout", "pay_layout");
        public static final int customer_service_layout = getId("layout", "customer_service_layout");
        public static final int loading_layout = getId("layout", "loading_layout");

    }

    public static final class id {
        private id() {
        }

        public static final int RelativeLayout01 = getId("id", "RelativeLayout01");
        public static final int webView1 = getId("id", "webView1");
        public static final int textView2 = getId("id", "textView2");
        public static final int backBtn = getId("id", "backBtn");
        public static final int TextView = getId("id", "TextView");
        public static final int Button04 = getId("id", "Button04");
        public static final int Button03 = getId("id", "Button03");
        public static final int Button02 = getId("id", "Button02");
        public static final int Button01 = getId("id", "Button01");
        public static final int TextView02 = getId("id", "TextView02");
        public static final int webView2 = getId("id", "webView2");
        public static final int imageView = getId("id", "imageView");
        public static final int textView = getId("id", "textView");
        public static final int run = getId("id", "run");

    }
}
