/*
 * Hosts the game on Android. Creating it records the static instance, starts Input and runs the
 * OBB verification. The social and cloud services are chosen by device maker only when that
 * verification calls obbVerificationDone, so getSocial and getCloud return null until then.
 * Resume, pause and activity results go to each registered StateListener after the base class has
 * handled them, and run posts work to the main thread.
 */
package com.selrarix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selrarix.obb.Verification;

import java.util.ArrayList;

public class Activity extends android.app.Activity implements Verification.CompletionHandler {

	static {
		// Runs when the class is first used, so the native library is loaded before any instance
		// is created and onCreate runs.
		System.loadLibrary("selrarix");
	}

	/**
	 * Told of the activity's resume, pause and results. Each method does nothing unless
	 * overridden.
	 */
	public static class StateListener {
		public void onResume() {
		}

		public void onPause() {
		}

		public void onActivityResult(int request, int response, Intent data) {
		}
	}

	private static final String SAVE_NAME = "save00";

	/**
	 * Set in onCreate and never cleared here, so Get returns null before the first create and the
	 * latest created activity after it.
	 */
	private static Activity inst;

	private final ArrayList<StateListener> mStateListeners = new ArrayList<StateListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Social mSocial;
	private Cloud mCloud;

	public static Activity Get() {
		return inst;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inst = this;
		Util.log("Starting version " + getAppVersionName());
		Input.init();
		// The verification reports back through obbVerificationDone on this activity, and that is
		// where the services are created.
		new Verification(this, this).execute();
	}

	@Override
	public void obbVerificationDone() {
		// The social service comes first: the Google Play cloud reaches its client through it.
		if (Build.MANUFACTURER.equals("Amazon")) {
			mSocial = new com.selrarix.social.Amazon();
			mCloud = new com.selrarix.cloud.Amazon(SAVE_NAME);
		} else {
			mSocial = new com.selrarix.social.GooglePlay();
			mCloud = new com.selrarix.cloud.GooglePlay(SAVE_NAME);
		}
		Util.log("OBB verified, services: " + mSocial.getClass().getName() + ", " + mCloud.getClass().getName());
	}

	public Social getSocial() {
		return mSocial;
	}

	public Cloud getCloud() {
		return mCloud;
	}

	public void addStateListener(StateListener listener) {
		mStateListeners.add(listener);
	}

	public void removeStateListener(StateListener listener) {
		mStateListeners.remove(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners run in the order they were added. Adding or removing a listener from inside a
		// callback makes this for-each over the ArrayList throw ConcurrentModificationException.
		for (StateListener listener : mStateListeners)
			listener.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (StateListener listener : mStateListeners)
			listener.onPause();
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		for (StateListener listener : mStateListeners)
			listener.onActivityResult(request, response, data);
	}

	@Override
	protected void onDestroy() {
		Input.purge();
		Util.log("Destroyed");
		super.onDestroy();
	}

	/**
	 * Posts to the main thread, so the runnable runs later even when called from it.
	 */
	public void run(Runnable runnable) {
		mHandler.post(runnable);
	}

	public String getAppVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// With null here, the start log reads "Starting version null".
			return null;
		}
	}

	public boolean isIntentSupported(Intent intent) {
		return intent.resolveActivity(getPackageManager()) != null;
	}

	public int getMaxTouchPoints() {
		PackageManager pm = getPackageManager();
		// Checked from the richest feature down, because a device that reports a richer touch
		// feature also reports the lesser ones. A multitouch screen without jazzhand gives 2.
		if (pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND))
			return 5;
		if (pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH))
			return 2;
		if (pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))
			return 1;
		return 0;
	}
}
