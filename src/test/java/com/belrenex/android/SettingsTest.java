/*
 * Checks the settings screen's validation and saving, and that saved settings survive a new
 * process. openSettings clicks the menu button and wraps the started intent in an
 * ActivityController, so a test can run the screen's lifecycle; dialogMessage reads the newest
 * alert. assertSame checks that a refused save or a cancel leaves the profile holding the very
 * same Settings object.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.belrenex.main.UserManager;
import com.belrenex.objects.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen, saved into the profile file that the next start reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private MainMenuActivity menu;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		menu = AppHost.launch();
	}

	/**
	 * Builds the screen from the intent the menu started, rather than going through the usual open
	 * helper, so the caller holds the controller.
	 */
	private ActivityController<SettingsActivity> openSettings() {
		menu.findViewById(R.id.SettingsButton).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return AppHost.controller(SettingsActivity.class, intent);
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog)ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void savedSettingsHoldOnlyTheChosenRuleAndLastToTheNextStart() throws Exception {
		ActivityController<SettingsActivity> controller = openSettings();
		SettingsActivity screen = controller.get();
		// The default rule is removal by percent, at 75.
		assertTrue(screen.removeByPercentBox.isChecked());
		assertEquals("75", screen.removeByPercentEditText.getText().toString());

		// The two removal rules are exclusive: checking consecutive unchecks percent.
		screen.removeByConsecutiveBox.performClick();
		assertFalse(screen.removeByPercentBox.isChecked());
		screen.removeByConsecutiveEditText.setText("4");
		// A three-second timer is below the minimum; the save still goes through, showing a dialog
		// and finishing the screen.
		screen.useTimerBox.performClick();
		screen.timerEditText.setText("3");
		screen.useTTSBox.performClick();
		screen.saveButton.performClick();
		assertEquals("Timer must be at least five seconds", dialogMessage());
		assertTrue(screen.isFinishing());
		// Destroying the screen and starting a new process makes the profile load from its file.
		controller.pause().stop().destroy();

		AppHost.newProcess();
		menu = AppHost.launch();
		Settings settings = UserManager.getUserProfile().getSettings();
		// Consecutive is 4, the threshold is 0 because the percent rule was not chosen, the timer
		// was raised to 5 and speech stays off.
		assertEquals(4, settings.getConsecutive());
		assertEquals(0, settings.getThreshold());
		assertEquals(5, settings.getTimer());
		assertFalse(settings.useTTS());

		screen = openSettings().get();
		assertTrue(screen.removeByConsecutiveBox.isChecked());
		assertFalse(screen.removeByPercentBox.isChecked());
		assertEquals("4", screen.removeByConsecutiveEditText.getText().toString());
		assertEquals("5", screen.timerEditText.getText().toString());
	}

	@Test
	public void aFieldThatIsNotAWholeNumberSavesNothingAndCancelKeepsTheSettings() {
		Settings before = UserManager.getUserProfile().getSettings();
		SettingsActivity screen = openSettings().get();
		// A decimal is refused with a dialog, the screen stays open and nothing is saved.
		screen.removeByPercentEditText.setText("7.5");
		screen.saveButton.performClick();
		assertEquals("Percent field should be formatted as an integer.  Please reformat.", dialogMessage());
		assertFalse(screen.isFinishing());
		assertSame(before, UserManager.getUserProfile().getSettings());

		screen.useTimerBox.performClick();
		// 250 is lowered to the 100-second maximum, and the 80 percent threshold is saved with it.
		screen.timerEditText.setText("250");
		screen.removeByPercentEditText.setText("80");
		screen.saveButton.performClick();
		assertEquals("Timer cannot be greater than 100 seconds", dialogMessage());
		assertEquals(100, UserManager.getUserProfile().getSettings().getTimer());
		assertEquals(80, UserManager.getUserProfile().getSettings().getThreshold());

		before = UserManager.getUserProfile().getSettings();
		screen = openSettings().get();
		screen.removeWordsBox.performClick();
		// Cancel finishes the screen without replacing the Settings object, so the toggled box has
		// no effect.
		screen.cancelButton.performClick();
		assertTrue(screen.isFinishing());
		assertSame(before, UserManager.getUserProfile().getSettings());
	}
}
