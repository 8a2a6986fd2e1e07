/*
 * Inflates the floating button layout onto an activity's content view at construction; hiding
 * keeps it attached.
 */
package sdk.zhaosy.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenberex.h5.sdk.R;

/** 游戏画面上的悬浮图标 */
public class FloatView {
	private final View view;

	public FloatView(Activity activity) {
		view = LayoutInflater.from(activity).inflate(R.layout.float_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		// Uses the downloaded bmp_button0 bitmap when present, otherwise the packaged button0
		// drawable.
		if (fenberexSDK.it.bmp_button0 != null)
			imageView.setImageBitmap(fenberexSDK.it.bmp_button0);
		else
			imageView.setImageResource(R.drawable.button0);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Wraps its content and sits at the left edge, vertically centred, above the game's views.
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
	}

	/**
	 * GONE removes it from layout but leaves it in the view tree, so no call here shows it again.
	 */
	public void hideFloatView() {
		view.setVisibility(View.GONE);
	}
}
