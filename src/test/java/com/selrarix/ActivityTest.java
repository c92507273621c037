/*
 * Checks that the activity picks its services by device maker once verification is done: Google
 * Play by default, and Amazon when the maker reads "Amazon".
 */
package com.selrarix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

public class ActivityTest extends AppTest {
	@Test
	public void startsGooglePlayServicesAfterVerification() {
		start();
		// Verification opened a dialog during start and must have closed it by the time settle
		// returns.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(mActivity.getSocial() instanceof com.selrarix.social.GooglePlay);
		assertTrue(mActivity.getCloud() instanceof com.selrarix.cloud.GooglePlay);
	}

	@Test
	public void startsAmazonServicesOnAmazonDevices() {
		ShadowBuild.setManufacturer("Amazon");
		start();
		assertTrue(mActivity.getSocial() instanceof com.selrarix.social.Amazon);
		assertTrue(mActivity.getCloud() instanceof com.selrarix.cloud.Amazon);
	}
}
