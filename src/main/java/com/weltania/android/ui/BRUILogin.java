/*
 * Platform account dialog: collects account and password, posts them to the platform login API,
 * and reports the outcome to the channel's onLogin. Cancelling and every network or server failure
 * produce a failure state with a null user, so the channel always hears back once per attempt.
 */
package com.weltania.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.core.BRActivityLifecycle;
import com.weltania.android.core.BRCore;
import com.weltania.android.core.BRConfig;
import com.weltania.android.event.BRHttpListener;
import com.weltania.android.utils.BRHashMap;
import com.weltania.android.utils.BRUtils;

import okhttp3.Response;

/** 平台登录：账号密码提交到平台，结果交给渠道的 onLogin */
public class BRUILogin {
    /**
     * When true, back or outside taps close the dialog and count as a failed login.
     */
    private final boolean cancelable;

    /**
     * Private; instances come from create.
     */
    private BRUILogin(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** @param cancelable 是否可取消，取消即登录失败 */
    public static BRUILogin create(boolean cancelable) {
        return new BRUILogin(cancelable);
    }

    /**
     * Builds views on the current activity, so it must be called on the main thread after that
     * activity exists.
     */
    public void show() {
        Activity activity = BRActivityLifecycle.getCurrentActivity();
        final EditText account = new EditText(activity);
        account.setHint("账号");
        final EditText password = new EditText(activity);
        password.setHint("密码");
        // Masks the typed password on screen.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        new AlertDialog.Builder(activity)
                .setTitle("账号登录")
                .setView(layout)
                .setCancelable(cancelable)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The user is null on every failure path.
                        BRCore.getInstance().getChannel().onLogin(WeltaNiaState.failure("取消登录"), null);
                    }
                })
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button dismisses the dialog itself; fields are sent as
                        // typed, empty ones included, with no local check.
                        login(account.getText().toString(), password.getText().toString());
                    }
                })
                .show();
    }

    private void login(String account, String password) {
        // Form POST with fields account and password; apiUrl adds the channel and game code as
        // query parameters.
        BRUtils.httpPost(BRConfig.apiUrl("/game/sdk/login"), new BRHashMap("account", account).put("password", password), new BRHttpListener() {
            @Override
            protected void onSuccess(Response r) throws Throwable {
                // A reply without a data object throws NullPointerException, and one without
                // platformOpenId throws JSONException; BRHttpListener turns both into onFailure.
                String openId = checkSuccess(r).getData().getString("platformOpenId");
                // Runs on OkHttp's background thread, not the main thread.
                BRCore.getInstance().getChannel().onLogin(WeltaNiaState.success(""), new WeltaNiaUser(openId));
            }

            @Override
            protected void onFailure(Throwable cause, String desc) {
                // desc is the platform msg when code is not 200, or for example HTTP 500 plus the
                // reason for a bad status.
                BRCore.getInstance().getChannel().onLogin(WeltaNiaState.failure(desc), null);
            }
        });
    }
}
