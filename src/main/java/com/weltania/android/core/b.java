package com.weltania.android.core;

import android.app.Application;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.platform.WeltaNiaPlatform;

/** 中枢：持有应用、游戏监听、当前渠道以及最近的角色和订单，把结果交回游戏 */
public class b {
    private static final b INSTANCE = new b();
    private Application application;
    private WeltaNiaListener listener;
    private WeltaNiaPlatform channel;
    private WeltaNiaRole role;
    private WeltaNiaPay pay;

    public static b a() {
        return INSTANCE;
    }

    public static Application b() {
        return INSTANCE.application;
    }

    public void a(Application application, WeltaNiaListener listener) {
        this.application = application;
        this.listener = listener;
    }

    public void a(WeltaNiaPlatform channel) {
        this.channel = channel;
    }

    /** 当前渠道 */
    public WeltaNiaPlatform c() {
        return channel;
    }

    public void a(WeltaNiaRole role) {
        this.role = role;
    }

    public WeltaNiaRole d() {
        return role;
    }

    public void a(WeltaNiaPay pay) {
        this.pay = pay;
    }

    public WeltaNiaPay e() {
        return pay;
    }

    /** 协议结果：同意则渠道继续初始化，否则初始化失败 */
    public void a(WeltaNiaState state) {
        if (state.getCode() == WeltaNiaState.Code.success) channel.onInit(state);
        else b(state);
    }

    public void b(WeltaNiaState state) {
        listener.onInit(state);
    }

    public void a(WeltaNiaState state, WeltaNiaUser user) {
        listener.onLogin(state, user);
    }

    public void a(WeltaNiaState state, WeltaNiaRole role) {
        listener.onUpRole(state, role);
    }

    public void a(WeltaNiaState state, WeltaNiaPay pay) {
        listener.onPayment(state, pay);
    }

    public void c(WeltaNiaState state) {
        listener.onLogout(state);
    }

    public void d(WeltaNiaState state) {
        listener.onExit(state);
    }
}
