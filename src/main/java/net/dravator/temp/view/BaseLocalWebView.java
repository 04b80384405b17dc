package net.dravator.temp.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import net.dravator.temp.data.TempHttpParams;

/**
 * WebView with JavaScript on. Tells its listener when a page has finished loading (through its
 * WebChromeClient) and when a load failed (through its default WebViewClient), and calls the
 * page's JavaScript functions.
 */
public class BaseLocalWebView extends WebView {

	/**
	 * cancelProgress comes when a load reaches 100 percent. loadState(true) comes when the
	 * WebViewClient reports an error.
	 */
	public interface WebViewLoadProgressLisenter {
		void cancelProgress();

		void loadState(boolean isLoadFaile);
	}

	private WebViewLoadProgressLisenter progressLisenter;

	public BaseLocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the 100 percent step is passed on; earlier progress is dropped.
				if (newProgress == 100 && progressLisenter != null) {
					progressLisenter.cancelProgress();
				}
			}
		});
		setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (progressLisenter != null) {
					progressLisenter.loadState(true);
				}
			}
		});
	}

	public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter lisenter) {
		this.progressLisenter = lisenter;
	}

	/**
	 * Whether url stays in this view, beside its jsInterface: it is on the host of start, the page
	 * the app opened, or of the news server. A web page of another host opens in the browser.
	 */
	public boolean keepInApp(String url, String start) {
		Uri uri = Uri.parse(url);
		// Hosts match case-insensitively. A url without a host, such as a javascript: one, is
		// never kept.
		String host = uri.getHost();
		if (host != null && (host.equalsIgnoreCase(Uri.parse(start).getHost())
				|| host.equalsIgnoreCase(Uri.parse(TempHttpParams.appConfing[0]).getHost()))) {
			return true;
		}
		// Only urls starting with "http" go to the browser; other schemes just return false.
		if (url.startsWith("http")) {
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		return false;
	}

	public void loadCache(boolean cache) {
		// false loads from the network only, ignoring the cache.
		getSettings().setCacheMode(cache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
	}

	/**
	 * Runs "javascript:function(args)"; the args are passed only when hasParams is true. Strings
	 * are quoted, other values written as they print.
	 */
	public void callJsMethod(String function, boolean hasParams, List<Object> args) {
		StringBuilder js = new StringBuilder("javascript:").append(function).append('(');
		// With hasParams false the args are ignored and the function gets none.
		if (hasParams && args != null) {
			for (int i = 0; i < args.size(); i++) {
				Object arg = args.get(i);
				// Only single quotes are escaped: show, true, [1, "it's"] gives
				// javascript:show(1,'it\'s').
				js.append(i > 0 ? "," : "").append(arg instanceof String
						? "'" + ((String) arg).replace("'", "\\'") + "'" : String.valueOf(arg));
			}
		}
		loadUrl(js.append(')').toString());
	}

	public void beforePage() {
		if (canGoBack()) {
			goBack();
		}
	}

	public void nextPage() {
		if (canGoForward()) {
			goForward();
		}
	}

	public void refresh() {
		reload();
	}
}
