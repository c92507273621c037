/*
 * Works out which game controller is in use and reads a MOGA controller's state. getControllerType
 * checks, in order, the default input method, a connected MOGA, and then, on API 12 and later, the
 * first input device with both gamepad and joystick sources, by vendor/product ID and then by
 * device name. The static moga field is the shared state: init creates it and registers a listener
 * that forwards activity resume and pause to it, and purge tears both down. isMOGAConnected,
 * getControllerType and getNonNativeState read moga, and getNonNativeState packs button presses
 * into the bit flags below and fills an analog array.
 */
package com.selrarix;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bda.controller.Controller;

public class Input {
	
    /**
     * Type codes returned by getControllerType; NONE means nothing was detected, and UNKNOWN means
     * a game controller was found but not recognised.
     */
    public static final int NONE					= 0;

    public static final int SIXAXIS					= 1; // Playstation 3
    public static final int SIXAXIS_IME				= 2; // Playstation 3 IME
    public static final int XB360					= 3;
    public static final int XB360_GENERIC			= 4;
    public static final int WII						= 5;
    public static final int WII_IME					= 6;
    public static final int NYKO_PLAYPAD			= 7;
    public static final int NYKO_PLAYPAD_PRO		= 8;
    public static final int MOGA					= 9;
    public static final int MOGA_IME				= 10;
    public static final int OUYA					= 11;
    public static final int MOGA_PRO				= 12;
    public static final int MOGA_PRO_HID			= 13;
    public static final int GREEN_THROTTLE			= 14;
    public static final int BROADCOM_HID			= 15;
    public static final int RED_SAMURAI				= 16;
    public static final int SHIELD					= 17;
    public static final int MOJO					= 18;
    public static final int AMAZON					= 19;
    public static final int NEXUS_PLAYER			= 20;
    public static final int PS4						= 21;
    public static final int FORGE_SERVAL			= 22;
    public static final int UNKNOWN				    = 23;

    /**
     * IDs compared with InputDevice.getVendorId and getProductId in identifyByVendorProduct.
     */
    private static class Vendor {
    	public static final int MICROSOFT				= 1118;
    	public static final int SONY 					= 1356; // PS3/4
    	public static final int NVIDIA 					= 2389; // SHIELD
    	public static final int RAZER 					= 5426; // FORGE SERVAL
    	public static final int GOOGLE 					= 6353; // NEXUS PLAYER
    }

    private static class Product {
    	public static final int SIXAXIS					= 616; // PS3 Sixaxis
    	public static final int PS4					    = 1476;
    	public static final int XB360_WIRED				= 654;
    	public static final int XB360_RECEIVER			= 657;
    	public static final int SHIELD					= 29187;
    	public static final int SHIELD2_DEV				= 29189;
    	public static final int SHIELD2					= 29200;
    	public static final int NEXUS_PLAYER			= 11328;
    	public static final int FORGE_SERVAL			= 2304;
    }

    /**
     * One bit per button, so a state is their OR; A plus START is 1 | 2048 = 2049.
     */
    static final int A						= (1 << 0);
    static final int B						= (1 << 1);
    static final int X						= (1 << 2);
    static final int Y						= (1 << 3);
    static final int L						= (1 << 4);
    static final int R						= (1 << 5);
    static final int UP						= (1 << 6);
    static final int DOWN					= (1 << 7);
    static final int LEFT					= (1 << 8);
    static final int RIGHT					= (1 << 9);
    static final int SELECT					= (1 << 10);
    static final int START					= (1 << 11);
    static final int L2						= (1 << 12);
    static final int R2						= (1 << 13);
    static final int L3						= (1 << 14);
    static final int R3						= (1 << 15);

    /* Moga */
	
    protected static Controller moga = null;
    /**
     * True only while the MOGA is connected or connecting. False when moga was never initialized.
     */
    static boolean isMOGAConnected() {
    	boolean conn = false;
        if (moga != null) {
    		int state = moga.getState(Controller.STATE_CONNECTION);
    		switch (state) {
    		case Controller.ACTION_CONNECTED:
    		case Controller.ACTION_CONNECTING:
    			conn = true;
    			break;
    		}
        }
        return conn;
    }

    static class MogaActivityStateListener extends Activity.StateListener {

