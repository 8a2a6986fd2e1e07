/*
 * Activity that takes the screen waiting in the static slot, lets it build its UI through
 * name-based resource lookups, and passes back key and destroy events to it.
 */
package sdk.zhaosy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** 承载 ISDKActivity 界面的 Activity */
public class SDKActivity extends Activity {
	/**
	 * Filled by ISDKActivity's constructor and cleared when an activity takes it.
	 */
	static ISDKActivity waiting;
	ISDKActivity screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = waiting;
		// Cleared so the next launch cannot pick up a screen that is already bound.
		waiting = null;
		screen.activity = this;
		screen.onCreate();
	}

	public void setLayout(String name) {
		// Resolves the layout by name at runtime; getIdentifier returns 0 when the name does not
		// exist.
		setContentView(getResources().getIdentifier(name, "layout", getPackageName()));
	}

	public View findViewByName(String name) {
		return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
	}

	@Override
	public void onBackPressed() {
		// The screen gets the back key first and only an unconsumed key closes the activity.
		if (!screen.onBackKey()) super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		screen.onDestroy();
		super.onDestroy();
	}
}
