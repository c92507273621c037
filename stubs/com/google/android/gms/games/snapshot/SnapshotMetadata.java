// Stand-in for Play Games services (not the real library): what is known of a snapshot.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
	long getLastModifiedTimestamp();
}
