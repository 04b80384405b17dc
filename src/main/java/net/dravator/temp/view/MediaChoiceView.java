/*
 * Builds three equal-width buttons and starts hidden. show stores the SysMedia to use and reveals
 * the panel, so it must come before a click on either of the first two buttons. Clicks are
 * dispatched by child index. Index 0 opens the camera, index 1 opens the gallery, and any other
 * index hides the panel. Starting the camera or the gallery does not hide it.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.dravator.temp.media.SysMedia;

/**
 * 选图面板：拍照、相册、取消。
 */
public class MediaChoiceView extends LinearLayout implements View.OnClickListener {

	private SysMedia sysMedia;

	public MediaChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (String word : new String[] { "拍照", "相册", "取消" }) {
			Button button = new Button(context);
			button.setText(word);
			button.setOnClickListener(this);
			// A width of 0 with weight 1 gives each button a third of the row.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		hiden();
	}

	public void show(SysMedia sysMedia) {
		this.sysMedia = sysMedia;
		setVisibility(VISIBLE);
	}

	public void hiden() {
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// The buttons are the only children and are added in label order, so the index identifies
		// the button that was clicked.
		int index = indexOfChild(v);
		if (index == 0) {
			sysMedia.takePhoto();
		} else if (index == 1) {
			sysMedia.pickPhoto();
		} else {
			hiden();
		}
	}
}
