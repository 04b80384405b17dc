/*
 * Builds one centred vertical LinearLayout holding an icon, a progress wheel and a text, and
 * starts it hidden. Both show modes go through popup, which shows either the icon or the wheel,
 * sets the text, shows the view and brings it to the front. The icon mode also schedules hide
 * after 2000 ms. The progress mode has no timer and stays until another show.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A status popup: an icon and a text that hide themselves after two seconds, or a progress
 * wheel with a text that stays until the next show.
 */
public class UIAlertView extends LinearLayout {

	private ImageView ivIcon;
	private ProgressBar pbProgress;
	private TextView tvText;

	/**
	 * A single Runnable instance is used so that removeCallbacks in popup can find and cancel the
	 * pending hide.
	 */
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public UIAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// A background set in the layout XML is kept. Only a view without one gets the translucent
		// black.
		if (getBackground() == null) {
			setBackgroundColor(0xCC000000);
		}
		// The 16 dp padding is converted to pixels, for example 32 at density 2.
		int p = (int) (16 * getResources().getDisplayMetrics().density);
		setPadding(p, p, p, p);
		ivIcon = new ImageView(context);
		pbProgress = new ProgressBar(context);
		tvText = new TextView(context);
		tvText.setTextColor(Color.WHITE);
		addView(ivIcon);
		addView(pbProgress);
		addView(tvText);
		setVisibility(GONE);
	}

	public void show(int icon, int textRes) {
		show(icon, getResources().getString(textRes));
	}

	public void show(int icon, String text) {
		popup(text, false);
		ivIcon.setImageResource(icon);
		// This is posted after popup, which has already cancelled any earlier timer, so the newest
		// popup gets its full two seconds.
		postDelayed(hide, 2000);
	}

	public void showProgress(int textRes) {
		popup(getResources().getString(textRes), true);
	}

	private void popup(String text, boolean progress) {
		// Without this, a progress popup shown soon after an icon popup would be hidden by the
		// older timer.
		removeCallbacks(hide);
		ivIcon.setVisibility(progress ? GONE : VISIBLE);
		pbProgress.setVisibility(progress ? VISIBLE : GONE);
		tvText.setText(text);
		setVisibility(VISIBLE);
		bringToFront();
	}
}
