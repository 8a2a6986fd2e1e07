/*
 * Static entry points the game calls. init stores the application and listener in BRCore, hooks
 * the shared lifecycle hub, and builds the channel object named by meta-data. Every later call
 * reads that channel back from BRCore and delegates to it, so init must run first. Results reach
 * the game only through the listener given to init. The three forwarding methods at the end feed
 * activity events that Application callbacks never deliver.
 */
package com.weltania.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.BRActivityLifecycle;
import com.weltania.android.core.BRCore;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.platform.WeltaNiaPlatform;
import com.weltania.android.utils.BRShared;
import com.weltania.android.utils.BRUtils;

/** 游戏调用的入口：请求交给 meta-data weltania_channel 指定的渠道，结果经 listener 返回 */
public class WeltaNiaSDK {

    /**
     * Steps run in a fixed order: BRCore must hold the application before BRShared reads
     * preferences, and the channel must be set before any dialog looks it up through BRCore.
     */
    public static void init(Activity activity, WeltaNiaListener listener) {
        Application application = activity.getApplication();
        BRCore.getInstance().init(application, listener);
        // Removing before adding keeps a repeated init from registering the hub twice, which would
        // deliver every lifecycle event twice.
        application.unregisterActivityLifecycleCallbacks(BRActivityLifecycle.getInstance());
        application.registerActivityLifecycleCallbacks(BRActivityLifecycle.getInstance());
        // The activity calling init is already created, so the hub would not see it through
        // callbacks; it is set by hand so dialogs have a window.
        BRActivityLifecycle.getInstance().setCurrentActivity(activity);
        WeltaNiaPlatform channel;
        try {
            String name = BRUtils.getMetaData(application, "weltania_channel", null);
            // With no meta-data entry the base WeltaNiaPlatform is used. Otherwise the named class
            // needs a public no-argument constructor and must extend WeltaNiaPlatform, or the cast
            // throws ClassCastException.
            channel = name == null ? new WeltaNiaPlatform() : (WeltaNiaPlatform) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so init aborts instead of continuing without a
            // channel.
            throw new IllegalStateException("weltania_channel", e);
        }
        BRCore.getInstance().setChannel(channel);
        // A stored agreement skips the protocol step and lets the channel initialise at once;
        // otherwise the channel is asked to handle the protocol first.
        if (BRShared.getInstance().isProtocolAgreed()) channel.onInit(WeltaNiaState.success(""));
        else channel.onProtocol();
    }

    public static void login(boolean cancelable) {
        BRCore.getInstance().getChannel().onLogin(cancelable);
    }

    public static void upRole(WeltaNiaRole role) {
        // Stored before forwarding so WeltaNiaChannel.onUpRoleSuccess can report this same role
        // back.
        BRCore.getInstance().setRole(role);
        BRCore.getInstance().getChannel().onUpRole(WeltaNiaState.success(""), role);
    }

    public static void pay(WeltaNiaPay pay) {
        // Kept in BRCore so the channel's payment success or failure callbacks can return this
        // order to the game.
        BRCore.getInstance().setPay(pay);
        BRCore.getInstance().getChannel().onPayment(pay);
    }

    public static void logout() {
        BRCore.getInstance().getChannel().onLogout(WeltaNiaState.success(""));
    }

    public static void exit() {
        BRCore.getInstance().getChannel().onExit();
    }

    public static void floating(boolean show) {
        BRCore.getInstance().getChannel().onFloating(show);
    }

    /**
     * The game activity must call these three from its own overrides, because
     * ActivityLifecycleCallbacks does not report results, permissions or configuration changes.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRActivityLifecycle.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRActivityLifecycle.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        BRActivityLifecycle.getInstance().onConfiguration(newConfig);
    }
}
