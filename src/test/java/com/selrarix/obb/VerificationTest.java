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
	private static File writeOBB(String tag, int size) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getObbDir(), tag + ".1.com.selrarix.obb");
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		CRC32 crc = new CRC32();
		crc.update(data);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putInt("com.selrarix." + tag + "obbcrc", (int) crc.getValue());
		return file;
	}

	@Test
	public void keepsMatchingFileAndDeletesMismatchingOne() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		File main = writeOBB("main", 300000);
		File patch = writeOBB("patch", 5000);
		patch.delete();
		new FileOutputStream(patch).write(new byte[5000]);

		start();
		assertTrue(main.exists());
		assertFalse(patch.exists());
		assertNotNull(mActivity.getSocial());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(300000 / 1024 + 5000 / 1024, dialog.getMax());
		assertFalse(dialog.isShowing());
	}
}
