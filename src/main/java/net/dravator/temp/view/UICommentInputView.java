/*
 * Builds a bar with an EditText that takes the spare width and a send button, and starts it gone.
 * show makes the bar visible, focuses the field, opens the soft keyboard and tells the listener
 * true. back reverses this only while the bar is visible and reports whether it closed anything.
 * Send trims the text and passes it to the listener only if it is not empty. The text stays in the
 * field until the caller calls submitFinish, which clears it and closes the bar. setToUser changes
 * only the hint, switching between a plain comment and a reply to the given user.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The comment input bar: a text field and a send button, hidden until show(). The listener hears
 * when it opens or closes and gets the text to submit.
 */
public class UICommentInputView extends LinearLayout {

	public interface IcommentViewVisiableListener {
		void showState(boolean isShow);

		void submit(String content);
	}

	private IcommentViewVisiableListener listener;
	private EditText etContent;

	public UICommentInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) {
			setBackgroundColor(0xFFF2F2F2);
		}
		etContent = new EditText(context);
		etContent.setHint("写评论...");
		addView(etContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button btnSend = new Button(context);
		btnSend.setText("发送");
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input of only spaces trims to an empty string, so nothing is submitted.
				String content = etContent.getText().toString().trim();
				if (!TextUtils.isEmpty(content) && listener != null) {
					listener.submit(content);
				}
			}
		});
		addView(btnSend);
		setVisibility(GONE);
	}

	public void setCommentViewVisiableListener(IcommentViewVisiableListener listener) {
		this.listener = listener;
	}

	public void setToUser(String toUser) {
		// A null or empty name restores the default comment hint.
		etContent.setHint(TextUtils.isEmpty(toUser) ? "写评论..." : "回复 " + toUser);
	}

	public void show() {
		setVisibility(VISIBLE);
		etContent.requestFocus();
		keyboard().showSoftInput(etContent, 0);
		if (listener != null) {
			listener.showState(true);
		}
	}

	/**
	 * Closes the bar; true when it was open.
	 */
	public boolean back() {
		// When the bar is already hidden, nothing changes and the listener is not called.
		if (getVisibility() != VISIBLE) {
			return false;
		}
		setVisibility(GONE);
		// The keyboard is closed through the field's window token, which the InputMethodManager
		// needs to know which window to act on.
		keyboard().hideSoftInputFromWindow(etContent.getWindowToken(), 0);
		if (listener != null) {
			listener.showState(false);
		}
		return true;
	}

	public void submitFinish() {
		etContent.setText("");
		// Clearing first means the next show starts with an empty field.
		back();
	}

	private InputMethodManager keyboard() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
