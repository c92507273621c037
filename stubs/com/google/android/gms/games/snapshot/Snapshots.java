// Stand-in for Play Games services (not the real library): keeps named snapshots. Versions
// that other devices saved wait in mWaiting; each one that waits is a conflict on open.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Snapshots {

	public static class OpenSnapshotResult {
		private final Status mStatus;
		private final Snapshot mSnapshot;
		private final Snapshot mConflictingSnapshot;

		OpenSnapshotResult(int status, Snapshot snapshot, Snapshot conflictingSnapshot) {
			mStatus = new Status(status);
			mSnapshot = snapshot;
			mConflictingSnapshot = conflictingSnapshot;
		}

		public Status getStatus() {
			return mStatus;
		}

		public Snapshot getSnapshot() {
			return mSnapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return mConflictingSnapshot;
		}

		public String getConflictId() {
			return mSnapshot.mName;
		}
	}

	public final Map<String, Snapshot> mSaved = new HashMap<String, Snapshot>();
	public final Map<String, LinkedList<Snapshot>> mWaiting = new HashMap<String, LinkedList<Snapshot>>();
	private long mLastModified = 0;

	/**
	 * The time of a change, later than any before it.
	 */
	private long now() {
		mLastModified = Math.max(System.currentTimeMillis(), mLastModified + 1);
		return mLastModified;
	}

	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
		if (createIfMissing && !mSaved.containsKey(name))
			mSaved.put(name, new Snapshot(name, new byte[0], now()));
		Snapshot saved = mSaved.get(name);
		LinkedList<Snapshot> waiting = mWaiting.get(name);
		OpenSnapshotResult result;
		if (saved == null)
			result = new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null);
		else if (waiting != null && !waiting.isEmpty())
			result = new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, saved.copy(), waiting.peek());
		else
			result = new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, saved.copy(), null);
		return new PendingResult<OpenSnapshotResult>(result);
	}

	/**
	 * Keeps the given version in place of the two in conflict, then opens again.
	 */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		mWaiting.get(conflictId).poll();
		mSaved.put(conflictId, snapshot.copy());
		return open(client, conflictId, false);
	}

	/**
	 * The metadata change is ignored in this stub, unlike Play Games services, which applies it to
	 * the saved snapshot.
	 */
	public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		mSaved.put(snapshot.mName, new Snapshot(snapshot.mName, snapshot.getSnapshotContents().mData, now()));
	}

	/**
	 * Does nothing in this stub, whereas Play Games services releases the opened snapshot's
	 * contents.
	 */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
	}
}
