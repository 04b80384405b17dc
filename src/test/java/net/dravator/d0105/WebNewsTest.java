/*
 * Drives WapNewsActivity and the web page fragment against the test server, calling the WebView
 * clients' callbacks by hand through ShadowWebView. The news test passes the detail JSON through
 * the page's JavaScript bridge, then goes through like, favourite, comment, font size and share.
 * It reads each outcome from the alert view through alert(), from toasts or from drawable resource
 * ids. The fragment test covers loading, failure, retry, the history buttons and where links open.
 */
package net.dravator.d0105;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.HashMap;

import net.dravator.main.activity.*;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web news detail and the web page fragment. */
public class WebNewsTest extends AppTest {

	@Test
	public void wapNewsLikesFavouritesCommentsFontsAndShares() {
		JsonObject detail = GsonTools.getObject(detail1008(), JsonObject.class);
		Bundle b = new Bundle();
		b.putString("id", "1008");
		b.putString("title", "详情");
		b.putBoolean("isNeedComment", true);
		// The detail's wapUrl is passed as linkUrl, and the activity must load it first.
		b.putString("linkUrl", detail.get("wapUrl").getAsString());
		WapNewsActivity a = start(WapNewsActivity.class, b);
		WebView web = a.findViewById(R.id.localWebView);
		ShadowWebView sw = shadowOf(web);
		assertEquals(server.baseUrl() + "wap/1008", sw.getLastLoadedUrl());
		// newsDetailAction is read by reflection so the test waits for the detail request to
		// finish before going on.
		BaseAction load = (BaseAction) HomeScreensTest.field(a, "newsDetailAction");
		waitFor(() -> load.getData() != null);
		((JavaScriptInterface) sw.getJavascriptInterface("jsInterface")).newsDetail(detail.toString());
		TextView up = a.findViewById(R.id.tvUpNum);
		View ibtnUp = a.findViewById(R.id.ibtnUp);
		// The wait for isEnabled covers the like request in flight; the count then shows upNum +
		// 1, so 5 would become 6.
		ibtnUp.performClick();
		waitFor(() -> ibtnUp.isEnabled());
		assertEquals(detail.get("upNum").getAsInt() + 1 + "", up.getText().toString());
		assertEquals("点赞成功", alert(a));
		// A second like is refused with a toast.
		ibtnUp.performClick();
		assertEquals("您已经赞过了！", ShadowToast.getTextOfLatestToast());
		View fav = a.findViewById(R.id.ibtnCollection);
		// Favourite toggles, and the background switches between collection and collection_null
		// with each result.
		fav.performClick();
		waitFor(() -> "收藏成功".equals(alert(a)));
		assertEquals(R.drawable.collection, shadowOf(fav.getBackground()).getCreatedFromResId());
		fav.performClick();
		waitFor(() -> "已取消收藏".equals(alert(a)));
		assertEquals(R.drawable.collection_null, shadowOf(fav.getBackground()).getCreatedFromResId());
		a.findViewById(R.id.ibtnInput).performClick();
		ViewGroup input = a.findViewById(R.id.uiCommentView);
		assertEquals(View.VISIBLE, input.getVisibility());
		((TextView) input.getChildAt(0)).setText("写得好");
		input.getChildAt(1).performClick();
		waitFor(() -> "评论成功".equals(alert(a)));
		assertEquals(View.GONE, input.getVisibility());
		View font = a.findViewById(R.id.ibtnFont);
		// Each press runs fontSize in the page, first 18 and then 20, and swaps the button's
		// background from font_add_click to font_jian_click.
		font.performClick();
		assertEquals("javascript:fontSize(18)", sw.getLastLoadedUrl());
		assertEquals(R.xml.font_add_click, shadowOf(font.getBackground()).getCreatedFromResId());
		font.performClick();
		assertEquals("javascript:fontSize(20)", sw.getLastLoadedUrl());
		assertEquals(R.xml.font_jian_click, shadowOf(font.getBackground()).getCreatedFromResId());
		a.findViewById(R.id.ibtnShare).performClick();
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/a.apk"); // another site: the browser
		// An apk link on another site must not be queued for download; it opens in the browser.
		assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertEquals("http://example.com/a.apk", next(a).getDataString());
	}

	@Test
	public void wapFragmentLoadsFailsReloadsAndNavigates() {
		HashMap<String, Object> p = new HashMap<>();
		p.put("action", "General/GetShowByKey");
		p.put("key", "IndexFlash");
		Bundle b = new Bundle();
		// Item 3 of the IndexFlash list from the server supplies the model for the page.
		b.putSerializable("data", HttpRequestHelper.getShowLinkedModelList(p).get(3));
		FragmentActivity a = start(FragmentActivity.class, b);
		WebView web = a.findViewById(R.id.localWebView);
		ShadowWebView sw = shadowOf(web);
		// The loaded URL must carry the appId query added to the server's wap link.
		String url = server.baseUrl() + "wap/1002?appId=1";
		assertEquals(url, sw.getLastLoadedUrl());
		View frame = a.findViewById(R.id.frameLoadLayout), retry = a.findViewById(R.id.tvClickLoad);
		// Progress 100 must hide the loading frame and show the WebView.
		sw.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, frame.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		// Error -2 must show the retry text and hide the WebView.
		sw.getWebViewClient().onReceivedError(web, -2, "offline", url);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		web.loadUrl("about:blank"); // so the reload shows
		// Tapping the frame must reload the same URL and hide the retry text again.
		frame.performClick();
		assertEquals(url, sw.getLastLoadedUrl());
		assertEquals(View.GONE, retry.getVisibility());
		// Two history entries let back and forward each run exactly once, and refresh once.
		sw.pushEntryToHistory(url);
		sw.pushEntryToHistory(server.baseUrl() + "wap/1003");
		a.findViewById(R.id.ibtnBack).performClick();
		a.findViewById(R.id.ibtnGo).performClick();
		a.findViewById(R.id.ibtnRefresh).performClick();
		assertEquals(1, sw.getGoBackInvocations());
		assertEquals(1, sw.getGoForwardInvocations());
		assertEquals(1, sw.getReloadInvocations());
		// A link on the same server stays in the WebView.
		sw.getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "wap/1003");
		assertEquals(server.baseUrl() + "wap/1003", sw.getLastLoadedUrl());
		sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/"); // another site: the browser
		// The last loaded URL is unchanged, so the other site went only to the browser.
		assertEquals(server.baseUrl() + "wap/1003", sw.getLastLoadedUrl());
		assertEquals("http://example.com/", next(a).getDataString());
	}

	/**
	 * Fetches detail 1008 directly through HttpRequestHelper and returns it as JSON text;
	 * UtilsTest shares it.
	 */
	static String detail1008() {
		HashMap<String, Object> p = new HashMap<>();
		p.put("action", "News/GetNewsDetail");
		p.put("id", "1008");
		return HttpRequestHelper.getData(HttpRequestHelper.request(p), JsonObject.class).toString();
	}

	/**
	 * Returns the text of the first TextView inside the alert view, or null when there is none.
	 */
	private static String alert(Activity a) {
		ViewGroup g = a.findViewById(R.id.alertView);
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i) instanceof TextView)
				return ((TextView) g.getChildAt(i)).getText().toString();
		return null;
	}
}
