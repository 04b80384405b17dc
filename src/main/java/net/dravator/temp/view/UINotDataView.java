package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The empty view of a screen: "暂无内容，点击重新加载"; the screen reloads on a click.
 */
public class UINotDataView extends TextView {

	public UINotDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// A text from the layout wins; the default only fills an empty one.
		if (getText().length() == 0) {
			setText("暂无内容，点击重新加载");
		}
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void gone() {
		setVisibility(GONE);
	}
}
