/*
 * Wraps a Play Games client for the game's social layer. setup must run first: it builds the
 * client with this object as both the connection callback and the failure callback, and onStart
 * then connects silently. A failed connection is kept so that a later user request can start its
 * resolution screen under RC_RESOLVE. The host must forward activity results to onActivityResult,
 * where success reconnects and anything else reports failure. onConnected clears the kept failure
 * and reports success to the listener.
 */
package com.selrarix.social.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Connects to Play Games services: silently at start, and through the service's sign-in screen
 * when the user asks for it.
 */
public class Helper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	static final int RC_RESOLVE = 9001;
	/**
	 * Used for the achievements and leaderboards screens; onActivityResult ignores their results
	 * because it handles only RC_RESOLVE.
	 */
	static final int RC_UNUSED = 9002;

	/**
	 * Replaced on each onStart, so screens and resolutions start from the activity passed most
	 * recently.
	 */
	private Activity mActivity;
	private GameHelperListener mListener;
	private GoogleApiClient mClient;
	/**
	 * The last failed connection, whose resolution is the service's sign-in screen.
	 */
	private ConnectionResult mConnectionResult;

	public Helper(Activity activity) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		mClient = new GoogleApiClient.Builder(mActivity, this, this).addApi(Games.API).build();
	}

	public GoogleApiClient getClient() {
		return mClient;
	}

	public void onStart(Activity act) {
		mActivity = act;
		mClient.connect();
	}

	public void beginUserInitiatedSignIn() {
		if (mClient.isConnected())
			return;
		// When no failure with a resolution is kept, or starting its screen throws, a plain
		// connect is the fallback.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mConnectionResult.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				// The screen could not be started: try to connect again.
			}
		}
		mClient.connect();
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (request != RC_RESOLVE)
			return;
		if (response == Activity.RESULT_OK)
			mClient.connect();
		else
			mListener.onSignInFailed();
	}

	public void startAchievements() {
		mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mClient), RC_UNUSED);
	}

	public void startLeaderboards() {
		mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mClient), RC_UNUSED);
	}

	public void submitScore(String leaderboard, long score) {
		Games.Leaderboards.submitScore(mClient, leaderboard, score);
	}

	public void unlockAchievement(String achievement) {
		Games.Achievements.unlock(mClient, achievement);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mConnectionResult = null;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection is reconnected at once instead of being reported to the listener.
		mClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mConnectionResult = result;
		mListener.onSignInFailed();
	}
}
