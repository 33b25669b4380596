/*
 * Checks the three-page statistics screen after one wrong and one right answer. The free version
 * stays on page 0 and shows an upgrade dialog on next; a paid run, set by rewriting the
 * PaidVersion value in the shipped master settings before launch, steps through verbs and sessions
 * and back. Pages are compared row by row with QuizTest.lines.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.Language;
import com.belrenex.objects.VocabWord;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The statistics screen: page 1 for everyone, pages 2 and 3 only in the paid version.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	/** Answers the question wrong, then right. */
	private static void wrongThenRight(BaseQuizActivity quiz) {
		QuizTest.wrongButton(quiz).performClick();
		QuizTest.answerButton(quiz).performClick();
	}

	@Test
	public void pageOneShowsTheAnswersAndTheFreeVersionStaysOnIt() throws Exception {
		MainMenuActivity menu = AppHost.launch();
		QuizPaneActivity quiz = AppHost.open(menu, R.id.VocabQuiz);
		VocabWord word = quiz.getAnswerWord();
		wrongThenRight(quiz);

		StatisticsActivity statistics = AppHost.open(menu, R.id.StatisticsButton);
		assertEquals("45/12", statistics.value2TextView.getText().toString());
		assertEquals("50%", statistics.value3TextView.getText().toString());
		assertEquals(" (1/2)", statistics.percent3TextView.getText().toString());
		// Page 0 shows the part of speech's long name with its ratio, a blank row, the Problem
		// Words header and the word with its definition and ratio.
		assertEquals(Arrays.asList(" " + VocabDictionary.shortTypeToLong(word.getPartOfSpeech()) + ": 50% (1/2)", "",
				"Problem Words", word.getWord() + word.getDefinition() + " (1/2)"), QuizTest.lines(statistics.statisticsLayout));

		// The free version answers next with the upgrade dialog and leaves the page index and rows
		// unchanged.
		statistics.nextButton.performClick();
		assertTrue(shadowOf((AlertDialog)ShadowAlertDialog.getLatestDialog()).getMessage().toString().contains("upgrading to the paid version"));
		assertEquals(0, statistics.page);
		assertEquals("Problem Words", QuizTest.lines(statistics.statisticsLayout).get(2));
	}

	@Test
	public void paidVersionShowsVerbsThenSessions() throws Exception {
		// The replacement must happen before launch so the app reads the paid flag at start.
		AppHost.useMasterSettings(AppHost.shippedMasterSettings().replace("<PaidVersion value=\"false\"", "<PaidVersion value=\"true\""));
		MainMenuActivity menu = AppHost.launch();
		VerbPaneActivity quiz = AppHost.open(menu, R.id.VerbQuiz);
		String tense = ConjugationActivity.tenseFormat(quiz.t.toString());
		String pronoun = VocabDictionary.getInstance().getConjugator(Language.SPANISH).getPronounName(quiz.p);
		VocabWord verb = quiz.verb;
		UserManager.getUserProfile().getSettings().setTTS(false);
		wrongThenRight(quiz);

		StatisticsActivity statistics = AppHost.open(menu, R.id.StatisticsButton);
		// Page 1 shows the tense and pronoun ratios, each followed by a blank row, then the verb.
		statistics.nextButton.performClick();
		assertEquals(1, statistics.page);
		assertEquals(Arrays.asList(" " + tense + ": 50% (1/2)", "", " " + pronoun + ": 50% (1/2)", "",
				verb.getWord() + verb.getDefinition() + " (1/2)"), QuizTest.lines(statistics.statisticsLayout));

		// Page 2 is the last, so next is disabled; it lists a blank row and one verb session at
		// 50%.
		statistics.nextButton.performClick();
		assertFalse(statistics.nextButton.isEnabled());
		List<String> sessions = QuizTest.lines(statistics.statisticsLayout);
		assertEquals(2, sessions.size());
		assertEquals("", sessions.get(0));
		assertTrue(sessions.get(1), sessions.get(1).startsWith(" Verbs ") && sessions.get(1).endsWith("50% (1/2)"));
		assertEquals("50%", statistics.value3TextView.getText().toString());

		// Two steps back reach page 0, where previous is disabled and the first page's values show
		// again.
		statistics.previousButton.performClick();
		statistics.previousButton.performClick();
		assertFalse(statistics.previousButton.isEnabled());
		assertEquals("45/12", statistics.value2TextView.getText().toString());
	}
}
