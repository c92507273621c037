// Stand-in for Play Games services (not the real library): a change to a snapshot's metadata.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
