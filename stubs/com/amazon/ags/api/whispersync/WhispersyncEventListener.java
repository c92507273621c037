// Stand-in for Amazon Whispersync (not the real library): told of downloads and uploads.
package com.amazon.ags.api.whispersync;

public abstract class WhispersyncEventListener {
	public void onNewCloudData() {
	}

	public void onDataUploadedToCloud() {
	}
}
