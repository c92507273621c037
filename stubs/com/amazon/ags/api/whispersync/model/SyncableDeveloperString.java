// Stand-in for Amazon Whispersync (not the real library): a synced string. A value that another
// device uploaded waits in mCloudValue until the next sync; it conflicts with a local change.
package com.amazon.ags.api.whispersync.model;

public class SyncableDeveloperString {
	public String mCloudValue = null;
	private String mValue = null;
	private boolean mChanged = false;
	private boolean mInConflict = false;

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
		mChanged = true;
	}

	public boolean inConflict() {
		return mInConflict;
	}

	public void markAsResolved() {
		mInConflict = false;
	}

	/**
	 * The service's side of a sync: takes the waiting cloud value, or marks a conflict when the
	 * local value changed too, then uploads. Returns whether a cloud value came.
	 */
	public boolean sync() {
		boolean newData = mCloudValue != null;
		if (newData) {
			if (mChanged)
				mInConflict = true;
			else
				mValue = mCloudValue;
			mCloudValue = null;
		}
		mChanged = false;
		return newData;
	}
}
