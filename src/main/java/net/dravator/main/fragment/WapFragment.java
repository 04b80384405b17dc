/*
 * Shows a web page in an embedded web view with back, forward and refresh buttons and a loading or
 * retry overlay. The constructor stores the URL, optionally passed through HttpPostHeader.
 * onCreateView builds the widgets, and onActivityCreated hides the bottom bar if asked and starts
 * loadUrl. Link handling keeps navigation inside the view and hands .apk links to the downloader.
 * No network, load errors and error states from the progress listener all switch to a tap-to-retry
 * overlay. An optional vote listener runs on each resume, and page start and end are reported to
 * analytics.
 */
package net.dravator.main.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d0105.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.common.JavaScriptInterface.VoteListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.BaseLocalWebView.WebViewLoadProgressLisenter;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class WapFragment extends BaseFragment implements OnClickListener {

	private BaseLocalWebView localWebView;
	private String linkUrl;
	private RelativeLayout rlBottomLayout;
	private ImageButton ibtnBack, ibtnGo, ibtnRefresh;
	private FrameLayout frameLoadLayout;
	private TextView tvClickLoad;
	private LinearLayout llLoadingLayout;
	private boolean isFirstLoad = true;
	private UIAlertView alertView;
	private boolean isHideBottom;
	private VoteListener voteListener;

	public void setVoteListener(VoteListener voteListener) {
		this.voteListener = voteListener;
	}

	public WapFragment() {

	}

	/**
	 * A hasComParam of 1 passes the URL through HttpPostHeader.getUrlWithParams, and any other
	 * value keeps it unchanged. If isHideBottom is true, the back, forward and refresh bar is
	 * removed once the activity is created.
	 */
	public WapFragment(String linkUrl, boolean isHideBottom, int hasComParam) {
		if (hasComParam == 1) {
			this.linkUrl = HttpPostHeader.getInstance().getUrlWithParams(linkUrl);
		} else {
			this.linkUrl = linkUrl;
		}
		this.isHideBottom = isHideBottom;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wap_detail_fragment, null);
		initWidget(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The widgets exist by now, since onCreateView ran initWidget first.
		if (isHideBottom) {
			rlBottomLayout.setVisibility(View.GONE);
		}
		loadUrl();

	}

	public void initWidget(View v) {
		alertView = (UIAlertView) v.findViewById(R.id.alertView);

		localWebView = (BaseLocalWebView) v.findViewById(R.id.localWebView);

		// Hidden at creation; loadingWeb or cancelProgress makes it visible, and webViewLoadError
		// hides it again.
		localWebView.setVisibility(View.GONE);

		ibtnBack = (ImageButton) v.findViewById(R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);
		ibtnGo = (ImageButton) v.findViewById(R.id.ibtnGo);
		ibtnGo.setOnClickListener(this);
		ibtnRefresh = (ImageButton) v.findViewById(R.id.ibtnRefresh);
		ibtnRefresh.setOnClickListener(this);
		rlBottomLayout = (RelativeLayout) v.findViewById(R.id.rlBottomLayout);
		frameLoadLayout = (FrameLayout) v.findViewById(R.id.frameLoadLayout);
		tvClickLoad = (TextView) v.findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) v.findViewById(R.id.llLoadingLayout);
		localWebView.setWebViewLoadProgressLisenter(new WebViewLoadProgressLisenter() {

			@Override
			public void cancelProgress() {
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void loadState(boolean isError) {
				// A non-error state reloads linkUrl, posted to the view's message queue rather
				// than called inside the callback.
				if (isError) {
					webViewLoadError();
				} else {
					localWebView.post(new Runnable() {

						@Override
						public void run() {

							localWebView.loadUrl(linkUrl);
						}
					});
				}

			}
		});

		localWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only non-empty URLs that keepInApp accepts for this page are acted on: .apk
				// links go to the downloader, tel: links are dropped, and the rest load in this
				// view. Returning true in every case means the WebView never handles a link
				// itself, so rejected links do nothing.
				if (!TextUtils.isEmpty(url) && localWebView.keepInApp(url, linkUrl)) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, getActivity());
					} else if (!url.startsWith("tel:")) {
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops loading any page whose certificate fails validation; the error
				// is only logged.
				handler.cancel();
				Log.v("DEG", error.toString());
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The view is stopped and cleared before the retry overlay appears, so no partial
				// or error page is left behind it.
				view.stopLoading();
				view.clearView();

				webViewLoadError();
			};
		});

		// Exposes a JavaScriptInterface to page scripts under the name jsInterface.
		localWebView.addJavascriptInterface(
				new JavaScriptInterface(getActivity(), this, localWebView), "jsInterface");

	}

	public void loadUrl() {
		// Without a network, the alert and the retry overlay are shown instead of loading; tapping
		// the overlay calls this method again.
		if (UIApplication.application.isHasNetWork()) {
			loadingWeb();
			localWebView.loadUrl(linkUrl);

		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		}
	}

	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);

		llLoadingLayout.setVisibility(View.GONE);

		tvClickLoad.setVisibility(View.VISIBLE);

		// Set on each error, replacing any earlier listener on the overlay.
		frameLoadLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUrl();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Turns JavaScript off for the view when the fragment is destroyed.
		localWebView.getSettings().setJavaScriptEnabled(false);

	}

	/**
	 * Shows the overlay's loading layout over the visible web view and hides the tap-to-retry
	 * text; cancelProgress later hides the overlay.
	 */
	public void loadingWeb() {
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.VISIBLE);

		llLoadingLayout.setVisibility(View.VISIBLE);

		tvClickLoad.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Back, forward and refresh are delegated to BaseLocalWebView.
		if (v.getId() == R.id.ibtnBack) {
			localWebView.beforePage();

		} else if (v.getId() == R.id.ibtnGo) {
			localWebView.nextPage();

		} else if (v.getId() == R.id.ibtnRefresh) {
			localWebView.refresh();

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null unless setVoteListener was called; once set, it is told on every resume, including
		// the first.
		if (voteListener != null) {
			voteListener.userVote();
		}
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}
}
