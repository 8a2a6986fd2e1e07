// Stand-in for the HumeSDK ad-attribution library (not served by a public registry).
// It reports no Douyin channel, so fenberexSDK skips the Douyin agent-id lookup.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
