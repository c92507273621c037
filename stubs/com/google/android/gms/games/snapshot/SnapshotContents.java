// Stand-in for Play Games services (not the real library): a snapshot's bytes.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
	byte[] mData;

	SnapshotContents(byte[] data) {
		mData = data;
	}

	public boolean writeBytes(byte[] content) {
		mData = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException {
		return mData.clone();
	}
}
