// Stand-in for Play Games services (not the real library): a call's result, ready at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	/**
	 * Returns at once, whereas the library's await blocks until the call finishes.
	 */
	public R await() {
		return mResult;
	}
}
