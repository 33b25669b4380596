package com.belrenex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. It starts the app as the launcher does, with the speech
 * engine ready, and prints what the main menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.newProcess();
		MainMenuActivity menu = AppHost.launch();
		System.out.println("== " + menu.getTitle() + " ==");
		print(menu.findViewById(R.id.RelativeLayout));
	}

	private static void print(View view) {
		// Button extends TextView, so it must be tested first, or buttons would print as plain
		// text without brackets.
		if (view instanceof Button) {
			System.out.println("[ " + ((Button)view).getText() + " ]");
		}
		else if (view instanceof TextView) {
			System.out.println(((TextView)view).getText());
		}
		// Children print depth-first in child order, so nested labels follow their parent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				print(((ViewGroup)view).getChildAt(i));
			}
		}
	}
}
