// Stand-in for Amazon GameCircle (not the real library): where the service's pop-ups sit.
package com.amazon.ags.api.overlay;

public enum PopUpLocation {
	TOP_CENTER, BOTTOM_CENTER
}
