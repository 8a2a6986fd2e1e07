/*
 * Process-wide holder shared by the entry point, the channel and the dialogs. It keeps the
 * application, the game's listener, the active channel and the last reported role and order, and
 * passes each result on to the game's listener. Nothing here works before init has supplied the
 * application and listener.
 */
package com.weltania.android.core;

import android.app.Application;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.platform.WeltaNiaPlatform;

/** 中枢：持有应用、游戏监听、当前渠道以及最近的角色和订单，把结果交回游戏 */
public class BRCore {
    private static final BRCore INSTANCE = new BRCore();
    private Application application;
    private WeltaNiaListener listener;
    private WeltaNiaPlatform channel;
    /**
     * Last role and order given to WeltaNiaSDK, read back by WeltaNiaChannel when it reports
     * success or failure.
     */
    private WeltaNiaRole role;
    private WeltaNiaPay pay;

    public static BRCore getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        // Null until init runs; BRShared and BRConfig read it on every call.
        return INSTANCE.application;
    }

    public void init(Application application, WeltaNiaListener listener) {
        this.application = application;
        this.listener = listener;
    }

    public void setChannel(WeltaNiaPlatform channel) {
        this.channel = channel;
    }

    /** 当前渠道 */
    public WeltaNiaPlatform getChannel() {
        return channel;
    }

    public void setRole(WeltaNiaRole role) {
        this.role = role;
    }

    public WeltaNiaRole getRole() {
        return role;
    }

    public void setPay(WeltaNiaPay pay) {
        this.pay = pay;
    }

    public WeltaNiaPay getPay() {
        return pay;
    }

    /** 协议结果：同意则渠道继续初始化，否则初始化失败 */
    public void onProtocolEnd(WeltaNiaState state) {
        if (state.getCode() == WeltaNiaState.Code.success) channel.onInit(state);
        else onInit(state);
    }

    public void onInit(WeltaNiaState state) {
        // Each of these callbacks calls the listener given to init, so it fails with
        // NullPointerException if init never ran.
        listener.onInit(state);
    }

    public void onLogin(WeltaNiaState state, WeltaNiaUser user) {
        listener.onLogin(state, user);
    }

    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        listener.onUpRole(state, role);
    }

    public void onPayment(WeltaNiaState state, WeltaNiaPay pay) {
        listener.onPayment(state, pay);
    }

    public void onLogout(WeltaNiaState state) {
        listener.onLogout(state);
    }

    public void onExit(WeltaNiaState state) {
        listener.onExit(state);
    }
}
