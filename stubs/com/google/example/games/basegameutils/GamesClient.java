/*
 * Stand-in for the games service's client: it logs each achievement and score it is given, under
 * the tag GamesClient, so that a run can see them.
 */
package com.google.example.games.basegameutils;

import android.util.Log;

public class GamesClient {

	public void unlockAchievement(String achievementId) {
		Log.i("GamesClient", "Achievement unlocked: " + achievementId);
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i("GamesClient", "Score submitted to " + leaderboardId + ": " + score);
	}
}
