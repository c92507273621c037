package com.selrarix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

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
		GoogleApiClient.sSignedIn = false;
		AmazonGamesClient.sNotReady = null;
	}

	/**
	 * Creates, starts and resumes the activity, then waits until the OBB verification is done and
	 * the services' posted work has run.
	 */
	protected Activity start() {
		mController = Robolectric.buildActivity(Activity.class).create().start().resume();
		mActivity = mController.get();
		settle(() -> mActivity.getSocial() != null);
		return mActivity;
	}

	/**
	 * Runs the main thread's posted work until done holds; background work runs on real threads.
	 */
	protected static void settle(BooleanSupplier done) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("the app's work did not finish");
	}

	@After
	public void finish() {
		if (mController != null)
			mController.pause().stop().destroy();
		mController = null;
	}
}
