/*
 * Checks the Google Play social service. A player who signed in before is signed in silently.
 * Other players see the sign-in screen once on their first start and afterwards only on
 * userSignIn. Achievements and leaderboards are reached only while signed in. nextScreen takes the
 * next activity started for a result, or null.
 */
package com.selrarix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.selrarix.AppTest;
import com.selrarix.Social;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GooglePlayTest extends AppTest {
	private Intent nextScreen() {
		ShadowActivity.IntentForResult screen = shadowOf(mActivity).getNextStartedActivityForResult();
		return screen != null ? screen.intent : null;
	}

	@Test
	public void signsInAPlayerWhoSignedInBefore() {
		GoogleApiClient.sSignedIn = true;
		start();
		assertTrue(mActivity.getSocial().isSignedIn());
		assertTrue(mActivity.getCloud().isAvailable());
		assertNull(nextScreen());
	}

	@Test
	public void opensTheSignInScreenOnceByItself() {
		start();
		Social social = mActivity.getSocial();
		assertFalse(social.isSignedIn());
		Intent screen = nextScreen();
		assertEquals(GoogleApiClient.ACTION_SIGN_IN, screen.getAction());
		// The automatic attempt is counted in preferences "jbe", which is why the next start opens
		// no screen by itself.
		assertEquals(1, mActivity.getSharedPreferences("jbe", 0).getInt("GOOGLEPLAY_AUTO_SIGNIN", 0));
		shadowOf(mActivity).receiveResult(screen, Activity.RESULT_CANCELED, null);
		assertFalse(social.isSignedIn());

		finish();
		start();
		social = mActivity.getSocial();
		assertNull(nextScreen());
		social.userSignIn();
		screen = nextScreen();
		GoogleApiClient.sSignedIn = true;
		// RESULT_OK from the screen makes the service connect again, which now succeeds.
		shadowOf(mActivity).receiveResult(screen, Activity.RESULT_OK, null);
		assertTrue(social.isSignedIn());
	}

	@Test
	public void reachesTheServiceOnlyWhenSignedIn() {
		start();
		// Drains the automatic sign-in screen so the null check below sees only screens that the
		// calls start.
		nextScreen();
		Social social = mActivity.getSocial();
		social.viewAchievements();
		social.viewLeaderboards();
		social.updateLeaderboard("time.out", 1);
		social.unlockAchievement("done.out", true, 1f);
		assertNull(nextScreen());
		assertFalse(Games.Leaderboards.mScores.containsKey("time.out"));
		assertFalse(Games.Achievements.mUnlocked.contains("done.out"));

		GoogleApiClient.sSignedIn = true;
		finish();
		social = start().getSocial();
		social.viewAchievements();
		assertEquals(Achievements.ACTION_SHOW, nextScreen().getAction());
		social.viewLeaderboards();
		assertEquals(Leaderboards.ACTION_SHOW, nextScreen().getAction());
		social.updateLeaderboard("time", social.secondsToScore(12.345));
		// Scores here are milliseconds: 12.345 s gives 12345.
		assertEquals(12345L, (long) Games.Leaderboards.mScores.get("time"));
		social.unlockAchievement("half", true, 0.5f);
		social.unlockAchievement("done", true, 1f);
		// Only full progress unlocks an achievement: 0.5 leaves it locked, and 1 unlocks it.
		assertFalse(Games.Achievements.mUnlocked.contains("half"));
		assertTrue(Games.Achievements.mUnlocked.contains("done"));
	}
}
