package com.weltania.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.a;
import com.weltania.android.core.b;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.platform.WeltaNiaPlatform;
import com.weltania.android.utils.BRShared;
import com.weltania.android.utils.BRUtils;

/** 游戏调用的入口：请求交给 meta-data weltania_channel 指定的渠道，结果经 listener 返回 */
public class WeltaNiaSDK {

    public static void init(Activity activity, WeltaNiaListener listener) {
        Application application = activity.getApplication();
        b.a().a(application, listener);
        application.unregisterActivityLifecycleCallbacks(a.a());
        application.registerActivityLifecycleCallbacks(a.a());
        a.a().a(activity);
        WeltaNiaPlatform channel;
        try {
            String name = BRUtils.getMetaData(application, "weltania_channel", null);
            channel = name == null ? new WeltaNiaPlatform() : (WeltaNiaPlatform) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("weltania_channel", e);
        }
        b.a().a(channel);
        if (BRShared.getInstance().a()) channel.onInit(WeltaNiaState.a(""));
        else channel.onProtocol();
    }

    public static void login(boolean b) {
        com.weltania.android.core.b.a().c().onLogin(b);
    }

    public static void upRole(WeltaNiaRole role) {
        b.a().a(role);
        b.a().c().onUpRole(WeltaNiaState.a(""), role);
    }

    public static void pay(WeltaNiaPay pay) {
        b.a().a(pay);
        b.a().c().onPayment(pay);
    }

    public static void logout() {
        b.a().c().onLogout(WeltaNiaState.a(""));
    }

    public static void exit() {
        b.a().c().onExit();
    }

    public static void floating(boolean b) {
        com.weltania.android.core.b.a().c().onFloating(b);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        a.a().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a.a().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        a.a().onConfiguration(newConfig);
    }
}
