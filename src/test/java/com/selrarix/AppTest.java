/*
 * Base for the Robolectric tests. Before each test it resets the services' static sign-in state,
 * tests start the activity through start, and the activity is torn down after each test. settle is
 * how tests wait for work the app runs off the main thread.
 */
package com.selrarix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part: starts the app's activity as Android would and runs its posted and
 * background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<Activity> mController;
	protected Activity mActivity;

	@Before
	public void resetServices() {
		// These statics outlive a single test; without this reset, one test's sign-in would carry
		// into the next.
		GoogleApiClient.sSignedIn = false;
		AmazonGamesClient.sNotReady = null;
		AmazonGamesClient.sClient = null;
	}

	/**
	 * Creates, starts and resumes the activity, then lets the OBB verification and the services'
	 * posted work finish.
	 */
	protected Activity start() {
		mController = Robolectric.buildActivity(Activity.class).create().start().resume();
		mActivity = mController.get();
		settle();
		return mActivity;
	}

	/**
	 * Waits for the app's background work, which runs on real threads, then runs what it posted to
	 * the main thread.
	 */
	protected static void settle() {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs its tasks one at a time and in order, so this latch trips only
		// after every task queued before it has finished. The ten-second limit fails the test
		// instead of hanging it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void finish() {
		// mController is cleared below, so after a test has already called finish, this second
		// call does nothing.
		if (mController != null)
			mController.pause().stop().destroy();
		mController = null;
	}
}
