/*
 * Checks the Amazon social service on a device whose maker reads "Amazon". When the games client
 * is ready, it signs in with achievements and leaderboards, shows pop-ups at top center, and
 * forwards screens, scores and progress. When the client reports CANNOT_AUTHORIZE, every call does
 * nothing and the cloud is unavailable too.
 */
package com.selrarix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.selrarix.AppTest;
import com.selrarix.Social;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.EnumSet;

public class AmazonTest extends AppTest {
	@Before
	public void onAmazon() {
		ShadowBuild.setManufacturer("Amazon");
	}

	@Test
	public void signsInAndReachesTheService() {
		Social social = start().getSocial();
		AmazonGamesClient client = AmazonGamesClient.sClient;
		assertTrue(social.isSignedIn());
		assertEquals(EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards), client.mFeatures);
		assertEquals(PopUpLocation.TOP_CENTER, client.mPopUpLocation);

		social.viewAchievements();
		assertEquals(AchievementsClient.ACTION_SHOW, shadowOf(mActivity).getNextStartedActivity().getAction());
		social.viewLeaderboards();
		assertEquals(LeaderboardsClient.ACTION_SHOW, shadowOf(mActivity).getNextStartedActivity().getAction());
		social.updateLeaderboard("time", social.secondsToScore(12.345));
		// Scores are hundredths of a second with the remainder dropped: 12.345 s gives 1234.
		assertEquals(1234L, (long) client.getLeaderboardsClient().mScores.get("time"));
		social.unlockAchievement("half", false, 0.5f);
		// Progress is passed on as a percentage, so 0.5 becomes 50.
		assertEquals(50f, client.getAchievementsClient().mProgress.get("half"), 0f);
	}

	@Test
	public void doesNothingWhenTheServiceIsNotReady() {
		AmazonGamesClient.sNotReady = AmazonGamesStatus.CANNOT_AUTHORIZE;
		Social social = start().getSocial();
		assertFalse(social.isSignedIn());
		social.viewAchievements();
		social.viewLeaderboards();
		social.updateLeaderboard("time", 1);
		social.unlockAchievement("half", false, 0.5f);
		// No call above started a screen, and the cloud hands back nothing.
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		assertFalse(mActivity.getCloud().isAvailable());
		mActivity.getCloud().update();
		assertNull(mActivity.getCloud().read());
	}
}
