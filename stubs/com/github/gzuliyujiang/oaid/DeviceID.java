// Stand-in for the Android_CN_OAID library (served only outside Maven Central).
// No vendor OAID service exists here: OAID is reported unsupported and the callback gets the error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static boolean supportedOAID(Context context) {
        return false;
    }

    /**
     * Always errors here; the library can return a real OAID.
     */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported on this device"));
    }
}
