/*
 * Login screen for the fenberex SDK. onCreate loads login_layout, prefills the saved account when
 * sdk.beOpen() is set, and wires loginBtn to login(). login() posts the form through a Loading
 * dialog. A code-200 answer fills the shared fenberexSDK fields, saves or clears the credentials,
 * shows the float icon, reports to iSDKLogin and closes the screen. Any other code only toasts the
 * server's msg.
 */
package sdk.zhaosy.sdk;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.zhaosy.activity.ISDKActivity;
import sdk.zhaosy.utils.Encode;
import sdk.zhaosy.utils.Http;

public class Login extends ISDKActivity {
	private fenberexSDK sdk;
	private fenberexSDK.ISDKLogin iSDKLogin;

	public Login(Context context, fenberexSDK sdk, fenberexSDK.ISDKLogin iSDKLogin) {
		super(context);
		this.sdk = sdk;
		this.iSDKLogin = iSDKLogin;
	}

	@Override
	protected void onCreate() {
		activity.setLayout("login_layout");
		final EditText account = (EditText) activity.findViewByName("account");
		final EditText password = (EditText) activity.findViewByName("password");
		final CheckBox remember = (CheckBox) activity.findViewByName("remember");
		// Prefill happens only when the last successful login had remember checked; otherwise all
		// three views keep their layout defaults.
		if (sdk.beOpen()) {
			account.setText(sdk.username());
			password.setText(sdk.password());
			remember.setChecked(true);
		}
		activity.findViewByName("loginBtn").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login(account.getText().toString(), password.getText().toString(), remember.isChecked());
			}
		});
	}

	private void login(final String username, final String pwd, final boolean remember) {
		String param = "username=" + Encode.URLEncode(username) + "&password=" + Encode.URLEncode(pwd)
				+ "&format=json&" + sdk.getPhoneInfo();
		// The body carries the URL-encoded credentials, format=json and the device fields from
		// getPhoneInfo(), which start with q_id, client_id, app_id and game_id.
		new Loading(activity, "正在登录...").http2(sdk.base_url + "/v8/user/login", param, new Http.IHttp() {
			@Override
			public void onHttp(String res) {
				try {
					JSONObject json = new JSONObject(res);
					// A rejected login never calls iSDKLogin, so the game hears nothing until a
					// later attempt succeeds; a JSONException is printed and likewise leaves the
					// screen open.
					if (json.getInt("code") != 200) {
						Toast(activity, json.getString("msg"));
						return;
					}
					JSONObject data = json.getJSONObject("data");
					sdk.user_id(data.getString("user_id"));
					sdk.sub_id(data.getString("sub_id"));
					sdk.sub_name(data.getString("sub_name"));
					sdk.user_token = data.getString("user_token");
					//记住或忘记账号
					sdk.beOpen(remember);
					// With remember off, empty strings overwrite any saved credentials, so a later
					// screen opens with empty fields.
					sdk.username(remember ? username : "");
					sdk.password(remember ? pwd : "");
					sdk.showFloatIcon();
					iSDKLogin.onSDK(sdk.user_id, sdk.sub_id);
					finish();
				} catch (JSONException e) { e.printStackTrace(); }
			}
		}, 0);
	}

	public void onDestroy() {
		// Runs on every destroy, after a successful login or an abandoned screen alike.
		sdk.isLogin = false;
	}
}
