/*
 * Every game-facing call goes through this base, which subclasses override per channel. The
 * constructors write the channel and game code into BRConfig. Protected helpers wrap activity
 * lookup, lifecycle listeners, HTTP and main-thread work. The public on* methods come in two
 * kinds: those taking a WeltaNiaState report a finished step to BRCore, while the others
 * (protocol, login, exit) open BRUI screens or, for payment, do nothing. A subclass starts a step
 * in the second kind and reports its result through the first.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.app.Application;

import com.brplug.base64.Base64;
import okhttp3.Response;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.BRActivityLifecycle;
import com.weltania.android.core.BRConfig;
import com.weltania.android.core.BRCore;
import com.weltania.android.data.BRLoginResult;
import com.weltania.android.event.BRHttpListener;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.BRValueListener;
import com.weltania.android.ui.BRUIFloating;
import com.weltania.android.ui.BRUIExit;
import com.weltania.android.ui.BRUILogin;
import com.weltania.android.ui.BRUIProtocol;
import com.weltania.android.utils.BRHashMap;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRShared;
import com.weltania.android.utils.BRUtils;

import java.util.Map;

import org.json.JSONObject;

public class WeltaNiaPlatform {
    /**
     * The code value, not the name, is what onSendIdentify sends as the piStatus form field.
     */
    enum PiStatus {unknown(0), success(1), process(2), failure(3);
        int code;

        PiStatus(int code) {
            this.code = code;
        }
    }

    /**
     * The mode string is sent as the "type" field, so the proxy sees "postJson", "postForm" or
     * "get".
     */
    enum ReqMode {
        postJson("postJson"), postForm("postForm"), get("get");

        String mode;

        ReqMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * Uses a fixed channel and game code; subclasses can replace both by overriding setSdkCode.
     */
    public WeltaNiaPlatform() {
        this("yxchannelmain", "boRan");
    }

    public WeltaNiaPlatform(String channel, String gameCode) {
        setSdkCode(channel, gameCode);
    }

    /**
     * This runs from the constructor, before a subclass's own field initializers, so an override
     * must not rely on subclass fields.
     */
    protected void setSdkCode(String channel, String gameCode) {
        BRConfig.getInstance().setChannel(channel);
        BRConfig.getInstance().setGameCode(gameCode);
    }

    protected static Activity getActivity() {
        return BRActivityLifecycle.getCurrentActivity();
    }

    protected static Application getContext() {
        return BRCore.getApplication();
    }

    protected void addOnLifecycleListener(BRLifecycleListener listener) {
        BRActivityLifecycle.getInstance().addListener(listener);
    }

    protected void removeLifecycleListener(BRLifecycleListener listener) {
        BRActivityLifecycle.getInstance().removeListener(listener);
    }

    protected static void httpGet(String url, BRHashMap params, BRHttpListener listener) {
        BRUtils.httpGet(url, params, listener);
    }

    protected static void httpPost(String url, BRHashMap params, BRHttpListener listener) {
        BRUtils.httpPost(url, params, listener);
    }

    /**
     * The listener gets true as soon as the post succeeds, before the body is read and logged; any
     * failure gives false, so the server's reply content never affects the result.
     */
    protected static void onSendIdentify(String uid, String name, String code, String pi, PiStatus piSt, final BRValueListener<Boolean> listener) {
        httpPost(BRConfig.apiUrl("/game/sdk/identify"), new BRHashMap("platformOpenId", uid).put("realName", name)
                .put("identify", code).put("pi", pi).put("piStatus", piSt.code), new BRHttpListener() {
            @Override
            protected void onSuccess(Response r) throws Throwable {
                listener.onValue(true);
                BRLogger.d(r.body().string());
            }

            @Override
            protected void onFailure(Throwable cause, String desc) {
                listener.onValue(false);
                BRLogger.w(cause, desc);
            }
        });
    }

    protected static void onReqRedirect(String url, ReqMode mode, Map<String, String> header, Map<String, String> data,
                                        final BRValueListener<String> back, final BRValueListener<String> err) {

        // When BRUtils.isEmpty reports a map empty, an empty string is Base64-encoded in its place
        // instead of a JSON object.
        String header_ = "";
        String data_ = "";
        if (!BRUtils.isEmpty(header)) header_ = new JSONObject(header).toString();
        if (!BRUtils.isEmpty(data)) data_ = new JSONObject(data).toString();

        // The real request is not sent from the device; its url, headers and body are each
        // Base64-encoded and posted with the mode to the proxy endpoint.
        httpPost(BRConfig.proxyUrl("/handle_request"), new BRHashMap("url", Base64.encode(url)).put("headers", Base64.encode(header_))
                .put("data", Base64.encode(data_)).put("type", mode.mode), new BRHttpListener() {
            @Override
            protected void onSuccess(Response r) throws Throwable {
                // checkSuccess checks the proxy reply, and only the urlResData string in its data
                // is decoded and handed to back.
                String urlResData = checkSuccess(r).getData().getString("urlResData");
                urlResData = Base64.decode(urlResData);
                BRLogger.d(urlResData);
                back.onValue(urlResData);
            }

            @Override
            protected void onFailure(Throwable cause, String desc) {
                // err receives only the description text; the Throwable is just logged.
                err.onValue(desc);
                BRLogger.w(cause, desc);
            }
        });
    }

    protected static void mainThread(BRUtils.Worker worker) {
        BRUtils.mainThread(worker);
    }

    protected <T> T getParams(String key, T def) {
        return BRConfig.getParams(key, def);
    }

    protected String getMetaData(String key, String def) {
        return BRUtils.getMetaData(BRCore.getApplication(), key, def);
    }


    /**
     * Empty here, so showing a splash does nothing unless a subclass overrides it.
     */
    public void showSplash() {

    }

    public void onProtocol() {
        new BRUIProtocol().show();
    }

    /**
     * @param state 协议结果，为success时记录已同意协议
     */
   @Deprecated
    public void onProtocolEnd(WeltaNiaState state) {
        // Agreement is saved only for a success code; any other state is still passed to BRCore
        // unchanged.
        if (state.getCode() == WeltaNiaState.Code.success) {
            BRShared.getInstance().setProtocolAgreed(true);
        }
        BRCore.getInstance().onProtocolEnd(state);
    }

    /**
     * Builds the state itself with an empty message; a refusal is reported but nothing is saved,
     * so a later agreement is still needed.
     */
    public void onProtocolEnd(boolean agreed) {
        if (agreed){
            BRShared.getInstance().setProtocolAgreed(true);
            BRCore.getInstance().onProtocolEnd(WeltaNiaState.success(""));
        }else {
            BRCore.getInstance().onProtocolEnd(WeltaNiaState.failure(""));
        }

    }

    public void onFloating(boolean show) {
        BRUIFloating.getInstance().show(show);
    }

    /**
     * @param state code 当state为success时  初始化完成
     */
    public void onInit(WeltaNiaState state) {
        BRCore.getInstance().onInit(state);
    }

    /**
     * @param result 注册结果
     */
    public void onRegister(BRLoginResult result) {
    }

    /**
     * Only opens the login screen; the result comes back through onLogin(state, user).
     */
    public void onLogin(boolean cancelable) {
        BRUILogin.create(cancelable).show();
    }

    /**
     * @param state
     * @param user  code 当state为success时   登录成功  反之登录失败
     */
    public void onLogin(WeltaNiaState state, WeltaNiaUser user) {
        BRCore.getInstance().onLogin(state, user);
    }

    /**
     * @param state code 当state为success时   创建/选择角色 成功  反之失败
     * @param role
     */
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        BRCore.getInstance().onUpRole(state, role);
    }

    /**
     * @param pay 调用支付
     */
    public void onPayment(WeltaNiaPay pay) {

    }

    /**
     * The payment result counterpart of the empty onPayment(pay), which a subclass overrides to
     * start a payment.
     */
    public void onPayment(WeltaNiaState sdkState, WeltaNiaPay pay) {
        BRCore.getInstance().onPayment(sdkState, pay);
    }

    public void onLogout(WeltaNiaState state) {
        BRCore.getInstance().onLogout(state);
    }

    /**
     * Shows the exit screen; the outcome is reported through onExit(state).
     */
    public void onExit() {
        new BRUIExit().show();
    }

    public void onExit(WeltaNiaState sdkState) {
        BRCore.getInstance().onExit(sdkState);
    }
}
