// Stand-in for Play Games services (not the real library): keeps the submitted scores.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public final Map<String, Long> mScores = new HashMap<String, Long>();

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW);
	}

	/**
	 * Keeps the latest score in this stub, whereas Play Games services keeps the player's best
	 * score.
	 */
	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		mScores.put(leaderboardId, score);
	}
}
