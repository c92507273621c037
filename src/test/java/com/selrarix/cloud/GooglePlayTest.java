/*
 * Checks the Google Play cloud save on the snapshot named save00. The first update creates an
 * empty snapshot, each new save is read back once, and a conflict keeps the newer version. The
 * cloud's work finishes through settle, so every update or write is followed by settle before
 * reading.
 */
package com.selrarix.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.selrarix.AppTest;
import com.selrarix.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedList;

public class GooglePlayTest extends AppTest {
	private Cloud mCloud;

	@Before
	public void signIn() {
		Games.Snapshots.mSaved.clear();
		Games.Snapshots.mWaiting.clear();
		GoogleApiClient.sSignedIn = true;
		mCloud = start().getCloud();
	}

	/**
	 * Saves a version on this device and queues versions that other devices saved, then reads.
	 */
	private byte[] readWithConflicts(Snapshot saved, Snapshot... others) {
		Games.Snapshots.mSaved.put("save00", saved);
		Games.Snapshots.mWaiting.put("save00", new LinkedList<Snapshot>(java.util.Arrays.asList(others)));
		mCloud.update();
		settle();
		return mCloud.read();
	}

	@Test
	public void writesAndReadsBackEachNewSave() throws Exception {
		mCloud.update();
		settle();
		assertNull(mCloud.read());
		// The first update created an empty snapshot for save00, and read gives null because
		// nothing new arrived.
		assertEquals(0, Games.Snapshots.mSaved.get("save00").getSnapshotContents().readFully().length);

		mCloud.write(new byte[] { 1, 2 });
		settle();
		mCloud.update();
		settle();
		assertArrayEquals(new byte[] { 1, 2 }, mCloud.read());
		mCloud.update();
		settle();
		assertNull(mCloud.read());
	}

	@Test
	public void keepsTheNewerVersionInAConflict() {
		Snapshot mine = new Snapshot("save00", new byte[] { 1 }, 1000);
		// The third argument orders versions: 2000 beats 1000, and 3000 beats 2500, so this
		// device's own newer save survives.
		assertArrayEquals(new byte[] { 2 }, readWithConflicts(mine, new Snapshot("save00", new byte[] { 2 }, 2000)));
		Snapshot newer = new Snapshot("save00", new byte[] { 3 }, 3000);
		assertArrayEquals(new byte[] { 3 }, readWithConflicts(newer, new Snapshot("save00", new byte[] { 4 }, 2500)));
	}

	@Test
	public void givesUpOnAConflictAfterEightTries() {
		Snapshot[] others = new Snapshot[9];
		for (int i = 0; i < others.length; i++)
			others[i] = new Snapshot("save00", new byte[] { (byte) i }, 2000 + i);
		// Nine queued conflicts outlast the eight tries, so nothing is read and a toast tells the
		// player it will retry later.
		assertNull(readWithConflicts(new Snapshot("save00", new byte[] { 1 }, 1000), others));
		assertEquals("Failed to resolve Google Drive conflict. Will try again later.", ShadowToast.getTextOfLatestToast());
	}
}
