/*
 * Checks the Amazon cloud save against the Whispersync developer string save00, the activity's
 * save name. The cloud stores the save as Base64 text and hands new cloud data to read once. When
 * both sides changed it keeps the local value, and it settles an early conflict in the local
 * value's favour.
 */
package com.selrarix.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;
import com.selrarix.AppTest;
import com.selrarix.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class AmazonTest extends AppTest {
	private Cloud mCloud;
	private WhispersyncClient mWhispersync;
	private SyncableDeveloperString mValue;

	private static String encode(String data) {
		// Base64 with DEFAULT flags, which is the form the cloud writes, as the assertion after
		// write shows.
		return Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
	}

	@Before
	public void startOnAmazon() {
		ShadowBuild.setManufacturer("Amazon");
		mCloud = start().getCloud();
		mWhispersync = AmazonGamesClient.getWhispersyncClient();
		mValue = mWhispersync.getGameData().getDeveloperString("save00");
	}

	@Test
	public void writesAndDeliversTheSaveOnce() {
		assertTrue(mCloud.isAvailable());
		// The client came after the cloud was made: the first update takes it.
		mCloud.update();
		mCloud.write("mine".getBytes());
		assertEquals(encode("mine"), mValue.getValue());
		// This update hands the written save back once. After the second write, update hands
		// nothing back and read returns null.
		mCloud.update();
		assertArrayEquals("mine".getBytes(), mCloud.read());
		mCloud.write("next".getBytes());
		mCloud.update();
		assertNull(mCloud.read());
	}

	@Test
	public void takesNewCloudDataAndKeepsTheLocalValueInAConflict() {
		mCloud.update();
		mValue.mCloudValue = encode("theirs");
		mWhispersync.synchronize();
		assertArrayEquals("theirs".getBytes(), mCloud.read());

		mCloud.write("mine".getBytes());
		// Both sides changed: after the sync the conflict is cleared and the local save is the one
		// read back.
		mValue.mCloudValue = encode("other");
		mWhispersync.synchronize();
		assertFalse(mValue.inConflict());
		assertArrayEquals("mine".getBytes(), mCloud.read());
	}

	@Test
	public void resolvesAConflictOnUpload() {
		// Both changed before the cloud's first sync, which comes before its listener.
		mValue.setValue(encode("mine"));
		mValue.mCloudValue = encode("theirs");
		mCloud.update();
		assertTrue(mValue.inConflict());
		mWhispersync.synchronize();
		assertFalse(mValue.inConflict());
		assertEquals(encode("mine"), mValue.getValue());
	}
}
