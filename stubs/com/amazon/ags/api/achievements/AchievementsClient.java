// Stand-in for Amazon GameCircle (not the real library): keeps achievement progress and opens
// the service's achievements screen.
package com.amazon.ags.api.achievements;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {
	public static final String ACTION_SHOW = "com.amazon.ags.SHOW_ACHIEVEMENTS";

	public final Map<String, Float> mProgress = new HashMap<String, Float>();
	private final Activity mActivity;

	public AchievementsClient(Activity activity) {
		mActivity = activity;
	}

	public void showAchievementsOverlay() {
		mActivity.startActivity(new Intent(ACTION_SHOW));
	}

	public void updateProgress(String achievementId, float percentComplete) {
		mProgress.put(achievementId, percentComplete);
	}
}
