/*
 * Covers the app start, the left menu and the home's tabs. The launcher test lets the splash apply
 * the server's init info to appConfing, the skin and the stored preferences. The menu test checks
 * item counts by user level, including a reload from the cache, checks that a page change waits
 * until the menu closes, and checks that a rotation keeps the activity and its page. The tab test
 * adds columns in the editor, checks their order and that a default stays, and checks that a new
 * start builds the same tabs. page flushes the looper once before reading the fragment in
 * mainFrameLayout, and click picks a menu item by its title and then flushes the looper.
 */
package net.dravator.d0105;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.SplashActivity;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start, the home with its sliding menus, its tabs and column editor. */
public class HomeTest extends AppTest {

	@Test
	public void launcherAppliesInitInfoAndOpensHome() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The launcher intent must lead to SplashActivity.
		assertEquals(SplashActivity.class.getName(),
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		// The host is upper-cased so the test can tell that the start writes server.baseUrl()
		// back.
		TempHttpParams.appConfing[0] = server.baseUrl().replace("localhost", "LOCALHOST");
		// The empty city code is expected to become 101010100 after the start.
		TempHttpParams.appConfing[2] = "";
		// Skin 2 is expected to come back as 1 from the init info.
		UIApplication.skinIndex = 2;
		Activity a = start(SplashActivity.class, null);
		waitFor(a::isFinishing);
		assertEquals(FragmentHomeActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(server.baseUrl(), TempHttpParams.appConfing[0]);
		assertEquals("101010100", TempHttpParams.appConfing[2]);
		assertEquals(1, UIApplication.skinIndex);
		SharedPreferencesBase sp = SharedPreferencesBase.getInstance(a);
		// The stored initInfo is JSON that parses back into an InitEntity whose app name is also
		// the home title.
		assertEquals("新闻门户", GsonTools.getObject(sp.getStrParams("initInfo"), InitEntity.class).getAppName());
		assertEquals("新闻门户", sp.getStrParams("homeTitle"));
	}

	@Test
	public void leftMenuByLevelSwitchesPageWhenClosed() {
		ActivityController<FragmentHomeActivity> c = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		FragmentHomeActivity h = c.get();
		AdapterView<?> grid = (AdapterView<?>) h.leftMenuFragment.getView().findViewById(R.id.leftMenu);
		waitFor(() -> grid.getCount() > 0);
		// At the default level there are 12 items and 我的爆料 is not among them. A level-2 user adds
		// it for 13.
		assertEquals(12, titles(grid).size());
		assertFalse(titles(grid).contains("我的爆料"));
		UIApplication.getInstance().setUserModel(GsonTools.getObject("{\"level\":2}", UserModel.class));
		c.pause().resume();
		assertEquals(13, titles(grid).size());
		assertTrue(titles(grid).contains("我的爆料"));
		// Keeping 13 after this reload shows that the level filter also applies to the cached
		// list.
		h.leftMenuFragment.onLoadData(); // the cached list, as on the next start
		assertEquals(13, titles(grid).size());

		TextView title = (TextView) h.findViewById(R.id.mainFragmentView).findViewById(R.id.tvTitle);
		assertTrue(page(h) instanceof NMHomeFragment);
		click(grid, "新闻版块"); // menu shut: the title changes, the page waits for the close
		assertEquals("新闻版块", title.getText().toString());
		assertTrue(page(h) instanceof NMHomeFragment);
		// Opening and then closing the menu carries out the page change that was waiting.
		h.showMenu();
		h.showContent();
		assertTrue(page(h) instanceof NewsPageFragment);
		h.showMenu();
		// A click while the menu is open closes it and switches the page at once.
		click(grid, "要闻");
		assertFalse(h.menu.isMenuShowing());
		assertEquals("要闻", title.getText().toString());
		assertTrue(page(h) instanceof NMTxtNewsFragment);
		Fragment shown = page(h); // turning the device keeps the page
		Configuration turned = new Configuration(h.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same activity and the same fragment instance are expected after the configuration
		// change.
		c.configurationChange(turned);
		assertSame(h, c.get());
		assertSame(shown, page(h));
	}

	@Test
	public void homeTabsAndColumnEditor() {
		FragmentHomeActivity h = start(FragmentHomeActivity.class, null);
		View v = page(h).getView();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) v.findViewById(R.id.tabTVNavigation)).getChildAt(0);
		waitFor(() -> tabs.getChildCount() > 0);
		// These are the default tabs before any edit.
		assertEquals("[要闻, 本地, 快讯]", texts(tabs).toString());
		View btn = v.findViewById(R.id.ibtnCloumns), cols = v.findViewById(R.id.flColumns);
		btn.performClick();
		assertEquals(View.VISIBLE, cols.getVisibility());
		// The column grid is the second child of the editor's first child.
		AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) ((ViewGroup) cols).getChildAt(0)).getChildAt(1);
		click(grid, "瀑布流"); // against the IndexList order
		click(grid, "图说天下");
		click(grid, "要闻"); // a default stays
		btn.performClick();
		assertEquals(View.GONE, cols.getVisibility());
		// The new tabs follow the IndexList order rather than the click order, and 要闻 still
		// appears only once.
		assertEquals("[要闻, 本地, 快讯, 图说天下, 瀑布流]", texts(tabs).toString());
		// The choice is kept in ColumnsHelp, here checked by id 102.
		assertTrue(ColumnsHelp.getInstance().contains("102"));
		View again = page(start(FragmentHomeActivity.class, null)).getView(); // a new start builds the same tabs
		ViewGroup tabs2 = (ViewGroup) ((ViewGroup) again.findViewById(R.id.tabTVNavigation)).getChildAt(0);
		waitFor(() -> tabs2.getChildCount() > 0);
		assertEquals(texts(tabs), texts(tabs2));
	}

	private static Fragment page(FragmentHomeActivity h) {
		// Flushing the looper once lets pending fragment transactions finish before the lookup.
		waitFor(() -> true);
		return h.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout);
	}

	private static List<String> titles(AdapterView<?> grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			out.add(((ShowLinkedModel) grid.getItemAtPosition(i)).getTitle());
		}
		return out;
	}

	private static void click(AdapterView<?> grid, String title) {
		// The position is the title's index among the grid's items, and the looper is flushed
		// afterwards so the click's effects are applied.
		grid.performItemClick(null, titles(grid).indexOf(title), 0);
		waitFor(() -> true);
	}

	static List<String> texts(ViewGroup g) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++) {
			// Every child is cast to TextView, so the group must hold only tab labels.
			out.add(((TextView) g.getChildAt(i)).getText().toString());
		}
		return out;
	}
}
