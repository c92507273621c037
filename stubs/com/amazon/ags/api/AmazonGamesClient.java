// Stand-in for Amazon GameCircle (not the real library): reports ready to the callback, unless
// a run sets why the service is not ready; Whispersync is there once it is ready.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames {
	/**
	 * Why the service is not ready on this device, or null when it is.
	 */
	public static AmazonGamesStatus sNotReady = null;
	public static AmazonGamesClient sClient = null;

	public final EnumSet<AmazonGamesFeature> mFeatures;
	public PopUpLocation mPopUpLocation = PopUpLocation.BOTTOM_CENTER;
	private final AchievementsClient mAchievements;
	private final LeaderboardsClient mLeaderboards;
	private final WhispersyncClient mWhispersync = new WhispersyncClient();

	private AmazonGamesClient(Activity activity, EnumSet<AmazonGamesFeature> features) {
		mFeatures = features;
		mAchievements = new AchievementsClient(activity);
		mLeaderboards = new LeaderboardsClient(activity);
	}

	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		sClient = null;
		if (sNotReady != null) {
			callback.onServiceNotReady(sNotReady);
		} else {
			sClient = new AmazonGamesClient(activity, features);
			callback.onServiceReady(sClient);
		}
	}

	public static WhispersyncClient getWhispersyncClient() {
		return sClient != null ? sClient.mWhispersync : null;
	}

	@Override
	public AchievementsClient getAchievementsClient() {
		return mAchievements;
	}

	@Override
	public LeaderboardsClient getLeaderboardsClient() {
		return mLeaderboards;
	}

	@Override
	public void setPopUpLocation(PopUpLocation location) {
		mPopUpLocation = location;
	}
}
