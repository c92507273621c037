// Stand-in for Play Games services (not the real library): keeps the unlocked achievements.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public class Achievements {
	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	public final Set<String> mUnlocked = new HashSet<String>();

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW);
	}

	/**
	 * Needs no connected client in this stub, unlike Play Games services, which throws when the
	 * client is not connected.
	 */
	public void unlock(GoogleApiClient client, String id) {
		mUnlocked.add(id);
	}
}
