package net.dravator.main.common;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.data.GsonTools;

/**
 * The "jsInterface" object of the wap pages. Page calls come on a background thread, so the
 * activity form posts them to its handler: 1 = the news detail, 3 = the user to reply to.
 */
public class JavaScriptInterface {
	private Handler handler;
	private Fragment fragment;
	private WebView webView;

	/**
	 * Activity form: only the handler is kept. vote() needs the fragment form.
	 */
	public JavaScriptInterface(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/**
	 * Fragment form: the handler is null, so newsDetail and replyUser do nothing. The fragment
	 * must be a WapFragment, since vote() casts it.
	 */
	public JavaScriptInterface(Activity activity, Fragment fragment, WebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@JavascriptInterface
	public void newsDetail(String json) {
		if (handler != null) {
			// The JSON is parsed on the calling thread; the handler gets the parsed object.
			handler.obtainMessage(1, GsonTools.getObject(json, NewsDetailModel.class)).sendToTarget();
		}
	}

	@JavascriptInterface
	public void replyUser(String user) {
		if (handler != null) {
			handler.obtainMessage(3, user).sendToTarget();
		}
	}

	/**
	 * The page asks to vote once the user is back: the fragment's next onResume calls the page's
	 * vote() once.
	 */
	@JavascriptInterface
	public void vote() {
		final WapFragment wapFragment = (WapFragment) fragment;
		wapFragment.setVoteListener(new VoteListener() {
			@Override
			public void userVote() {
				// Cleared before calling the page, so one vote() request runs the page's vote()
				// once.
				wapFragment.setVoteListener(null);
				webView.loadUrl("javascript:vote()");
			}
		});
	}

	public interface VoteListener {
		void userVote();
	}
}
