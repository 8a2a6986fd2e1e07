/*
 * Shows a non-cancelable message with one confirm button that finishes the given activity.
 */
package sdk.zhaosy.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** 提示后结束游戏的对话框 */
public class Exit {
	/**
	 * Only the confirm button closes the dialog, and it always finishes the activity.
	 */
	public Exit(final Activity context, fenberexSDK sdk, String title, String msg) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.finish();
					}
				})
				.show();
	}
}
