/*
 * Checks Debug.EmailSaveSlot. With no app able to send several files, nothing is started. Once
 * such an app is registered, it sends an ACTION_SEND_MULTIPLE mail with a bug-report subject, the
 * app version and the user's text in the body, and the slot's files attached.
 */
package com.selrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ralnetec.Munch.Debug;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

public class DebugTest extends AppTest {
	@Test
	public void emailsTheSaveFilesWhenAnAppCanSend() throws Exception {
		start();
		// Clears whatever start launched, so the assertion below sees only what EmailSaveSlot
		// starts.
		shadowOf(mActivity).clearNextStartedActivities();
		String dir = mActivity.getFilesDir().getPath();
		Debug.EmailSaveSlot("It froze.", dir, "slot1");
		assertNull(shadowOf(mActivity).getNextStartedActivity());

		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "mail";
		mail.activityInfo.name = "mail.Compose";
		// Registers a handler for the exact action and type the send intent uses, so that intent
		// now resolves.
		shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain"), mail);
		new File(dir, "settings.dat").createNewFile();
		Debug.EmailSaveSlot("It froze.", dir, "slot1");

		Intent sent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		assertEquals("bugreport@games.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).contains("Bug Report"));
		String body = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body.contains("App version: 1.0 - "));
		assertTrue(body.endsWith("\nIt froze."));
		ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The slot's save path comes first even though the test never wrote that file, and the
		// settings file created above is the fourth attachment.
		assertEquals(Uri.fromFile(new File(dir + "/slot1/save00.sav")), files.get(0));
		assertEquals(Uri.fromFile(new File(dir + "/settings.dat")), files.get(3));
	}
}
