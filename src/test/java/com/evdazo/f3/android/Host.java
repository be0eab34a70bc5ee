package com.evdazo.f3.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.evdazo.f3.stubs.ModuleServer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part for the start and the tests: the module server stand-in, and running the main
 * looper and the background tasks until the screen settles.
 */
public class Host {

	public static void startServer() throws Exception {
		ModuleServer.start("stubs/data");
	}

	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 200 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(10);
		}
	}
}
