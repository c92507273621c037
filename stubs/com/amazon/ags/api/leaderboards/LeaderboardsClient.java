// Stand-in for Amazon GameCircle (not the real library): keeps submitted scores and opens the
// service's leaderboards screen.
package com.amazon.ags.api.leaderboards;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
	public static final String ACTION_SHOW = "com.amazon.ags.SHOW_LEADERBOARDS";

	public final Map<String, Long> mScores = new HashMap<String, Long>();
	private final Activity mActivity;

	public LeaderboardsClient(Activity activity) {
		mActivity = activity;
	}

	public void showLeaderboardsOverlay() {
		mActivity.startActivity(new Intent(ACTION_SHOW));
	}

	public void submitScore(String leaderboardId, long score) {
		mScores.put(leaderboardId, score);
	}
}
