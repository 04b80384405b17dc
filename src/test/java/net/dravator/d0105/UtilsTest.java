/*
 * Checks ShareUtil, UtilsMethod, UpdateApkVerUtil and LocalAdapter against one bare Activity per
 * test instance. Shares are counted from the test server's request log, read by reflection through
 * HomeScreensTest.field, and downloads are read from the requests queued on the shadow
 * DownloadManager. Both counts are taken relative to what was there before, and each check waits
 * for the count to move.
 */
package net.dravator.d0105;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import java.util.*;

import net.dravator.main.adapter.LocalAdapter;
import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.data.*;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.update.UpdateApkVerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing, UtilsMethod, the update check and the rules of the local list. */
public class UtilsTest extends AppTest {
	/**
	 * JUnit builds a new instance for each test method, so each test gets a fresh Activity.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void shareLogsAndPostsWeChatFriendEveryOtherTime() {
		NewsDetailModel news = GsonTools.getObject(WebNewsTest.detail1008(), NewsDetailModel.class);
		// The counts are taken before sharing so entries logged by earlier tests do not matter.
		int wx = shares("WEIXIN"), sms = shares("SMS");
		// Two WeChat-friend shares must reach the server only once between them.
		share(news, "微信好友");
		share(news, "微信好友");
		waitFor(() -> shares("WEIXIN") == wx + 1);
		share(news, "短信");
		waitFor(() -> shares("SMS") == sms + 1);
		// The WEIXIN count is read again after the SMS share, so a late second WeChat post would
		// fail here.
		assertEquals(wx + 1, shares("WEIXIN"));
		// The SMS share must also write an analytics event that names the news id and the SMS
		// channel label.
		assertTrue(ShadowLog.getLogsForTag("AnalyticsAgent").stream()
				.anyMatch(l -> l.msg.equals("event 008 id=1008 label=短信渠道")));
	}

	/**
	 * Opens the share dialog and clicks the item whose label equals the platform; when nothing
	 * matches, nothing is clicked.
	 */
	private void share(NewsDetailModel news, String platform) {
		ShareUtil.getStance(a).shareNews(news, "1008");
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		for (int i = 0; i < d.getItems().length; i++)
			if (platform.equals(d.getItems()[i].toString()))
				d.clickOnItem(i);
	}

	private int shares(String channel) {
		// Copies the log first so the count runs over a fixed snapshot.
		List<?> logs = List.copyOf((List<?>) HomeScreensTest.field(server, "logs"));
		// Counts exact matches of "Other/SetShare 1008 " followed by the channel.
		return (int) logs.stream().filter(("Other/SetShare 1008 " + channel)::equals).count();
	}

	@Test
	public void setInitInfoFillsSlotsAndSkipMethodOpensOrDownloads() {
		// appConfing is a shared static array, so it is saved here and copied back in finally so
		// later tests see the slots they started with.
		String[] saved = TempHttpParams.appConfing.clone();
		try {
			// Slots 3 and 8 are preset to see which ones setInitInfo keeps and which it clears.
			TempHttpParams.appConfing[3] = "map";
			TempHttpParams.appConfing[8] = "weibo";
			UtilsMethod.setInitInfo(GsonTools.getObject("{appColor:2,appId:7,urlInterface:'http://localhost:1',"
					+ "weatherCityCode:'101210101',weiXinAppId:'wx',baiduMapKey:''}", InitEntity.class));
			// urlInterface gains a trailing slash, appId 7 becomes "7", the weather code fills
			// slot 2, weiXinAppId fills slot 5, slot 3 keeps its preset value, slot 8 is cleared,
			// and appColor sets skinIndex to 2.
			assertEquals("http://localhost:1/", TempHttpParams.appConfing[0]);
			assertEquals("7", TempHttpParams.appConfing[1]);
			assertEquals("101210101", TempHttpParams.appConfing[2]);
			assertEquals("map", TempHttpParams.appConfing[3]);
			assertEquals("wx", TempHttpParams.appConfing[5]);
			assertNull(TempHttpParams.appConfing[8]);
			assertEquals(2, UIApplication.skinIndex);
		} finally {
			System.arraycopy(saved, 0, TempHttpParams.appConfing, 0, saved.length);
		}
		// Registers a launcher activity under a made-up package so the package manager can resolve
		// a launch intent for it.
		ComponentName metro = new ComponentName("com.example.metro", "com.example.metro.Main");
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(metro);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(metro, f);
		UtilsMethod.skipMethod(a, "com.example.metro", null);
		assertEquals(metro, next(a).getComponent());
		// Naming the app's own package must give a toast and start nothing.
		UtilsMethod.skipMethod(a, a.getPackageName(), "");
		assertEquals("亲,您已经在当前应用中！", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		// A package that is not installed queues a download, and the padded URL must arrive
		// trimmed.
		UtilsMethod.skipMethod(a, "com.example.citybus", " " + server.baseUrl() + "img/citybus.apk ");
		assertEquals(server.baseUrl() + "img/citybus.apk", download(0));
	}

	@Test
	public void updateCheckOffersNewVersionAndDownloads() {
		// The update check finds version 1.1 on the server, and the positive button must queue
		// that apk for download.
		new UpdateApkVerUtil().autoUpdateVerCheck(a);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(server.baseUrl() + "img/d0105-1.1.apk", download(0));
	}

	/**
	 * Waits until request i is queued (i + 1 requests in all), then returns its URI.
	 */
	private String download(int i) {
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		waitFor(() -> shadowOf(dm).getRequestCount() == i + 1);
		return shadowOf(shadowOf(dm).getRequest(i)).getUri().toString();
	}

	@Test
	public void localAdapterCountsAndOutOfRangeChildren() {
		// Status 2002 with two areas, and the second area has no appList.
		ArrayList<LocalItemEntity> items = HttpRequestHelper.getList("{status:2002,data:[{areaName:'北京',"
				+ "appList:[{appName:'北京新闻'}]},{areaName:'空'}]}", LocalItemEntity.class);
		LocalAdapter adapter = new LocalAdapter(a);
		// true replaces and false appends: 2 + 2 = 4 groups, then a replace brings it back to 2.
		adapter.addAll(items, true);
		adapter.addAll(items, false);
		assertEquals(4, adapter.getGroupCount());
		adapter.addAll(items, true);
		assertEquals(2, adapter.getGroupCount());
		// An area without appList has no children, and the out-of-range group 2 also reports 0.
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals(0, adapter.getChildrenCount(1));
		assertEquals(0, adapter.getChildrenCount(2));
		assertNotNull(adapter.getChild(0, 0));
		// Out-of-range children and groups must give null rather than throw.
		assertNull(adapter.getChild(0, 1));
		assertNull(adapter.getChild(1, 0));
		assertNull(adapter.getChild(2, 0));
		assertNull(adapter.getGroup(2));
	}
}
