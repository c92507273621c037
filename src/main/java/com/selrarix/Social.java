/*
 * Abstract face of a store's achievements and leaderboards, driven by the game; secondsToScore
 * turns a time into that store's own score units before updateLeaderboard.
 */
package com.selrarix;

/**
 * A store's achievements and leaderboards service, as the game calls it.
 */
public abstract class Social {
	public abstract boolean isSignedIn();

	/**
	 * Signs in on the user's request; does nothing where the service signs in on its own.
	 */
	public void userSignIn() {
	}

	public abstract void viewAchievements();

	public abstract void viewLeaderboards();

	public abstract void updateLeaderboard(String leaderboard, long score);

	public abstract void unlockAchievement(String achievement, boolean withNotification, float percentage);

	public abstract long secondsToScore(double sec);
}
