// Stand-in for Amazon Whispersync (not the real library): synchronize takes what other devices
// uploaded, uploads the local values and tells the listener.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;

public class WhispersyncClient {
	private final GameDataMap mGameData = new GameDataMap();
	private WhispersyncEventListener mListener = null;

	public GameDataMap getGameData() {
		return mGameData;
	}

	public void setWhispersyncEventListener(WhispersyncEventListener listener) {
		mListener = listener;
	}

	/**
	 * Runs entirely within this call, whereas Whispersync syncs in the background and calls the
	 * listener later.
	 */
	public void synchronize() {
		boolean newData = false;
		for (SyncableDeveloperString value : mGameData.mStrings.values())
			newData |= value.sync();
		if (mListener != null) {
			if (newData)
				mListener.onNewCloudData();
			mListener.onDataUploadedToCloud();
		}
	}
}
