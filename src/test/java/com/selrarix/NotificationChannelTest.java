/*
 * Checks that NotificationChannel.get registers a low-importance channel on its first call. Later
 * calls return the same id without creating the channel again, even after it was deleted.
 */
package com.selrarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;

import org.junit.Test;

public class NotificationChannelTest extends AppTest {
	@Test
	public void registersTheChannelOnce() {
		start();
		NotificationManager manager = mActivity.getSystemService(NotificationManager.class);
		String id = NotificationChannel.get(mActivity);
		assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(id).getImportance());
		manager.deleteNotificationChannel(id);
		assertEquals(id, NotificationChannel.get(mActivity));
		assertNull(manager.getNotificationChannel(id));
	}
}
