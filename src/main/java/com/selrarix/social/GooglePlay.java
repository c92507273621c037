/*
 * Wraps the Google Play Games helper for sign-in, achievements and leaderboards, and acts as the
 * process-wide instance from which the cloud save code gets its client. The constructor hands
 * helper setup, the activity-result listener and onStart to Activity.Get().run, but publishes inst
 * at once, so getClient needs that setup to have run first. The helper reports back through
 * onSignInSucceeded and onSignInFailed, which set mSignedIn. Achievement and leaderboard calls are
 * skipped while signed out.
 */
package com.selrarix.social;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.selrarix.Activity;
import com.selrarix.Social;
import com.selrarix.social.googleplay.Helper;

public class GooglePlay extends Social implements Helper.GameHelperListener {
	Activity.StateListener mStateListener;
	private Helper mHelper;
	static GooglePlay inst = null;
	
	private boolean mSignedIn = false;
	/**
	 * True until the first sign-in result, so only that first failure can trigger the automatic
	 * prompt.
	 */
	private boolean mFirstTime = true;
	
	public static GooglePlay Get(){
		return inst;
	}
	
	public GoogleApiClient getClient(){
		return mHelper.getClient();
	}
		
	public GooglePlay(){
		Activity.Get().run(new Runnable(){
			@Override
			public void run() {
				Activity ctx = Activity.Get();		
				mHelper = new Helper(ctx);
				mHelper.setup(GooglePlay.this);
				
				ctx.addStateListener(new Activity.StateListener() {
					@Override
					public void onActivityResult(int request, int response, Intent data) {
						mHelper.onActivityResult(request, response, data);					
					}				
				});
				
				mHelper.onStart(ctx);
			}
		});
		inst = this;
	}
	
	@Override
	public boolean isSignedIn() {
		return mSignedIn;
	}

	@Override
	public void userSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}
	
	@Override
	public void viewAchievements() {
		if(mSignedIn){
			mHelper.startAchievements();
		}
	}

	@Override
	public void viewLeaderboards() {
		if(mSignedIn){
			mHelper.startLeaderboards();
		}
	}

	@Override
	public void updateLeaderboard(String leaderboard, long score) {
		if(mSignedIn){
			mHelper.submitScore(leaderboard, score);
		}
	}

	@Override
	public void unlockAchievement(String achievement, boolean withNotification, float percentage) {
		if(mSignedIn){
			// Partial progress is not sent; only a value of 1.0 or more unlocks the achievement.
			if( percentage >= 1.0f ){
				mHelper.unlockAchievement(achievement);
			}
		}
	}

	@Override
	public long secondsToScore(double sec) {
		// Scores are in milliseconds, truncated toward zero: 12.345 s becomes 12345.
		return (long) (sec * 1000);
	}

	@Override
	public void onSignInFailed() {
		mSignedIn = false;
		if(mFirstTime){
			SharedPreferences prefs = Activity.Get().getSharedPreferences("jbe", android.content.Context.MODE_PRIVATE);
			// A counter persisted in the "jbe" preferences allows the automatic prompt only once
			// while those preferences last: a count of 0 prompts and stores 1, and a count of 1
			// skips the prompt.
			int autoSignInCount = prefs.getInt("GOOGLEPLAY_AUTO_SIGNIN", 0);	
	    	if(autoSignInCount < 1){
	    		prefs.edit().putInt("GOOGLEPLAY_AUTO_SIGNIN", autoSignInCount + 1).commit();
				mHelper.beginUserInitiatedSignIn();
	    	}
			mFirstTime = false;
		}
	}

	@Override
	public void onSignInSucceeded() {
		mSignedIn = true;
		mFirstTime = false;
	}

}
