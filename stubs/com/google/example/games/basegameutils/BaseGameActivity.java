/*
 * Stand-in for the games sign-in service's base activity: the sign-in service is not rebuilt
 * here. When the activity starts, its helper signs in as a local player and calls
 * onSignInSucceeded().
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseGameActivity extends Activity {

	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.signIn();
		onSignInSucceeded();
	}

	public abstract void onSignInSucceeded();

	/**
	 * Never called here, unlike the library.
	 */
	public abstract void onSignInFailed();
}
