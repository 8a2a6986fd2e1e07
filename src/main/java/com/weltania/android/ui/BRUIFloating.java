/*
 * Singleton that places one small labelled square over the current activity's content and removes
 * it on request. Only one icon exists at a time because every call first removes the previous one.
 */
package com.weltania.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltania.android.core.BRActivityLifecycle;

/** 平台悬浮图标：盖在游戏画面左上角 */
public class BRUIFloating {
    private static final BRUIFloating INSTANCE = new BRUIFloating();
    private TextView icon;

    public static BRUIFloating getInstance() {
        return INSTANCE;
    }

    /**
     * show(true) twice replaces the icon rather than stacking two; show(false) only removes it.
     * Touching views requires the main thread.
     */
    public void show(boolean show) {
        if (icon != null && icon.getParent() != null) ((ViewGroup) icon.getParent()).removeView(icon);
        icon = null;
        if (!show) return;
        Activity activity = BRActivityLifecycle.getCurrentActivity();
        icon = new TextView(activity);
        icon.setText("WN");
        icon.setTextColor(Color.WHITE);
        icon.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        icon.setGravity(Gravity.CENTER);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content is a FrameLayout, so gravity pins the icon top-left; the size is
        // 120 by 120 pixels, not density-independent units.
        content.addView(icon, new FrameLayout.LayoutParams(120, 120, Gravity.START | Gravity.TOP));
    }
}
