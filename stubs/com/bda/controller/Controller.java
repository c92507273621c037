// Stand-in for the MOGA controller library (not the real one): the device's state is what a
// run sets in its fields, as the controller would report it.
package com.bda.controller;

import android.content.Context;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Controller {
	public static final int STATE_CONNECTION = 1;
	public static final int STATE_CURRENT_PRODUCT_VERSION = 4;
	public static final int ACTION_CONNECTED = 1;
	public static final int ACTION_CONNECTING = 2;
	public static final int ACTION_VERSION_MOGAPRO = 1;

	/** 0 disconnected, 1 connected, 2 connecting. */
	public int mConnection = 0;
	/** 0 MOGA, 1 MOGA Pro. */
	public int mProductVersion = 0;
	public final Set<Integer> mHeldKeys = new HashSet<Integer>();
	public final Map<Integer, Float> mAxes = new HashMap<Integer, Float>();
	public boolean mInitialized = false;
	public boolean mResumed = false;

	public static Controller getInstance(Context context) {
		return new Controller();
	}

	public boolean init() {
		mInitialized = true;
		return true;
	}

	public void exit() {
		mInitialized = false;
	}

	public void onResume() {
		mResumed = true;
	}

	public void onPause() {
		mResumed = false;
	}

	public int getState(int state) {
		if (!mInitialized)
			return 0;
		switch (state) {
		case STATE_CONNECTION:
			return mConnection;
		case STATE_CURRENT_PRODUCT_VERSION:
			return mProductVersion;
		}
		return 0;
	}

	public int getKeyCode(int keyCode) {
		return mHeldKeys.contains(keyCode) ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
	}

	public float getAxisValue(int axis) {
		Float value = mAxes.get(axis);
		return value != null ? value : 0f;
	}
}
