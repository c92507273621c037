// Stand-in for Play Games services (not the real library): connects when the player has signed
// in, else fails with the sign-in screen as the resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

	/**
	 * Whether the device's player has signed in to the service: what the user's answer on the
	 * sign-in screen sets.
	 */
	public static boolean sSignedIn = false;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			mClient.mCallbacks = callbacks;
			mClient.mListener = listener;
		}

		/**
		 * The api argument is ignored in this stub, whereas Play Games services registers the
		 * named service with the client.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mListener;
	private boolean mConnected = false;

	/**
	 * Calls back before returning in this stub, whereas Play Games services connects
	 * asynchronously and calls back later.
	 */
	public void connect() {
		mConnected = sSignedIn;
		if (mConnected)
			mCallbacks.onConnected(null);
		else
			mListener.onConnectionFailed(new ConnectionResult(new Intent(ACTION_SIGN_IN)));
	}

	public boolean isConnected() {
		return mConnected;
	}
}
