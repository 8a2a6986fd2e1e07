package com.weltania.android.platform;

import android.app.Activity;

import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.BRCore;

/** 渠道基类：渠道 SDK 的结果经父类交回游戏，角色和订单为最近一次上报的 */
public class WeltaNiaChannel extends WeltaNiaPlatform {
    protected Activity activity = getActivity();

    protected void onInitSuccess() {
        super.onInit(WeltaNiaState.a(""));
    }

    protected void onLoginSuccess(String openId) {
        super.onLogin(WeltaNiaState.a(""), new WeltaNiaUser(openId));
    }

    protected void onUpRoleSuccess() {
        super.onUpRole(WeltaNiaState.a(""), BRCore.getInstance().getRole());
    }

    protected void onPaymentSuccess() {
        super.onPayment(WeltaNiaState.a(""), BRCore.getInstance().getPay());
    }

    protected void onPaymentFailure(String msg) {
        super.onPayment(WeltaNiaState.b(msg), BRCore.getInstance().getPay());
    }

    protected void onLogoutSuccess() {
        super.onLogout(WeltaNiaState.a(""));
    }

    protected String fmtNull(String s) {
        return fmtNull(s, "");
    }

    protected String fmtNull(String s, String def) {
        return s == null ? def : s;
    }
}
