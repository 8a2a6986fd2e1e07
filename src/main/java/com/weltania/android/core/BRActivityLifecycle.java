/*
 * Single hub that the application registers for activity callbacks. It remembers which activity is
 * current for dialogs and views, and relays each event, plus the manually forwarded ones, to
 * listeners added at runtime.
 */
package com.weltania.android.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weltania.android.event.BRLifecycleListener;

import java.util.ArrayList;
import java.util.List;

/** Activity 生命周期：记录当前 Activity，并把每个事件转给各监听者 */
public class BRActivityLifecycle implements BRLifecycleListener {
    /**
     * The same instance is registered by WeltaNiaSDK.init and receives the calls the game
     * forwards.
     */
    private static final BRActivityLifecycle INSTANCE = new BRActivityLifecycle();
    /**
     * Insertion order is dispatch order; addListener skips an entry already present by equals.
     */
    private final List<BRLifecycleListener> listeners = new ArrayList<>();
    /**
     * Holds the most recently created or resumed activity, or the one WeltaNiaSDK.init sets.
     */
    private Activity current;

    public static BRActivityLifecycle getInstance() {
        return INSTANCE;
    }

    /** 当前 Activity */
    public static Activity getCurrentActivity() {
        return INSTANCE.current;
    }

    public void setCurrentActivity(Activity activity) {
        current = activity;
    }

    public void addListener(BRLifecycleListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(BRLifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Dispatch walks a copy, so a listener that adds or removes listeners during a callback does
     * not cause a ConcurrentModificationException.
     */
    private List<BRLifecycleListener> all() {
        return new ArrayList<>(listeners);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set before dispatch so listeners reacting to creation already see the new activity as
        // current.
        current = activity;
        for (BRLifecycleListener l : all()) l.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (BRLifecycleListener l : all()) l.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming an activity that was behind another makes it current again.
        current = activity;
        for (BRLifecycleListener l : all()) l.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (BRLifecycleListener l : all()) l.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (BRLifecycleListener l : all()) l.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (BRLifecycleListener l : all()) l.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (BRLifecycleListener l : all()) l.onActivityDestroyed(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener l : all()) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener l : all()) l.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        for (BRLifecycleListener l : all()) l.onConfiguration(newConfig);
    }
}
