/*
 * Base for SDK screens hosted by SDKActivity. Constructing one parks it in a static slot and
 * starts the activity, whose onCreate binds itself to the screen and calls its onCreate.
 */
package sdk.zhaosy.activity;

import android.content.Context;
import android.content.Intent;

/** SDK 的一个界面：构造时打开 SDKActivity，由它回调 onCreate */
public abstract class ISDKActivity {
	/**
	 * Null until SDKActivity.onCreate binds it, so finish is valid only after that.
	 */
	protected SDKActivity activity;

	public ISDKActivity(Context context) {
		// Set before starting the activity; a second screen built before the first activity is
		// created overwrites this slot.
		SDKActivity.waiting = this;
		context.startActivity(new Intent(context, SDKActivity.class));
	}

	protected abstract void onCreate();

	/**
	 * Return true to consume the back key; false lets the activity close.
	 */
	public boolean onBackKey() {
		return false;
	}

	public void onDestroy() {
	}

	public void finish() {
		activity.finish();
	}

	public static void Toast(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
