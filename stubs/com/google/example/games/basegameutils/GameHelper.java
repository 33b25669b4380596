/*
 * Stand-in for the games sign-in helper: signing in always succeeds, as a local player.
 */
package com.google.example.games.basegameutils;

public class GameHelper {

	private GamesClient gamesClient;

	void signIn() {
		gamesClient = new GamesClient();
	}

	public boolean isSignedIn() {
		return gamesClient != null;
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}
}
