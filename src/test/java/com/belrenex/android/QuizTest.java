/*
 * Drives the vocabulary quiz, the verb quiz, the conjugation table and the history from a freshly
 * launched main menu. answerButton and wrongButton pick choices through the screen's answer index,
 * so clicks feed the scoring kept in UserManager's profile, and AppHost.speech exposes what
 * text-to-speech last said. lines flattens a layout into one string per row and is reused by the
 * other test classes; gamesLog collects the messages logged under the GamesClient tag. Each test
 * starts from a new process, so statistics begin at zero.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.Language;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.Settings;
import com.belrenex.objects.UserProfile;
import com.belrenex.objects.VocabWord;
import com.belrenex.objects.WordProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The vocabulary quiz, the verb quiz, the conjugation table and the history, from the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	private MainMenuActivity menu;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		menu = AppHost.launch();
	}

	/**
	 * The screen's answer field indexes buttonList, so this is the one correct choice.
	 */
	static Button answerButton(BaseQuizActivity quiz) {
		return quiz.buttonList.get(quiz.answer);
	}

	/**
	 * Takes the next of the six slots, wrapping with modulo: answer 5 gives button 0, so the
	 * result is never the correct one.
	 */
	static Button wrongButton(BaseQuizActivity quiz) {
		return quiz.buttonList.get((quiz.answer + 1) % 6);
	}

	@Test
	public void vocabularyQuizScoresAnswersAndSpeaks() {
		QuizPaneActivity quiz = AppHost.open(menu, R.id.VocabQuiz);
		VocabWord word = quiz.getAnswerWord();
		// The question pane shows the definition, and the same text is spoken when the question
		// appears.
		assertEquals(word.getDefinition(), quiz.questionPane.getText().toString());
		assertEquals(word.getDefinition(), AppHost.speech().getLastSpokenText());
		HashSet<String> partsOfSpeech = new HashSet<String>();
		for (VocabWord shown : quiz.wordList)
			partsOfSpeech.add(shown.getPartOfSpeech());
		// All six choices share a single part of speech, so the set holds one entry.
		assertEquals(1, partsOfSpeech.size());
		// A noun is shown with its article from the second language's conjugator, as article,
		// space, word; text is trimmed since the button may pad it.
		String expected = "n".equals(word.getPartOfSpeech())
				? VocabDictionary.getInstance().getConjugator(quiz.languageContext.getSecondLanguage()).getArticle(word) + " " + word.getWord()
				: word.getWord();
		assertEquals(expected, answerButton(quiz).getText().toString().trim());

		Button wrong = wrongButton(quiz);
		// A wrong click disables that button, speaks its text, and counts one ask with no correct
		// answer on the word's profile.
		wrong.performClick();
		assertFalse(wrong.isEnabled());
		assertEquals(wrong.getText().toString(), AppHost.speech().getLastSpokenText());
		UserProfile profile = UserManager.getUserProfile();
		WordProfile wordProfile = profile.getWordProfile(word.getWord());
		assertEquals(1, wordProfile.getStatistics().getTotalAsked());
		assertEquals(0, wordProfile.getStatistics().getTotalCorrect());

		// The correct click adds the correct count; the session has two asks because the wrong
		// click counted too, the word enters history and the next question re-enables every
		// button.
		answerButton(quiz).performClick();
		assertEquals(1, wordProfile.getStatistics().getTotalCorrect());
		assertEquals(2, profile.getCurrentVocabSession().getStatistics().getTotalAsked());
		assertEquals(word, quiz.historyList.get(0));
		for (Button button : quiz.buttonList)
			assertTrue(button.isEnabled());

		// After the first correct answer at 243, the second gives no toast and the third shows the
		// streak toast.
		answerButton(quiz).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		answerButton(quiz).performClick();
		assertEquals("3 answered correctly!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void learnedWordLeavesTheQuizWithItsToast() {
		Settings settings = UserManager.getUserProfile().getSettings();
		// A minimum of one ask lets a single correct answer mark the word learned, and the removal
		// notice shows as a toast.
		settings.setMinTimesAsked(1);
		settings.setNotifyOnRemoval(true);
		QuizPaneActivity quiz = AppHost.open(menu, R.id.VocabQuiz);
		VocabWord word = quiz.getAnswerWord();
		String shown = answerButton(quiz).getText().toString().trim();
		answerButton(quiz).performClick();
		assertEquals(shown + " removed", ShadowToast.getTextOfLatestToast());
		// Selection is random, so it is drawn twenty times to show the learned word never returns.
		for (int i = 0; i < 20; i++) {
			assertFalse(VocabDictionary.getInstance().getWordSelection(quiz.languageContext).contains(word));
		}
	}

	@Test
	public void aPartOfSpeechWithFewerThanSixUnlearnedWordsIsNotAsked() {
		VocabDictionary dictionary = VocabDictionary.getInstance();
		LanguagePair pair = MasterSettings.getInstance().getLanguages();
		// Marks every verb from index 5 onward complete, leaving five unlearned; with 40 verbs, 35
		// are marked and five stay, fewer than the six buttons a question needs.
		List<VocabWord> verbs = dictionary.getPartOfSpeechMap(pair).get("v");
		for (int i = 5; i < verbs.size(); i++)
			dictionary.setAsComplete(pair, verbs.get(i));
		// Sixty random draws make it unlikely that verbs would be missed by chance if they could
		// still be chosen.
		for (int i = 0; i < 60; i++)
			assertFalse("v".equals(dictionary.getWordSelection(pair).get(0).getPartOfSpeech()));
	}

	@Test
	public void timerFillsInTheSetSecondsAndPauseHoldsIt() throws Exception {
		// A six-second timer; pausing at once and sleeping 2.5 s real time must leave the bar at
		// 0.
		UserManager.getUserProfile().getSettings().setTimer(6);
		QuizPaneActivity quiz = AppHost.open(menu, R.id.VocabQuiz);
		quiz.pauseButton.performClick();
		assertEquals(" Resume", quiz.pauseButton.getText().toString());
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, quiz.progressBar.getProgress());

		quiz.pauseButton.performClick();
		assertEquals(" Pause", quiz.pauseButton.getText().toString());
		// After resuming, six seconds fill the bar to 100 and time-out leaves only the correct
		// button enabled.
		Thread.sleep(6000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, quiz.progressBar.getProgress());
		for (int i = 0; i < 6; i++)
			assertEquals(i == quiz.answer, quiz.buttonList.get(i).isEnabled());

		// Skipping moves to a new question with the bar reset and the choices enabled again.
		quiz.skipButton.performClick();
		assertEquals(0, quiz.progressBar.getProgress());
		assertTrue(wrongButton(quiz).isEnabled());
		quiz.exitButton.performClick();
	}

	@Test
	public void optionsMenuOpensVerbsAndExits() {
		QuizPaneActivity quiz = AppHost.open(menu, R.id.VocabQuiz);
		// onCreateOptionsMenu fills the RoboMenu so findItem can find the verb quiz and exit
		// items.
		RoboMenu options = new RoboMenu(quiz);
		quiz.onCreateOptionsMenu(options);
		quiz.onOptionsItemSelected(options.findItem(R.id.verb_quiz));
		assertEquals(VerbPaneActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
		assertFalse(quiz.isFinishing());
		quiz.onOptionsItemSelected(options.findItem(R.id.exit));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void verbQuizScoresTheFormAndSpeaksTheFilledSentence() throws Exception {
		VerbPaneActivity quiz = AppHost.open(menu, R.id.VerbQuiz);
		String sentence = quiz.questionPane.getText().toString();
		// The blank is six underscores set off by spaces, and all six choices are distinct forms.
		assertTrue(sentence.contains(" ______ "));
		HashSet<String> forms = new HashSet<String>();
		for (Button button : quiz.buttonList)
			forms.add(button.getText().toString());
		assertEquals(6, forms.size());
		Tense tense = quiz.t;
		Pronoun pronoun = quiz.p;
		// The expected form comes from the conjugator for the screen's verb, tense and pronoun.
		String form = VocabDictionary.getInstance().getConjugator(quiz.languageContext.getSecondLanguage()).getConjugation(quiz.verb, tense, pronoun);
		assertEquals(form, answerButton(quiz).getText().toString());

		Button wrong = wrongButton(quiz);
		wrong.performClick();
		assertFalse(wrong.isEnabled());
		final Button answer = answerButton(quiz);
		AppHost.whileSpeaking(new Runnable() {
			public void run() {
				answer.performClick();
			}
		});
		// On the correct answer the spoken text is the sentence with the blank replaced by that
		// form.
		assertEquals(sentence.replace("______", form), AppHost.speech().getLastSpokenText());
		UserProfile profile = UserManager.getUserProfile();
		// Verb statistics are kept per tense and pronoun: one correct of two asks, matching the
		// session totals.
		assertEquals(1, profile.getVerbProfile(quiz.historyList.get(0).getWord()).get(tense, pronoun).getTotalCorrect());
		assertEquals(2, profile.getVerbProfile(quiz.historyList.get(0).getWord()).get(tense, pronoun).getTotalAsked());
		assertEquals(1, profile.getCurrentVerbSession().getStatistics().getTotalCorrect());
		assertEquals(2, profile.getCurrentVerbSession().getStatistics().getTotalAsked());
	}

	@Test
	public void touchesBelowTheQuestionFindNoWord() {
		VerbPaneActivity quiz = AppHost.open(menu, R.id.VerbQuiz);
		// A touch 4.5 line heights down falls below the question text; six such touches must
		// neither speak nor toast.
		float below = quiz.questionPane.getLineHeight() * 4.5f;
		for (int i = 0; i < 6; i++)
			quiz.questionPane.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, below, 0));
		assertNull(AppHost.speech().getLastSpokenText());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void conjugateButtonShowsTheVerbsTableAndSpeaksAForm() {
		VerbPaneActivity quiz = AppHost.open(menu, R.id.VerbQuiz);
		ConjugationActivity table = AppHost.open(quiz, R.id.ConjugateButton);
		AbstractConjugator conjugator = VocabDictionary.getInstance().getConjugator(Language.SPANISH);
		List<String> lines = lines(table.baseLayout);
		// Six tense groups, each a header row plus three pronoun rows, give 6 × 4 = 24 rows; row 1
		// pairs yo with tú.
		assertEquals(6 * (1 + 3), lines.size());
		assertEquals("Present ", lines.get(0));
		assertEquals("Yo " + conjugator.getConjugation(quiz.verb, Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR)
				+ " Tú " + conjugator.getConjugation(quiz.verb, Tense.PRESENT, Pronoun.SECOND_PERSON_SINGULAR_INFORMAL) + " ", lines.get(1));
		// Headers sit at rows 0, 4, 8 and 12, so row 12 starts the fourth group.
		assertEquals("Imperfect Past ", lines.get(12));

		// Row 1's child 1 is the first form after the "Yo " label; touching it speaks that form.
		TextView form = (TextView)((LinearLayout)table.baseLayout.getChildAt(1)).getChildAt(1);
		form.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(form.getText().toString(), AppHost.speech().getLastSpokenText());
	}

	@Test
	public void historyButtonListsTheWordsAnswered() {
		QuizPaneActivity quiz = AppHost.open(menu, R.id.VocabQuiz);
		VocabWord first = quiz.getAnswerWord();
		answerButton(quiz).performClick();
		VocabWord second = quiz.getAnswerWord();
		answerButton(quiz).performClick();
		HistoryActivity history = AppHost.open(quiz, R.id.HistoryButton);
		List<String> lines = lines(history.historyLayout);
		// History lists answered words oldest first, each as word, colon, definition.
		assertEquals(first.getWord() + ": " + first.getDefinition(), lines.get(0));
		assertEquals(second.getWord() + ": " + second.getDefinition(), lines.get(1));
		assertEquals(2, lines.size());
		history.findViewById(R.id.ExitButton).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void signInUnlocksTheAchievementAndABestStreakGoesToTheLeaderboard() {
		QuizPaneActivity quiz = AppHost.open(menu, R.id.VocabQuiz);
		// The first GamesClient entry is logged when the quiz opens, before any answer.
		assertEquals("Achievement unlocked: CgkI6eGGlYIOEAIQAQ", gamesLog().get(0));
		// Three correct answers then a wrong one end a streak of 3, which is submitted when the
		// quiz exits.
		for (int i = 0; i < 3; i++)
			answerButton(quiz).performClick();
		wrongButton(quiz).performClick();
		quiz.exitButton.performClick();
		assertEquals("Score submitted to leaderboard_consecutive_vocabulary: 3", gamesLog().get(1));

		VerbPaneActivity verbs = AppHost.open(menu, R.id.VerbQuiz);
		verbs.exitButton.performClick();
		// Opening and exiting the verb quiz adds one more entry, for three in all.
		assertEquals(3, gamesLog().size());
	}

	/**
	 * Returns the message of each log item under the GamesClient tag, in logged order.
	 */
	static List<String> gamesLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GamesClient"))
			messages.add(item.msg);
		return messages;
	}

	/** The text of each row, its views' texts run together. */
	static List<String> lines(LinearLayout layout) {
		// A direct TextView child is its own line; any other child is cast to LinearLayout and its
		// children's texts are joined, so other view kinds throw.
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			StringBuilder line = new StringBuilder();
			if (layout.getChildAt(i) instanceof TextView)
				line.append(((TextView)layout.getChildAt(i)).getText());
			else
				for (int j = 0; j < ((LinearLayout)layout.getChildAt(i)).getChildCount(); j++)
					line.append(((TextView)((LinearLayout)layout.getChildAt(i)).getChildAt(j)).getText());
			lines.add(line.toString());
		}
		return lines;
	}
}
