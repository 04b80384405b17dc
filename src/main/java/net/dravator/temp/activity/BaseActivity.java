package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.dravator.d0105.R;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UINotDataView;

/**
 * Base of the app's screens: binds the shared title bar (rlTitleLayout, btnBack, tvTitle) when the
 * layout has one, the empty view, the back-key hook and the swipe detector.
 */
public class BaseActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	protected UINotDataView uiNotDataView;
	protected boolean isRefresh = true;
	protected PageGestureEvent pageGestureEvent;

	private View rlTitleLayout;
	private View btnBack;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initView. Both run before subclass code that follows super.onCreate.
		pageGestureEvent = new PageGestureEvent(this);
		initView();
	}

	/**
	 * Finds the title bar views; does nothing while no layout is set, so screens that set it
	 * after super.onCreate call this again.
	 */
	protected void initView() {
		// peekDecorView does not create the window decor, so this check does not force one before
		// setContentView.
		if (getWindow().peekDecorView() == null) {
			return;
		}
		rlTitleLayout = findViewById(R.id.rlTitleLayout);
		btnBack = findViewById(R.id.btnBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	/**
	 * A click on the empty view reloads from the first page.
	 */
	protected void initNotDataView() {
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		uiNotDataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the empty view reloads as a refresh.
				isRefresh = true;
				onLoadData();
			}
		});
	}

	/**
	 * Sets the title and shows the back button with the given background; it finishes the screen.
	 */
	public void showLeftButton(String title, int backgroundResId) {
		// Layouts without a title bar leave these views null.
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
		if (btnBack != null) {
			btnBack.setBackgroundResource(backgroundResId);
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishactivity(BaseActivity.this);
				}
			});
		}
	}

	public void setTitleTextColor(int color) {
		if (tvTitle != null) {
			tvTitle.setTextColor(color);
		}
	}

	public void setTitleBackgroundColor(int color) {
		if (rlTitleLayout != null) {
			rlTitleLayout.setBackgroundColor(color);
		}
	}

	protected void onLoadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Back-key hook: true when the screen used the key itself.
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key reaches onKeyBack. When the screen does not use it, the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finishactivity(Activity activity) {
		activity.finish();
		// Exit animation only; 0 gives the screen underneath no animation.
		activity.overridePendingTransition(0, R.anim.push_out);
	}

	public static void launcher(Context context, Class<?> cls, Bundle extras) {
		Intent it = new Intent(context, cls);
		if (extras != null) {
			it.putExtras(extras);
		}
		// Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(it);
		// Transitions can only be set on an activity.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
		}
	}
}
