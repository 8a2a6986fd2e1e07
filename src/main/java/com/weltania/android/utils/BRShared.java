/*
 * Stores SDK flags in the private preferences file named weltania; currently only whether the user
 * accepted the agreement.
 */
package com.weltania.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltania.android.core.BRCore;

/** 平台的本地记录：是否已同意协议 */
public class BRShared {
    private static final BRShared INSTANCE = new BRShared();

    public static BRShared getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call through BRCore, so it requires WeltaNiaSDK.init to have run.
     */
    private SharedPreferences sp() {
        return BRCore.getApplication().getSharedPreferences("weltania", Context.MODE_PRIVATE);
    }

    public void setProtocolAgreed(boolean agreed) {
        // apply writes to disk asynchronously; the in-memory value changes at once.
        sp().edit().putBoolean("protocol", agreed).apply();
    }

    public boolean isProtocolAgreed() {
        // Defaults to false, so a fresh install goes through the protocol step.
        return sp().getBoolean("protocol", false);
    }
}
