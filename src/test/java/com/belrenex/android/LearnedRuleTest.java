/*
 * Checks Settings.complete on word profiles built from given counts of wrong and right answers,
 * under the default settings, then with a consecutive rule and no threshold, and finally with word
 * removal off.
 */
package com.belrenex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrenex.objects.Settings;
import com.belrenex.objects.WordProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the settings call a word learned, so that it leaves the quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnedRuleTest {

	/**
	 * Wrong answers are recorded first, so the correct ones form the closing streak; for example,
	 * answered(3, 1) ends with three right in a row.
	 */
	private static WordProfile answered(int correct, int wrong) {
		WordProfile profile = new WordProfile("perro");
		for (int i = 0; i < wrong; i++)
			profile.getStatistics().incorrect();
		for (int i = 0; i < correct; i++)
			profile.getStatistics().correct();
		return profile;
	}

	@Test
	public void learnedNeedsEveryRuleThatIsOnAndManualCompletionWins() {
		Settings settings = new Settings();
		// With the defaults, two right is not enough, three right after one wrong is, and two
		// right after two wrong is not.
		assertFalse(settings.complete(answered(2, 0)));
		assertTrue(settings.complete(answered(3, 1)));
		assertFalse(settings.complete(answered(2, 2)));

		settings.setThreshold(0);
		settings.setConsecutive(3);
		assertFalse(settings.complete(answered(2, 1)));
		// Three in a row passes even after five wrong answers once the threshold is 0.
		assertTrue(settings.complete(answered(3, 5)));

		settings.setRemoveWords(false);
		// With removal off, no number of right answers completes a word, but a manual mark still
		// does.
		assertFalse(settings.complete(answered(9, 0)));
		WordProfile manual = answered(0, 0);
		manual.setManualComplete(true);
		assertTrue(settings.complete(manual));
	}
}
