// Stand-in for Play Games services (not the real library): a call's status code.
package com.google.android.gms.common.api;

public class Status {
	private final int mStatusCode;

	public Status(int statusCode) {
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
