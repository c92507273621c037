/*
 * Checks that ExtSD finds nothing on a device with only primary storage. It then checks that ExtSD
 * finds a second volume's root, files dir and cache dir once the context lists them, and can
 * create the app dirs there.
 */
package com.selrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class ExtSDTest extends AppTest {
	@Test
	public void findsTheSecondaryVolume() {
		start();
		assertNull(ExtSD.getRoot(mActivity));
		assertNull(ExtSD.getFilesDir(mActivity));
		assertNull(ExtSD.getCacheDir(mActivity));

		// The device's storage: the primary volume and a card, whose app dirs it lists second.
		final File card = ShadowEnvironment.addExternalDir("card");
		final Context base = mActivity.getBaseContext();
		// Swapping the activity's base context makes its external dir queries come from this
		// wrapper, because ContextWrapper delegates to mBase.
		ReflectionHelpers.setField(mActivity, "mBase", new ContextWrapper(base) {
			@Override
			public File[] getExternalFilesDirs(String type) {
				return new File[] { base.getExternalFilesDir(type), new File(card, "Android/data/com.selrarix/files") };
			}

			@Override
			public File[] getExternalCacheDirs() {
				// The primary cache entry is null, so the second volume must be found past it.
				return new File[] { null, new File(card, "Android/data/com.selrarix/cache") };
			}
		});
		assertEquals(card.getPath(), ExtSD.getRoot(mActivity));
		assertEquals(card + "/Android/data/com.selrarix/files", ExtSD.getFilesDir(mActivity));
		assertEquals(card + "/Android/data/com.selrarix/cache", ExtSD.getCacheDir(mActivity));
		assertTrue(ExtSD.createAppDirs(mActivity));
	}
}
