package net.dravator.d0105.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric: mvn -q test-compile exec:java [-Dhome=grid] [-Dscreenshot=file.png] */
public class RunApp {
	public static void main(String[] args) {
		// Set before the run starts so Robolectric instruments the Android jars itself instead of
		// using preinstrumented ones.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(LaunchScreen.class);
		for (Failure f : result.getFailures()) {
			System.out.println("[run] FAILED: " + f.getTrace());
		}
		// Exit status is 0 only when every test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
