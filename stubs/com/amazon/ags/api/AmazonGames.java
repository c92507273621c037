// Stand-in for Amazon GameCircle (not the real library): the signed-in service.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

public interface AmazonGames {
	AchievementsClient getAchievementsClient();

	LeaderboardsClient getLeaderboardsClient();

	void setPopUpLocation(PopUpLocation location);
}
