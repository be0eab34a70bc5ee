package com.evdazo.f3.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.stubs.ModuleServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part for the tests: the module server stand-in on the tests' own small data, and
 * launching screens and running the main looper and the background tasks until they settle.
 */
public class Host {

	public static void startServer() throws Exception {
		// Serves the tests' data from src/test/data to the screens' requests.
		ModuleServer.start("src/test/data");
	}

	/**
	 * Runs the main looper until, over several checks 50 ms apart in real time (long enough for a
	 * task just handed to the pool to start), no background task is active or queued and the main
	 * looper has nothing due within the next second; gives up after a few seconds.
	 */
	public static void settle() throws InterruptedException {
		// AsyncTask's pool is a ThreadPoolExecutor, so its queue and its active count can be read.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		int quiet = 0;
		// Six quiet checks in a row end the wait. Any busy check resets the count to 0.
		for (int i = 0; i < 200 && quiet < 6; i++) {
			// Runs due main-looper work, including the results that background tasks post back.
			looper.idleFor(Duration.ofMillis(100));
			Duration next = looper.getNextScheduledTaskTime();
			// Zero means nothing is scheduled. Work more than a second away does not hold up the
			// wait.
			boolean due = !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 1000;
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !due ? quiet + 1 : 0;
			// A real sleep, so that pool threads can run and pick up newly queued tasks.
			Thread.sleep(50);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
		// setup() takes the screen through create, start and resume before the wait.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Launches the screen that from started last, which must be of the given type.
	 */
	public static <T extends Activity> T launchNext(Activity from, Class<T> type) throws Exception {
		// getNextStartedActivity takes the intent off the list, so each started screen is launched
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/**
	 * Saves a user the way a sign-in would, without asking the server.
	 */
	public static void signIn(String msisdn, String userId) {
		PreferencesManager manager = new PreferencesManager(RuntimeEnvironment.getApplication());
		manager.savePreference(PreferencesManager.USER_ID, msisdn);
		manager.savePreference(PreferencesManager.USER_NEW_ID, userId);
	}
}
