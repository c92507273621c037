/*
 * Drives Input.getControllerType and the moga state through the platform's input settings and
 * devices. Tests set the default input method, attach devices with chosen ids, names and sources,
 * and read back the type that Input reports. The moga tests check that Input.moga follows the
 * activity's lifecycle and maps held keys and axes into state bits and the analog array.
 */
package com.selrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.input.InputManager;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bda.controller.Controller;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowKeyCharacterMap;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class InputTest extends AppTest {
	/**
	 * Each case chooses the default input method through this secure setting, which is what
	 * getControllerType reacts to below.
	 */
	private void setDefaultInputMethod(String ime) {
		Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
	}

	/**
	 * Attaches a game controller, or a device with the given sources.
	 */
	private InputDevice attach(String name, int vendor, int product, int sources) {
		InputDevice device = ShadowInputDevice.makeInputDeviceNamed(name);
		shadowOf(device).setVendorId(vendor);
		shadowOf(device).setProductId(product);
		// Sources are written into the device's field directly. Only gamepad or joystick sources
		// make a controller, as the keyboard case below shows.
		ReflectionHelpers.setField(device, "mSources", sources);
		shadowOf(mActivity.getSystemService(InputManager.class)).addInputDevice(device);
		return device;
	}

	private int typeWithController(String name, int vendor, int product) {
		InputDevice device = attach(name, vendor, product, InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
		int type = Input.getControllerType();
		// Removed again so that each call sees only the one controller it attached.
		shadowOf(mActivity.getSystemService(InputManager.class)).removeInputDevice(device.getId());
		return type;
	}

	private void startWithMoga() {
		// Set before start because the moga is set up while the activity starts; with the default
		// target it stays null, as mogaStaysOffForNewTargets shows.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 19;
		start();
		setDefaultInputMethod("com.android.inputmethod.latin/.LatinIME");
	}

	@Test
	public void detectsInputMethodsAndMoga() {
		startWithMoga();
		assertEquals(Input.NONE, Input.getControllerType());
		setDefaultInputMethod("net.obsidianx.android.mogaime/.ime.MOGAIME");
		assertEquals(Input.MOGA_IME, Input.getControllerType());
		// A connected Input.moga outranks the moga input method, and the pro product version
		// outranks the plain one.
		Input.moga.mConnection = 2;
		assertEquals(Input.MOGA, Input.getControllerType());
		Input.moga.mProductVersion = 1;
		assertEquals(Input.MOGA_PRO, Input.getControllerType());
		// These two input methods win even while Input.moga is still connected.
		setDefaultInputMethod("com.dancingpixelstudios.sixaxiscontroller/.SixAxisIME");
		assertEquals(Input.SIXAXIS_IME, Input.getControllerType());
		setDefaultInputMethod("com.ccpcreations.android.WiiUseAndroid/.WiiControllerIME");
		assertEquals(Input.WII_IME, Input.getControllerType());
	}

	@Test
	public void detectsGameControllersByIdsThenName() {
		start();
		setDefaultInputMethod("com.android.inputmethod.latin/.LatinIME");
		assertEquals(Input.SIXAXIS, typeWithController("Unnamed", 1356, 616));
		assertEquals(Input.XB360_GENERIC, typeWithController("Unnamed", 1118, 657));
		assertEquals(Input.SHIELD, typeWithController("Unnamed", 2389, 29200));
		// Known id pairs decide first; this pair matches none of them, so the name decides.
		assertEquals(Input.PS4, typeWithController("sony computer entertainment wireless controller", 1356, 1));
		// Without ids the name decides, and names must match as written: "Gamepad" gives
		// NEXUS_PLAYER, while "gamepad" in the next test does not.
		assertEquals(Input.NEXUS_PLAYER, typeWithController("Gamepad", 0, 0));
		assertEquals(Input.SHIELD, typeWithController("My NVIDIA Controller v2", 0, 0));
		assertEquals(Input.MOJO, typeWithController("Mad Catz C.T.R.L.R (Smart)", 0, 0));
		// A keyboard is no game controller.
		attach("Keyboard", 0, 0, InputDevice.SOURCE_KEYBOARD);
		assertEquals(Input.NONE, Input.getControllerType());
	}

	@Test
	public void unknownControllerDependsOnDevice() {
		start();
		setDefaultInputMethod("com.android.inputmethod.latin/.LatinIME");
		// An unrecognised controller is UNKNOWN on a touchscreen device, BROADCOM_HID without a
		// touchscreen, and AMAZON on model AFTM.
		shadowOf(mActivity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
		assertEquals(Input.UNKNOWN, typeWithController("gamepad", 0, 0));
		shadowOf(mActivity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
		assertEquals(Input.BROADCOM_HID, typeWithController("gamepad", 0, 0));
		ShadowBuild.setModel("AFTM");
		assertEquals(Input.AMAZON, typeWithController("gamepad", 0, 0));
		// On that model AMAZON is reported even after the controller was removed.
		assertEquals(Input.AMAZON, Input.getControllerType());
	}

	@Test
	public void mogaFollowsActivityAndReportsState() {
		startWithMoga();
		Controller moga = Input.moga;
		assertTrue(moga.mInitialized);
		assertTrue(moga.mResumed);
		mController.pause();
		assertFalse(moga.mResumed);
		mController.resume();
		assertTrue(moga.mResumed);

		// Held keys and axes are set on Input.moga directly; getNonNativeState turns them into
		// Input bits and analog values.
		moga.mHeldKeys.add(KeyEvent.KEYCODE_BUTTON_A);
		moga.mHeldKeys.add(KeyEvent.KEYCODE_BUTTON_START);
		moga.mHeldKeys.add(KeyEvent.KEYCODE_BUTTON_L2);
		moga.mHeldKeys.add(KeyEvent.KEYCODE_DPAD_UP);
		moga.mAxes.put(MotionEvent.AXIS_RZ, -0.5f);
		float[] analog = new float[4];
		// Without the pro version only A and START are reported, although L2 and DPAD_UP are held
		// too; AXIS_RZ goes to analog[3].
		assertEquals(Input.A | Input.START, Input.getNonNativeState(analog));
		assertEquals(-0.5f, analog[3], 0f);
		moga.mProductVersion = 1;
		assertEquals(Input.A | Input.START | Input.L2 | Input.UP, Input.getNonNativeState(analog));

		// Destroying the activity runs Input.purge, which drops Input.moga and leaves it
		// uninitialized; the state and the analog value then read back as zero.
		finish();
		assertNull(Input.moga);
		assertFalse(moga.mInitialized);
		assertEquals(0, Input.getNonNativeState(analog));
		assertEquals(0f, analog[3], 0f);
	}

	@Test
	public void mogaStaysOffForNewTargets() {
		start();
		assertNull(Input.moga);
	}

	@Test
	public void xperiaPlayKeysSwappedWhenCenterIsCircle() {
		start();
		attach("Keypad", 0, 0, InputDevice.SOURCE_KEYBOARD);
		assertFalse(Input.areXPeriaPlayXOKeysSwapped());
		// The shadow's key-label table is static and shared by every test, so the label added
		// below is removed in the finally block.
		Map<Integer, Character> labels = ReflectionHelpers.getStaticField(ShadowKeyCharacterMap.class, "KEY_CODE_TO_CHAR");
		labels.put(KeyEvent.KEYCODE_DPAD_CENTER, '\u25CB');
		try {
			assertTrue(Input.areXPeriaPlayXOKeysSwapped());
		} finally {
			labels.remove(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}
}
