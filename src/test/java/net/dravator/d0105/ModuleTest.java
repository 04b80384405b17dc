/*
 * Drives the module screens and checks TemplateLogic's routing tables. The screen tests start
 * FragmentActivity with a bundle from data(), which wraps a ShowLinkedModel parsed from JSON, or
 * start NewsPageActivity with plain id and title strings. Each screen test waits with waitFor for
 * the loads to reach the test server's data, then acts on views and reads back, through next(),
 * the intent each action started. The two routing tests run a bare Activity and compare each
 * started intent, and each returned fragment, with a table of expected rows.
 */
package net.dravator.d0105;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.ConventGridFragment;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.GsonTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Module pages, posting a saying, and TemplateLogic's routing of modules and news. */
public class ModuleTest extends AppTest {

	@Test
	public void newsListPagesShowsEmptyAndOpensNews() {
		// Module type 10002 must put an NMTxtNewsFragment in the content frame.
		FragmentActivity a = start(FragmentActivity.class, data(101, "10002", "要闻"));
		assertTrue(frame(a) instanceof NMTxtNewsFragment);
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// The ListView wraps its adapter with header and footer views, so the news rows are
		// counted on the wrapped adapter.
		ListAdapter news = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitFor(() -> news.getCount() == 15);
		// The last position of the outer adapter is the footer, and its first child is the
		// load-more control, which is visible after a full first page of 15 rows.
		View more = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The click loads page two, which adds three rows (15 to 18); the test requires the
		// control to be GONE after that short page.
		more.performClick();
		waitFor(() -> news.getCount() == 18);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(1001, ((NewsModel) news.getItem(0)).getId());
		assertEquals(1018, ((NewsModel) news.getItem(17)).getId());
		// Position 0 of the ListView is a header, so position 1 is the first news row (id 1001),
		// and position 3 is id 1003.
		lv.performItemClick(null, 1, 0);
		Intent i = next(a);
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1001", i.getStringExtra("id"));
		lv.performItemClick(null, 3, 0); // isLink 2: the browser
		i = next(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The browser intent carries the server's wap URL for that news id.
		assertEquals(server.baseUrl() + "wap/1003", i.getDataString());

		// Module 112 yields no rows, so the no-data view must become visible.
		View empty = start(FragmentActivity.class, data(112, "10002", "专题")).findViewById(R.id.uiNotDataView);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void modulePageShowsTitleAndItems() {
		// Type 18002 maps to ConventGridFragment, and the model's title fills the title bar.
		FragmentActivity a = start(FragmentActivity.class, data(127, "18002", "服务大厅"));
		assertEquals("服务大厅", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(frame(a) instanceof ConventGridFragment);
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridView);
		waitFor(() -> grid.getCount() == 6);
		assertEquals("要闻", ((ShowLinkedModel) grid.getItemAtPosition(0)).getTitle());
		// Tapping the first cell starts an activity that carries that cell's id, 101.
		grid.performItemClick(null, 0, 0);
		assertEquals("101", next(a).getStringExtra("id"));
	}

	@Test
	public void sayingPostsTextWithPhoto() {
		// Type 17004 opens the saying list; the count before posting is kept to check the post
		// adds exactly one row.
		FragmentActivity a = start(FragmentActivity.class, data(121, "17004", "每日一句"));
		ListView lv = (ListView) a.findViewById(R.id.listView);
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() > 0);
		int before = rows.getCount();
		// The photo button opens the media choice panel, and its first child starts the camera
		// intent, which gets a result here with an 8x8 bitmap in the "data" extra.
		a.findViewById(R.id.btnPhoto).performClick();
		ViewGroup choice = (ViewGroup) a.findViewById(R.id.mediaChoiceView);
		choice.getChildAt(0).performClick(); // 拍照
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Once the camera result arrives, the preview must show and the choice panel must close.
		View photo = a.findViewById(R.id.ivPhoto);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(View.GONE, choice.getVisibility());
		((TextView) a.findViewById(R.id.etSaying)).setText("雨后的彩虹");
		// Sending posts the text with the photo; the new post must be at index 0 and the preview
		// must be cleared.
		a.findViewById(R.id.btnSend).performClick();
		waitFor(() -> rows.getCount() == before + 1);
		assertEquals(View.GONE, photo.getVisibility());
		Map<?, ?> top = (Map<?, ?>) rows.getItem(0);
		assertEquals("雨后的彩虹", top.get("content"));
		// The image of the post must point to an upload path on the server.
		assertTrue(top.get("imgUrl").toString().contains("/upload/"));
	}

	@Test
	public void sectionPageTabsSwitchPages() {
		Bundle b = new Bundle();
		b.putString("id", "116");
		b.putString("title", "新闻版块");
		NewsPageActivity a = start(NewsPageActivity.class, b);
		assertEquals("新闻版块", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		// The first child of the navigation view holds one TextView per tab, which appear only
		// after the section list loads.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabTVNavigation)).getChildAt(0);
		waitFor(() -> tabs.getChildCount() > 0);
		assertEquals("[要闻, 本地, 快讯, 推荐]", HomeTest.texts(tabs).toString());
		tabs.getChildAt(2).performClick();
		waitFor(() -> true);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		// The tab that was clicked must move the pager to page 2 and take the text colour given
		// here.
		assertEquals(0xFFC62828, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
	}

	@Test
	public void skipToTemplateByModuleType() {
		// Each row reads "type activity fragment": the activity started for style 1 ("-" when
		// none, with "?" appended when its id extra is not "120"), then the simple name of the
		// fragment returned for style 2.
		String[] rows = { "10002 FragmentActivity NMTxtNewsFragment", "10003 FragmentActivity BigImgAndTitleFragment",
				"10004 FragmentActivity BigImgNoTitleFragment", "10007 FragmentActivity NMTxtNewsFragment",
				"10012 FragmentActivity NewsOnlyTitleFragment", "11001 NewsDetailActivity Fragment",
				"11002 NewsContentActivity Fragment", "11003 ShootDetailActivity Fragment", "11004 FragmentActivity WapFragment",
				"13001 FragmentActivity WaterfallFlowFragment", "13002 FragmentActivity PodCastFragment",
				"13003 FragmentActivity SubjectFragment", "13004 FragmentActivity ImgListFragment",
				"14001 FragmentActivity CityFragment", "14002 FragmentActivity ListWithAdvFragment",
				"15001 NewsPageActivity NewsPageFragment", "16001 FragmentActivity MakeHomeNewsFragment",
				"16002 FragmentActivity XianChangListFragment", "17001 FragmentActivity ConvenienceFragment",
				"17002 FragmentActivity PublicOpinionFragment", "17004 FragmentActivity SayingFragment",
				"17005 SettingActivity Fragment", "17007 FragmentActivity ExposureFragment",
				"17008 - SimpleConvenienceFragment", "17009 FragmentActivity MyBaoliaoFragment",
				"18001 FragmentActivity NearbyFragment", "18002 FragmentActivity ConventGridFragment",
				"18008 FragmentActivity SimpleGirdViewFragment", "18009 FragmentActivity ConventListFragment",
				"19001 FragmentActivity BigImgNoTitleFragment", "19002 FragmentActivity BigImgAndTitleFragment",
				"19003 FragmentActivity ThemePhotoFragment", "700001 - NMHomeFragment", "99999 - Fragment" };
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		for (String row : rows) {
			String[] r = row.split(" ");
			ShowLinkedModel m = model(120, r[0], "T");
			// Style 1 always returns a bare Fragment, whatever activity it starts.
			assertEquals(row, Fragment.class, TemplateLogic.skipToTemplate(a, m, 1).getClass());
			Intent i = next(a);
			assertEquals(row, r[1], i == null ? "-" : simple(i) + (i.getStringExtra("id").equals("120") ? "" : "?"));
			assertEquals(row, r[2], TemplateLogic.skipToTemplate(a, m, 2).getClass().getSimpleName());
			// Style 2 must return a fragment without starting any activity.
			assertNull(row, next(a));
		}
		// 20001: another app, downloaded when it is not installed
		TemplateLogic.skipToTemplate(a, GsonTools.getObject("{showModuleType:'20001',outLink:'{\"packageName\":\"com.example.citybus\","
				+ "\"androidUrl\":\"" + server.baseUrl() + "img/citybus.apk\"}'}", ShowLinkedModel.class), 1);
		// The package is not installed, so no activity starts and a toast is checked instead.
		assertNull(next(a));
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skipToDetailByNewsType() {
		// Each row is a NewsModel JSON and the expected text, for example {id:6,moduleType:-1}
		// must open ImageTextActivity with the id passed as mid, and moduleType 0 must fall back
		// to NewsDetailActivity.
		String[] rows = { "{id:1,moduleType:2}|NewsDetailActivity id=1",
				"{id:2,moduleType:2,isLink:1,linkUrl:u2}|WapDetailActivity linkUrl=u2",
				"{id:3,moduleType:4}|NewsContentActivity id=3", "{id:4,moduleType:8}|NewsContentActivity id=4",
				"{id:5,moduleType:16,videoUrl:v5}|video/* v5", "{id:6,moduleType:-1}|ImageTextActivity mid=6",
				"{id:7,moduleType:32,wapUrl:w7}|WapNewsActivity linkUrl=w7 id=7", "{id:8,moduleType:0}|NewsDetailActivity id=8" };
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		for (String row : rows) {
			String[] r = row.split("\\|");
			TemplateLogic.skipToDetail(a, GsonTools.getObject(r[0], NewsModel.class));
			Intent i = next(a);
			// An intent without a component, such as the video one, is described by its MIME type
			// and data URI instead.
			String d = i.getComponent() == null ? i.getType() + " " + i.getDataString() : simple(i);
			// The extras are appended in a fixed order (linkUrl, mid, id) so the built text
			// compares exactly with the row.
			for (String k : new String[] { "linkUrl", "mid", "id" }) {
				d += i.getStringExtra(k) == null ? "" : " " + k + "=" + i.getStringExtra(k);
			}
			assertEquals(row, r[1], d);
		}
	}

	/**
	 * Keeps the text after the last dot; a name without a dot comes back whole, since lastIndexOf
	 * gives -1 and the substring starts at 0.
	 */
	private static String simple(Intent i) {
		String c = i.getComponent().getClassName();
		return c.substring(c.lastIndexOf('.') + 1);
	}

	/**
	 * The content fragment sits in the container with id left_menu_frame.
	 */
	private static Fragment frame(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame);
	}

	/**
	 * The JSON sets id and linkedDataId to the same number and quotes the type as a string, for
	 * example {id:120,linkedDataId:120,showModuleType:'10002',title:'T'}.
	 */
	private static ShowLinkedModel model(int id, String type, String title) {
		return GsonTools.getObject("{id:" + id + ",linkedDataId:" + id + ",showModuleType:'" + type + "',title:'" + title + "'}",
				ShowLinkedModel.class);
	}

	/**
	 * Puts the model under the "data" key, the key these tests use to start FragmentActivity.
	 */
	private static Bundle data(int id, String type, String title) {
		Bundle b = new Bundle();
		b.putSerializable("data", model(id, type, title));
		return b;
	}
}
