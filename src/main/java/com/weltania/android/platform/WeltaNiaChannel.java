/*
 * Base for concrete channels: helpers that wrap a channel SDK's outcome in a WeltaNiaState and
 * pass it through the parent's callbacks toward the game. Role and payment helpers attach the
 * objects BRCore last stored, so they must follow a matching WeltaNiaSDK call.
 */
package com.weltania.android.platform;

import android.app.Activity;

import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.BRCore;

/** 渠道基类：渠道 SDK 的结果经父类交回游戏，角色和订单为最近一次上报的 */
public class WeltaNiaChannel extends WeltaNiaPlatform {
    /**
     * Read once at construction; WeltaNiaSDK.init builds the channel only after setting the
     * current activity.
     */
    protected Activity activity = getActivity();

    protected void onInitSuccess() {
        super.onInit(WeltaNiaState.success(""));
    }

    protected void onLoginSuccess(String openId) {
        super.onLogin(WeltaNiaState.success(""), new WeltaNiaUser(openId));
    }

    protected void onUpRoleSuccess() {
        // Null if the game never called upRole.
        super.onUpRole(WeltaNiaState.success(""), BRCore.getInstance().getRole());
    }

    protected void onPaymentSuccess() {
        super.onPayment(WeltaNiaState.success(""), BRCore.getInstance().getPay());
    }

    protected void onPaymentFailure(String msg) {
        // The failure carries the same order the game last passed to pay, so the game can match
        // it.
        super.onPayment(WeltaNiaState.failure(msg), BRCore.getInstance().getPay());
    }

    protected void onLogoutSuccess() {
        super.onLogout(WeltaNiaState.success(""));
    }

    protected String fmtNull(String s) {
        return fmtNull(s, "");
    }

    /**
     * Turns null into def, for example fmtNull(null) gives an empty string.
     */
    protected String fmtNull(String s, String def) {
        return s == null ? def : s;
    }
}
