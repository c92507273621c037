/*
 * Checks OBB verification. A main file whose CRC32 matches the manifest value is kept, and a patch
 * file that does not match is deleted. Services start afterwards, and the progress dialog counts
 * both files in KiB and is closed at the end.
 */
package com.selrarix.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;

import com.selrarix.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.zip.CRC32;

public class VerificationTest extends AppTest {
	/**
	 * Named the way Util.getOBBFile expects, with version code 1 for com.selrarix.
	 */
	private static File writeOBB(String tag, byte[] data) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getObbDir(), tag + ".1.com.selrarix.obb");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	@Test
	public void keepsMatchingFileAndDeletesMismatchingOne() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		byte[] data = new byte[300000];
		// Seed 1 makes the 300000 bytes, and so their CRC, the same on every run.
		new Random(1).nextBytes(data);
		CRC32 crc = new CRC32();
		crc.update(data);
		// The release's CRC of the main file; the patch's stays the manifest's placeholder.
		Application app = RuntimeEnvironment.getApplication();
		// The CRC is an unsigned 32-bit value held in a long; the int cast keeps those 32 bits for
		// an int meta-data entry.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putInt("com.selrarix.mainobbcrc", (int) crc.getValue());
		File main = writeOBB("main", data);
		File patch = writeOBB("patch", new byte[5000]);

		start();
		assertTrue(main.exists());
		assertFalse(patch.exists());
		assertNotNull(mActivity.getSocial());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Each file's size is divided by 1024 and truncated: 300000 gives 292 and 5000 gives 4, so
		// the maximum is 296.
		assertEquals(300000 / 1024 + 5000 / 1024, dialog.getMax());
		assertFalse(dialog.isShowing());
	}
}
