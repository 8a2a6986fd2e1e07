/*
 * Adapts the platform calls to fenberexSDK for one fixed channel. onInit creates the SDK and keeps
 * it in sdkInstance, which login, role reporting and payment then use, so initialization has to
 * finish first. Each SDK callback is turned into the inherited on*Success or on*Failure report.
 * The protocol step is accepted automatically, logout only reports success, and the activity
 * lifecycle callbacks it subscribes to just log.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;

import java.util.Arrays;

import sdk.zhaosy.sdk.fenberexSDK;

public class XianWanChannel extends WeltaNiaChannel implements BRLifecycleListener {

    /**
     * TAG appears in the log; FLAG becomes the channel code sent to the parent.
     */
    static final String TAG = "闲玩", FLAG = "brxw";
    /**
     * Stays null until the init callback runs; onLogin, onUpRole and onPayment call it directly.
     */
    private fenberexSDK sdkInstance;

    public XianWanChannel() {
        addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String channel, String gameCode) {
        // Ignores the arguments and always sends FLAG with a fixed game code.
        super.setSdkCode(FLAG, "brxw_sdk");
    }

    @Override
    public void onProtocol() {
        // No dialog is shown; agreement is reported at once.
        super.onProtocolEnd(true);
    }

    @Override
    public void onInit(final WeltaNiaState sdkState) {
        BRLogger.d("onInit...start...");
        // sdkState is not used, and success is reported only when the SDK calls back; no failure
        // path exists here.
        fenberexSDK.Init(activity, new fenberexSDK.ISDKInit() {
            @Override
            public void onInit(fenberexSDK sdk) {
                BRLogger.d("%s", sdk);
                sdkInstance = sdk;
                XianWanChannel.super.onInitSuccess();
            }
        });
        BRLogger.d("onInit....end....");
    }

    @Override
    public void onLogin(boolean cancelable) {
        BRLogger.d("onLogin...start...%s", String.valueOf(cancelable));
        // cancelable is ignored, and only openId is passed on; the token is only logged.
        sdkInstance.login(new fenberexSDK.ISDKLogin() {
            @Override
            public void onSDK(String openId, String token) {
                BRLogger.d("%s %s", openId, token);
                XianWanChannel.super.onLoginSuccess(openId);
            }
        });
        BRLogger.d("onLogin....end....");
    }


    @Override
    public void onUpRole(WeltaNiaState sdkState, final WeltaNiaRole role) {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));
        String roleId = fmtNull(role.getRoleId());
        String roleName = fmtNull(role.getRoleName());
        int serverId = BRUtils.fmtInt(role.getServerId());
        String serverName = fmtNull(role.getServerName());
        // online maps to 1, create to 2, offline to 4, and any other event, such as a level
        // change, to 3.
        int roleEv = role.getRoleEvent() == WeltaNiaRole.Event.online ? 1 //进入游戏
                : (role.getRoleEvent() == WeltaNiaRole.Event.create ? 2 //创建角色
                : (role.getRoleEvent() == WeltaNiaRole.Event.offline ? 4 //退出游戏
                : 3)); //角色升级

        int roleLevel = BRUtils.fmtInt(role.getRoleLevel());
        int vipLevel = BRUtils.fmtInt(role.getVipLevel());
        // A missing power is sent as "0", while the party name is always sent empty.
        String power = fmtNull(role.getRolePower(), "0");
        String partyName = "";

        sdkInstance.upRole(roleId, roleName, serverId, serverName, roleEv, roleLevel, vipLevel, power, partyName, new fenberexSDK.ISDKUpRole() {
            @Override
            public void onUpRole(String s) {
                BRLogger.d("%s", s);
                XianWanChannel.super.onUpRoleSuccess();
            }
        });
            /*
            roleId|角色id
            roleName|	角色名称
            serverId|	区服id
            serverName| 区服名称
            roleEv| 角色事件：1、进入游戏2、创建角色3、角色升级（或变更信息）4、退出游戏
            roleLevel| 角色等级
            vipLevel| VIP等级
            rolePower| 战力
            partyName| 帮会名称*/
        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaPay pay) {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(pay));
        // The price is divided by 100 as integers, so 600 gives 6 and 650 also gives 6.
        int cFee = BRUtils.fmtInt(pay.getProductPrice());
        int serverId = BRUtils.fmtInt(pay.getServerId());
        String roleId = fmtNull(pay.getRoleId());
        String roleName = fmtNull(pay.getRoleName());
        String productId = fmtNull(pay.getProductId());
        String orderNum = fmtNull(pay.getOrderNum());
        sdkInstance.pay(cFee / 100, serverId, roleId, roleName, productId, orderNum, new fenberexSDK.ISDKPay() {
            @Override
            public void onPay(int state) {
                BRLogger.d("%d", state);
                // Only state 100 counts as paid; any other value reports failure with an empty
                // message.
                if (state == 100)
                    XianWanChannel.super.onPaymentSuccess();
                else
                    XianWanChannel.super.onPaymentFailure("");
            }
        });
        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState sdkState) {
        BRLogger.d("onLogout...start...");
        // Calls nothing in the SDK and reports logout success directly.
        onLogoutSuccess();
        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");
        super.onExit();
        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean show) {
        // Only logs; no floating view is shown or hidden.
        BRLogger.d("onFloating...start...%s", String.valueOf(show));
    }

    /**
     * This and the lifecycle callbacks below only log their arguments.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        BRLogger.d("onConfiguration...start...%s", newConfig);
    }

}
