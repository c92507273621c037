/*
 * Connects to the Amazon Games client for achievements and leaderboards and exposes them through
 * the Social interface. The constructor hands Login to Activity.Get().run. agsClient is set only
 * when the library reports the service ready, and every other method checks it. Calls made before
 * that, or after a not-ready report, therefore do nothing. isSignedIn reports the same condition.
 */
package com.selrarix.social;

import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.selrarix.Activity;
import com.selrarix.Social;

import java.util.EnumSet;

public class Amazon extends Social {
	/**
	 * Null until onServiceReady runs; it also serves as the signed-in flag.
	 */
	private AmazonGames agsClient = null;
	
	public Amazon(){
		// Sign in 
		Activity.Get().run(new Runnable(){
			@Override
			public void run() {
				Login();
			}
		});
	}
	
	private void Login(){
		// Skips initialization once the service has reported ready.
		if( agsClient == null ) {
			EnumSet<AmazonGamesFeature> features = EnumSet.of(AmazonGamesFeature.Achievements,
					AmazonGamesFeature.Leaderboards);
		    AmazonGamesClient.initialize(Activity.Get(), new AmazonGamesCallback() {
		        @Override
		            public void onServiceReady(AmazonGamesClient amazonGamesClient) {
		                agsClient = amazonGamesClient;
		                // Library pop-ups are placed at the top center of the screen.
		                agsClient.setPopUpLocation(PopUpLocation.TOP_CENTER);
		            }
		        @Override
		            public void onServiceNotReady(AmazonGamesStatus reason) {
		            // Every status is ignored here, so agsClient stays null and no retry is
		            // started.
		            switch(reason) {
		                case CANNOT_AUTHORIZE:
		                    break;
		                case CANNOT_BIND:
		                    break;
		                case CANNOT_INITIALIZE:
		                    break;
		                case INITIALIZING:
		                    break;
		                case INVALID_SESSION:
		                    break;
		                case NOT_AUTHENTICATED:
		                    break;
		                case NOT_AUTHORIZED:
		                    break;
		                case SERVICE_CONNECTED:
		                    break;
		                case SERVICE_DISCONNECTED:
		                    break;
		                case SERVICE_NOT_OPTED_IN:
		                    break;
		            }
		        }
		    }, features);
		}		
	}
	
	@Override
	public boolean isSignedIn() {
		return agsClient != null;
	}

	@Override
	public void viewAchievements() {
		if( agsClient != null ) {
		    AchievementsClient acClient = agsClient.getAchievementsClient();
		    acClient.showAchievementsOverlay();
		}
	}
	
	@Override
	public void viewLeaderboards() {
		if( agsClient != null ) {
		    LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		    lbClient.showLeaderboardsOverlay();		
	    }
	}
	
	@Override
	public void updateLeaderboard(String leaderboard, long score){ 
		if( agsClient != null ) {
		    LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		    lbClient.submitScore(leaderboard, score);
	    }
	}

	@Override
	public void unlockAchievement(String achievement, boolean withNotification, float percentage) {
		if( agsClient != null ) {
		    AchievementsClient acClient = agsClient.getAchievementsClient();
		    // percentage is a 0–1 fraction scaled to a 0–100 range; for example, 0.25 becomes 25.
		    acClient.updateProgress(achievement, 100f * percentage);
		}
	}
	
	@Override
	public long secondsToScore(double sec){
		// Scores are in hundredths of a second, truncated toward zero: 12.345 s becomes 1234.
		return (long) (sec * 100);		
	}
}
