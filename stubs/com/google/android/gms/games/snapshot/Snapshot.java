// Stand-in for Play Games services (not the real library): a named save with its bytes and
// last-modified time.
package com.google.android.gms.games.snapshot;

public class Snapshot implements SnapshotMetadata {
	final String mName;
	private final SnapshotContents mContents;
	private final long mLastModified;

	public Snapshot(String name, byte[] data, long lastModified) {
		mName = name;
		mContents = new SnapshotContents(data);
		mLastModified = lastModified;
	}

	Snapshot copy() {
		return new Snapshot(mName, mContents.mData, mLastModified);
	}

	public SnapshotMetadata getMetadata() {
		return this;
	}

	@Override
	public long getLastModifiedTimestamp() {
		return mLastModified;
	}

	public SnapshotContents getSnapshotContents() {
		return mContents;
	}
}
