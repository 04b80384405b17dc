/*
 * Drives the home screens against the news server: the grid home with banner, weather and the
 * level-2 extra item, the local-apps list with search and app switching, the location prompt that
 * offers a switch, and the double back press with sign-out on destroy. Several tests change
 * TempHttpParams.appConfing, so each test restores the copy taken when its instance was created.
 * Helpers build a UserModel of a given level from JSON, read ShowLinkedModel ids from the mainView
 * grid, and read private fields by reflection.
 */
package net.dravator.d0105;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import java.lang.reflect.Field;
import java.util.*;

import net.dravator.main.activity.*;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.Appconfig;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.data.*;
import net.dravator.temp.file.SharedPreferencesBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The grid home, local apps, the location prompt and leaving the home. */
public class HomeScreensTest extends AppTest {
	/**
	 * JUnit creates a new instance for each test, so this copy is taken before that test's
	 * resetApp runs.
	 */
	private final String[] saved = TempHttpParams.appConfing.clone();

	@After
	public void restore() {
		System.arraycopy(saved, 0, TempHttpParams.appConfing, 0, saved.length);
	}

	@Test
	public void gridHomeFromStartShowsBannerGridWeatherAndVipToLevel2() {
		// With gridHome set, the splash screen is expected to open HomeActivity.
		Appconfig.gridHome = true;
		Activity splash = start(SplashActivity.class, null);
		// The splash finishes on its own once its work is done, so the test polls until it does.
		waitFor(splash::isFinishing);
		Intent home = next(splash);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, home).setup();
		HomeActivity a = c.get();
		LargeSlideControl adv = a.findViewById(R.id.adv);
		TextView left = a.findViewById(R.id.btnBack);
		// The grid, the banner and the weather label load separately, so all three are awaited
		// together.
		waitFor(() -> grid(a).size() > 0 && adv.getAlAdvertinfos() != null && left.getText().length() > 0);
		assertEquals(Arrays.asList(106, 107, 108, 109), ids(adv.getAlAdvertinfos()));
		// These are the grid ids without a level-2 user. At level 2, item 125 appears between 119
		// and 127.
		List<Integer> noVip = Arrays.asList(134, 101, 102, 116, 111, 121, 126, 119, 127, 128, 109, 123);
		assertEquals(noVip, grid(a));
		assertEquals("18~26℃", left.getText().toString());
		// The weather icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.weather_qing, shadowOf(left.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(View.VISIBLE, left.getVisibility());
		// A click on the weather label opens LocalActivity.
		left.performClick();
		assertEquals(LocalActivity.class.getName(), next(a).getComponent().getClassName());
		UIApplication.application.setUserModel(user(2));
		// Pausing and resuming makes the home rebuild its grid for the new user level.
		c.pause().resume();
		assertEquals(Arrays.asList(134, 101, 102, 116, 111, 121, 126, 119, 125, 127, 128, 109, 123), grid(a));
		Appconfig.homeStyle = Appconfig.HomeStyle.ADVROTATION; // its grid: the same non-VIP rule
		FragmentHomeActivity h = start(FragmentHomeActivity.class, null);
		waitFor(() -> grid(h).size() > 0);
		assertEquals(noVip, grid(h));
	}

	@Test
	public void localListsSearchesAndSwitchesApp() {
		// Opens the local-apps screen, checks its two groups, searches with blank and real text,
		// and switches the app by a list click.
		LocalActivity a = start(LocalActivity.class, null);
		ExpandableListView list = a.findViewById(R.id.listView);
		ListView apps = a.findViewById(R.id.applistView);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals(View.VISIBLE, list.getVisibility());
		// getChild(1, 1) is the second app of the second group.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("杭州地铁", ((LocalAppEntity) list.getExpandableListAdapter().getChild(1, 1)).getAppName());
		TextView et = a.findViewById(R.id.etSearch);
		View btn = a.findViewById(R.id.btnSearch);
		// Text of only spaces starts no search, so the button stays enabled.
		et.setText("  ");
		btn.performClick();
		assertTrue(btn.isEnabled());
		et.setText("公交");
		btn.performClick();
		// The button is disabled while the search request runs and is enabled again when it ends.
		assertFalse(btn.isEnabled());
		waitFor(() -> btn.isEnabled());
		assertEquals(View.VISIBLE, apps.getVisibility());
		assertEquals(1, apps.getAdapter().getCount());
		assertEquals("北京公交", ((LocalAppEntity) apps.getAdapter().getItem(0)).getAppName());
		// No toast is expected after this successful search.
		assertNull(ShadowToast.getTextOfLatestToast());
		et.setText("");
		list.expandGroup(1);
		// Group 0 is collapsed, so flat position 0 is its header, 1 is group 1's header and 2 is
		// group 1's first child.
		list.performItemClick(null, 2, 0); // 杭州's first app
		// The app switch finishes asynchronously and sets this flag when it is done.
		waitFor(() -> UIMainApplication.isChangeApp);
		// After the switch, the app id, city code, skin and stored home title all belong to the
		// new app.
		assertEquals("2", TempHttpParams.appConfing[1]);
		assertEquals("101210101", TempHttpParams.appConfing[2]);
		assertEquals(2, UIApplication.skinIndex);
		assertEquals("区县新闻", SharedPreferencesBase.getInstance(a).getStrParams("homeTitle"));
	}

	@Test
	public void locationFixOffersAndSwitchesApp() {
		// Makes the geocoder inside the activity's location helper return a 杭州市 address for the
		// next GPS fix, then waits for the switch prompt.
		FragmentHomeActivity a = start(FragmentHomeActivity.class, null);
		Object util = field(a, "locationUtil");
		Address ad = new Address(Locale.CHINA);
		ad.setLocality("杭州市");
		ad.setAdminArea("浙江");
		// The geocoder is reached by reflection through two private fields, so a renamed field
		// makes this test fail.
		shadowOf((Geocoder) field(util, "geocoder")).setFromLocation(Arrays.asList(ad));
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(30.3);
		loc.setLongitude(120.2);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		// The message is checked as well as the dialog, so that any other dialog does not end the
		// wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "是否切换到区县新闻".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TextView title = a.findViewById(R.id.tvTitle);
		Adapter menu = ((GridView) a.findViewById(R.id.leftMenu)).getAdapter();
		// Confirming loads the new app, so the test waits until both the title and the second menu
		// item (id 201) have changed.
		waitFor(() -> "区县新闻".equals(title.getText().toString()) && menu.getCount() > 1
				&& ((ShowLinkedModel) menu.getItem(1)).getId() == 201);
		assertEquals("2", TempHttpParams.appConfing[1]);
		assertEquals("101210101", TempHttpParams.appConfing[2]);
	}

	@Test
	public void backTwiceExitsAndDestroySignsOutLevel2() {
		// Checks the double back press and what destroying the home does to the stored user for
		// levels 2 and 1.
		ActivityController<FragmentHomeActivity> c = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		FragmentHomeActivity a = c.get();
		SharedPreferencesBase sp = SharedPreferencesBase.getInstance(a);
		sp.saveParams("initInfo", "{}");
		sp.saveParams("userName", "张三");
		UIApplication.application.setUserModel(user(2));
		ExitAppEvent.exit();
		// Robolectric's SystemClock.sleep moves its clock forward, so more than two seconds
		// separate this point from anything earlier and the next press counts as a first press.
		SystemClock.sleep(2001);
		// The first press is consumed and only shows the toast.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// A second press within the window finishes the activity and clears the stored initInfo.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals("", sp.getStrParams("initInfo"));
		// Destroying the home with a level-2 user clears the user and the saved userName.
		c.destroy();
		assertNull(UIApplication.application.getUserModel());
		assertEquals("", sp.getStrParams("userName"));
		// A level-1 user survives a destroy, along with its stored name.
		UserModel one = user(1);
		UIApplication.application.setUserModel(one);
		sp.saveParams("userName", "李四");
		Robolectric.buildActivity(FragmentHomeActivity.class).setup().destroy();
		assertSame(one, UIApplication.application.getUserModel());
		assertEquals("李四", sp.getStrParams("userName"));
	}

	private static UserModel user(int level) {
		// The level is spliced into the JSON, so user(2) parses {"level":2,"userName":"u"}.
		return GsonTools.getObject("{\"level\":" + level + ",\"userName\":\"u\"}", UserModel.class);
	}

	private static List<Integer> grid(Activity a) {
		// The grid's adapter items are read in order, so the returned ids follow the on-screen
		// order.
		Adapter grid = ((GridView) a.findViewById(R.id.mainView)).getAdapter();
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++)
			items.add(grid.getItem(i));
		return ids(items);
	}

	private static List<Integer> ids(List<Object> items) {
		List<Integer> ids = new ArrayList<>();
		for (Object o : items)
			ids.add(((ShowLinkedModel) o).getId());
		return ids;
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField finds only fields declared on the object's own class, not inherited
			// ones.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Reflection errors become assertion failures, so the test fails with the cause
			// attached.
			throw new AssertionError(e);
		}
	}
}