        /**
         * Holds the most recently constructed listener, which destroy uses to unregister it; init
         * builds at most one for each moga instance.
         */
        private static MogaActivityStateListener inst;
        
        static MogaActivityStateListener Get() {
        	return inst;
        }
 
    	public MogaActivityStateListener(Activity act) {
	    	inst = this;
		}
    	
    	@Override
		public void onResume() {
    		// purge unregisters this listener before it clears moga.
    		moga.onResume();
		}

    	@Override
		public void onPause() {
    		moga.onPause();
		}
    	
    	static void destroy() {
    		Activity.Get().removeStateListener(inst);
    		inst = null;
    	}
    }

    public static void init() {
    	Activity act = Activity.Get();
    	
    	boolean supportsMoga = true;
    	// MOGA is skipped only when both the device and the app's target SDK are Lollipop or
    	// later; if either is below, support stays on.
    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Util.getTargetSDKVersion(act) >= Build.VERSION_CODES.LOLLIPOP)
    		supportsMoga = false;

    	// The null check makes repeat calls no-ops, so only one Controller and one listener exist
    	// at a time.
    	if ((moga == null) && supportsMoga) {
	        moga = Controller.getInstance(act);
	        if (moga != null) {
	        	moga.init();
	        	
	        	MogaActivityStateListener mogaListener = new MogaActivityStateListener(act);
	        	act.addStateListener(mogaListener);
	        }
    	}
    }
    
    public static void purge() {
    	if (moga != null) {
	    	// Unregisters the listener first, then exits and clears moga, so a later init can
	    	// create a fresh Controller.
	    	MogaActivityStateListener.destroy();
	    	moga.exit();
	    	moga = null;
    	}
    }
    
    private static final char DEFAULT_O_BUTTON_LABEL = '\u25CB';
    
    /**
     * Returns true as soon as any input device's key map labels the d-pad centre key with the
     * circle character, and false when none does.
     */
    public static boolean areXPeriaPlayXOKeysSwapped() {
	    int [] deviceIds = InputDevice.getDeviceIds();
	    for (int i = 0; deviceIds != null && i < deviceIds.length; i++)
	    {
	        KeyCharacterMap kcm = KeyCharacterMap.load(deviceIds[i]);
	        if (kcm != null)
	        {
	        	char label = kcm.getDisplayLabel(KeyEvent.KEYCODE_DPAD_CENTER);
        		if (DEFAULT_O_BUTTON_LABEL == label)
        			return true;
	        }
	    }
	    return false;
    }
    
    /**
     * Returns the first device whose source bits include every bit of srcMask, e.g. with
     * GAMEPAD|JOYSTICK a device reporting only GAMEPAD is passed over; null when none match.
     */
    private static InputDevice findBySource(int srcMask) {
        // Enumerate all the device ids
        int[] deviceIds = InputDevice.getDeviceIds();

        // Loop through all devices and check for a controller source
        for (int i = 0; i < deviceIds.length; i++) {
            InputDevice device = InputDevice.getDevice(deviceIds[i]);
            int src = device.getSources();

            // Verify that the device has all requested sources
            if ((src & srcMask)==srcMask) {
                // This device contains all source classes
                return device;
            }
        }
        return null;
    }
    
    private static InputDevice findJoystick() {
    	return findBySource(InputDevice.SOURCE_CLASS_JOYSTICK | InputDevice.SOURCE_JOYSTICK);
    }
    
    private static InputDevice findGamepad() {
    	return findBySource(InputDevice.SOURCE_GAMEPAD);
    }
    
    private static InputDevice findGameController() {
    	return findBySource(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
    }

    private static boolean IsAmazonConsole() {
    	return android.os.Build.MODEL.startsWith("AFT") ||
    			(android.os.Build.MODEL.equals("bueller") && android.os.Build.MANUFACTURER.equals("Amazon"));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
	private static int identifyByVendorProduct(InputDevice joystick) {
    	// Vendor and product IDs need API 19, so older devices always get UNKNOWN; a known vendor
    	// with an unlisted product also falls through to UNKNOWN, while three product IDs all map
    	// to SHIELD.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		int vendorID = joystick.getVendorId();
    		int productID = joystick.getProductId();
    		switch (vendorID) {
	    		case Vendor.SONY:
	    			switch(productID) {
	    			case Product.SIXAXIS:
	    				return SIXAXIS;
	    			case Product.PS4:
	    				return PS4;
	    			}
	    			break;
	    		case Vendor.RAZER:
	    			switch(productID) {
	    			case Product.FORGE_SERVAL:
	    				return FORGE_SERVAL;
	    			}
	    			break;
	    		case Vendor.GOOGLE:
	    			switch(productID) {
	    			case Product.NEXUS_PLAYER:
	    				return NEXUS_PLAYER;
	    			}
	    			break;
	    		case Vendor.NVIDIA:
	    			switch(productID) {
					case Product.SHIELD:
					case Product.SHIELD2_DEV:
					case Product.SHIELD2:
		    			return SHIELD;
	    			}
	    			break;
	    		case Vendor.MICROSOFT:
	    			switch(productID) {
	    			case Product.XB360_WIRED:
	    				return XB360;
	    			case Product.XB360_RECEIVER:
	    				return XB360_GENERIC;
	    			}
	    			break;
    		}
    	}
    	return UNKNOWN;
    }
    
    public static int getControllerType() {
    	int controllerType = NONE;
        // A null setting becomes an empty string so the comparisons below still run.
        String defaultInputMethod = Settings.Secure.getString(Activity.Get().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultInputMethod == null)
        	defaultInputMethod = "";
		// Checks run in priority order and the first match wins: two input-method names, then a
		// connected MOGA, then the MOGA input method, then device lookup, so a connected MOGA
		// outranks its input method.
		if (defaultInputMethod.equalsIgnoreCase("com.dancingpixelstudios.sixaxiscontroller/.SixAxisIME")) {
			controllerType = SIXAXIS_IME;
		} else if (defaultInputMethod.equalsIgnoreCase("com.ccpcreations.android.WiiUseAndroid/.WiiControllerIME")) {
			controllerType = WII_IME;
		} else if (isMOGAConnected()) {
    		// The same MOGA Pro test also decides whether getNonNativeState reads the
    		// extra buttons.
    		int state = moga.getState(Controller.STATE_CURRENT_PRODUCT_VERSION);

			controllerType = MOGA;
    		if (state == Controller.ACTION_VERSION_MOGAPRO)
    			controllerType = MOGA_PRO;
    	} else if (defaultInputMethod.equalsIgnoreCase("net.obsidianx.android.mogaime/.ime.MOGAIME")) {
    	    controllerType = MOGA_IME;
    	} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
	        // Reached only on API 12 and later; below that, when no earlier check matched, the
	        // result stays NONE.
	        InputDevice joystick = findGameController();
	        if (joystick != null) {
	        	controllerType = identifyByVendorProduct(joystick);
	        	// Name matching runs only when the ID lookup gives UNKNOWN; most names compare
	        	// ignoring case, but "Gamepad" must match exactly and the two controller-name
	        	// fragments need only appear in the name.
	        	if (controllerType == UNKNOWN) {
	            	String name = joystick.getName();
	            	if (name.equalsIgnoreCase("Sony PLAYSTATION(R)3 Controller"))
	            		controllerType = SIXAXIS;
	            	else if (name.equalsIgnoreCase("PLAYSTATION(R)3 Controller"))
	            		controllerType = SIXAXIS;
	            	else if (name.equalsIgnoreCase("Sony Computer Entertainment Wireless Controller"))
	            		controllerType = PS4;
	            	else if (name.equalsIgnoreCase("Microsoft X-Box 360 pad"))
	            		controllerType = XB360;
	            	else if (name.equalsIgnoreCase("Generic X-Box pad") || name.equalsIgnoreCase("Xbox 360 Wireless Receiver (XBOX)"))
	            		controllerType = XB360_GENERIC;
	            	else if (name.equalsIgnoreCase("Nintendo Wiimote"))
	            		controllerType = WII;
	            	else if (name.equalsIgnoreCase("NYKO PLAYPAD"))
	            		controllerType = NYKO_PLAYPAD;
	            	else if (name.equalsIgnoreCase("NYKO PLAYPAD PRO"))
	            		controllerType = NYKO_PLAYPAD_PRO;
	            	else if (name.equalsIgnoreCase("OUYA Game Controller"))
	            		controllerType = OUYA;
	            	else if (name.equalsIgnoreCase("Moga Pro HID"))
	            		controllerType = MOGA_PRO_HID;
	            	else if (name.equalsIgnoreCase("Broadcom Bluetooth HID"))
	            		controllerType = BROADCOM_HID;
	            	else if (name.equalsIgnoreCase("GS gamepad"))
	            		controllerType = RED_SAMURAI;
	            	else if (name.equals("Gamepad")) // Nexus Player gamepad
	            		controllerType = NEXUS_PLAYER;
	            	else if (name.contains("NVIDIA Controller") || name.contains("nvidia_joypad"))
	            		controllerType = SHIELD;
	            	else if (name.equalsIgnoreCase("CSR8510 A10")) {
	            		controllerType = MOJO;
	            	} else if (name.startsWith("Mad Catz C.T.R.L.R")) {
	            		controllerType = MOJO;
	            	} else if (name.equalsIgnoreCase("Thunder") || IsAmazonConsole()) {
	            		// Unmatched names fall back to AMAZON on a matching console, then to
	            		// BROADCOM_HID when the activity reports zero touch points, else UNKNOWN.
	            		controllerType = AMAZON;
	            	} else if (Activity.Get().getMaxTouchPoints()==0)
	            		controllerType = BROADCOM_HID;
	            	else
	            		controllerType = UNKNOWN;
	        	}
	        } else if (IsAmazonConsole()) {
        		// With no game controller found, only this console check can change NONE.
        		controllerType = AMAZON;
	        }
    	}
        return controllerType;
    }

    /**
     * Returns 0 and zero-fills analog when moga is null; otherwise analog needs at least four
     * entries. A button counts as pressed when getKeyCode returns KeyEvent.ACTION_DOWN, and the
     * eight face, shoulder, select and start buttons are always read.
     */
    public static int getNonNativeState(float[] analog) {
    	int buttons = 0;
        if (moga != null) {
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_A)     == KeyEvent.ACTION_DOWN ? A : 0;
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_B)     == KeyEvent.ACTION_DOWN ? B : 0;
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_X)     == KeyEvent.ACTION_DOWN ? X : 0;
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_Y)     == KeyEvent.ACTION_DOWN ? Y : 0;
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_L1)    == KeyEvent.ACTION_DOWN ? L : 0;
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_R1)    == KeyEvent.ACTION_DOWN ? R : 0;
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_SELECT)== KeyEvent.ACTION_DOWN ? SELECT : 0;
        	buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_START) == KeyEvent.ACTION_DOWN ? START : 0;
        	
        	int state = moga.getState(Controller.STATE_CURRENT_PRODUCT_VERSION);
    		switch (state) {
	    		// Triggers, thumb buttons and the d-pad are read only on a MOGA Pro.
	    		case Controller.ACTION_VERSION_MOGAPRO:
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_L2)  == KeyEvent.ACTION_DOWN ? L2 : 0;
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_R2)  == KeyEvent.ACTION_DOWN ? R2 : 0;
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBL)  == KeyEvent.ACTION_DOWN ? L3 : 0;
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_BUTTON_THUMBR)  == KeyEvent.ACTION_DOWN ? R3 : 0;
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)  == KeyEvent.ACTION_DOWN ? LEFT : 0;
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)	== KeyEvent.ACTION_DOWN ? RIGHT : 0;
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_DPAD_UP)    == KeyEvent.ACTION_DOWN ? UP : 0;
	    			buttons |= moga.getKeyCode(KeyEvent.KEYCODE_DPAD_DOWN)  == KeyEvent.ACTION_DOWN ? DOWN : 0;
	    			break;
    		}
        }
        
        if (moga != null) {
	        // AXIS_X, AXIS_Y, AXIS_Z and AXIS_RZ go into analog[0..3] in that order, and any
	        // further entries are left unchanged.
	        analog[0] = moga.getAxisValue(MotionEvent.AXIS_X);
	        analog[1] = moga.getAxisValue(MotionEvent.AXIS_Y);
	        analog[2] = moga.getAxisValue(MotionEvent.AXIS_Z);
	        analog[3] = moga.getAxisValue(MotionEvent.AXIS_RZ);
        } else {
        	for (int i=0; i<analog.length; ++i)
        		analog[i] = 0;
        }

        return buttons;
    }
}
