/*
 * Starts the app as the launcher would, against a NewsServer started with argument 0, and follows
 * the activity starts until a home activity is up. It then prints the texts the home shows.
 * settled keeps its state in the fields last and same between calls, so it works only when polled
 * repeatedly through waitFor at the 100 ms pace. When the screenshot property is set, the decor
 * view is drawn into a PNG. The home type decides whether the grid titles or the texts of the
 * opened left menu are printed.
 */
package net.dravator.d0105.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.dravator.d0105.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.HomeActivity;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.TempHttpParams;
import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's start (run by RunApp, not by mvn test): launcher, home (-Dhome=grid: the grid home), its texts, a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	@Test
	public void launch() throws Exception {
		long t0 = System.currentTimeMillis();
		// Slot 0 of appConfing is set to the server's base URL before any activity starts, so
		// requests go to that server.
		TempHttpParams.appConfing[0] = NewsServer.start(0).baseUrl();
		// Only -Dhome=grid sets the grid home; any other value or no value leaves it false.
		Appconfig.gridHome = "grid".equals(System.getProperty("home"));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = start(intent);
		// Follow the started activities (the splash opens a home) until a home is up.
		for (int i = 0; i < 5 && !(activity instanceof FragmentHomeActivity || activity instanceof HomeActivity); i++) {
			Activity from = activity;
			// peek leaves the intent queued so getNextStartedActivity can take it next; after 5
			// hops the loop stops on whatever activity it reached.
			waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 15000);
			activity = start(shadowOf(from).getNextStartedActivity());
		}
		final Activity home = activity;
		waitFor(() -> settled(home), 30000);
		List<String> texts = texts(home.getWindow().getDecorView(), new ArrayList<String>());
		String file = System.getProperty("screenshot");
		if (file != null) {
			View decor = home.getWindow().getDecorView();
			// The bitmap takes the decor's laid-out size.
			Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value 100 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println("[run] home screen, visible texts:");
		for (String t : texts) {
			System.out.println("  " + t);
		}
		if (home instanceof HomeActivity) {
			// On the grid home, btnBack carries the weather text.
			System.out.println("[run] grid home, weather: " + ((TextView) home.findViewById(R.id.btnBack)).getText());
			System.out.println("[run] grid:");
			Adapter grid = ((GridView) home.findViewById(R.id.mainView)).getAdapter();
			for (int i = 0; i < grid.getCount(); i++) {
				System.out.println("  " + ((ShowLinkedModel) grid.getItem(i)).getTitle());
			}
		} else {
			((FragmentHomeActivity) home).showMenu();
			waitFor(() -> settled(home), 10000);
			System.out.println("[run] left menu:");
			for (String t : texts(((FragmentHomeActivity) home).leftMenuFragment.getView(), new ArrayList<String>())) {
				System.out.println("  " + t);
			}
		}
		if (file != null) {
			System.out.println("[run] screenshot written to " + file);
		}
		// Milliseconds divided by 1000.0 give seconds with a fraction, for example 12345 ms prints
		// 12.345 s.
		System.out.println("[run] OK in " + (System.currentTimeMillis() - t0) / 1000.0 + " s");
	}

	private Activity start(Intent intent) throws Exception {
		System.out.println("[run] launching " + intent.getComponent().getClassName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * The last snapshot and a count of equal snapshots in a row, kept between settled calls.
	 */
	private List<String> last;
	private int same;

	/** True once the visible texts have stayed the same for a second. */
	private boolean settled(Activity a) {
		List<String> now = texts(a.getWindow().getDecorView(), new ArrayList<String>());
		// Any change resets the count to 0, and the first call compares with null, so ten
		// unchanged polls are needed after the last change.
		same = now.equals(last) ? same + 1 : 0;
		last = now;
		return same >= 10;
	}

	private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// do-while idles the main looper at least once even if done is already true; at the
		// deadline it just returns, so callers go on with what they have.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	private static List<String> texts(View v, List<String> out) {
		// A view that is not shown ends its whole subtree.
		if (!v.isShown()) {
			return out;
		}
		// Keeps only non-empty TextViews that have some area visible on screen.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			// Ids whose top byte is 0x7f belong to the app's own package, so only they get a
			// resource entry name; other ids get none.
			String id = v.getId() >>> 24 == 0x7f ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
			out.add(v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			// Children are visited in order, depth first, so texts come out in layout order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
