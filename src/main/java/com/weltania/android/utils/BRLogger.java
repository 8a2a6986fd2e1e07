/*
 * Thin wrapper writing debug and warning lines to Logcat under one tag.
 */
package com.weltania.android.utils;

import android.util.Log;

public class BRLogger {
    static final String TAG = "WeltaNia";

    public static void d(String format, Object... args) {
        // Without arguments the text is logged as is, so a literal % cannot break String.format.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void w(Throwable cause, String desc) {
        Log.w(TAG, desc, cause);
    }
}
