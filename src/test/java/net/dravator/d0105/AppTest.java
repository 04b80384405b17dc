/*
 * Robolectric base for the app's tests. Before each test it starts the in-process NewsServer if
 * the static field holds none yet, points appConfing[0] at it, and resets the app id, skin, change
 * flag, home style and grid setting. waitFor idles the main looper repeatedly until a condition
 * holds or 10 seconds pass. start builds an activity with optional extras through setup, and next
 * reads the intent of an activity it started.
 */
package net.dravator.d0105;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;
import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the news server stand-in in-process, the app's settings reset, looper waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static NewsServer server;

	@Before
	public void resetApp() {
		if (server == null) {
			// The server is kept in a static field, so later tests in the same runtime reuse it
			// instead of starting another.
			server = NewsServer.start(0);
		}
		// Tests expect requests to reach the in-process server, so its base URL replaces the
		// configured one.
		TempHttpParams.appConfing[0] = server.baseUrl();
		TempHttpParams.appConfing[1] = "1";
		UIApplication.skinIndex = 1;
		UIMainApplication.isChangeApp = false;
		Appconfig.homeStyle = Appconfig.HomeStyle.NMATION;
		Appconfig.gridHome = false;
	}

	/** Idles the main looper until done holds (the server answers on background threads). */
	protected static void waitFor(BooleanSupplier done) {
		// The deadline is 10 seconds of wall time, roughly 500 rounds of a 20 ms sleep plus
		// idling.
		long end = System.currentTimeMillis() + 10000;
		do {
			// Idling runs the tasks queued on the main looper, including those posted from
			// background threads after their work ends.
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after idling, so waitFor(() -> true) idles once and then
			// returns.
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		// The test fails if the condition is still false at the deadline.
		throw new AssertionError("timed out");
	}

	protected static <T extends Activity> T start(Class<T> cls, Bundle extras) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup drives the activity through creation, start, resume and becoming visible before it
		// is returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that a started, or null. */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
