/*
 * Drives MainMenuActivity under Robolectric through AppHost, and each test starts from a fresh
 * process. The first test checks what a launch loads from the shipped files and that each menu
 * button opens its screen. The second checks that destroyed quiz, statistics and story screens
 * leave no language listener behind and that the quiz timer thread ends. The third checks that
 * destroying the menu saves the profile and shuts down speech, so the next launch reads the
 * recorded answer back.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.MenuLanguageFacade;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.Language;
import com.belrenex.objects.VocabVerb;
import com.belrenex.tts.TTSManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Before
	public void setUp() throws Exception {
		// Without a fresh process, loaded singletons would make onCreate skip loading the settings
		// and data.
		AppHost.newProcess();
	}

	@Test
	public void startsOnTheShippedDataAndEachButtonOpensItsScreen() throws Exception {
		MainMenuActivity menu = AppHost.launch();

		MasterSettings settings = MasterSettings.getInstance();
		assertEquals(Language.SPANISH, settings.getLanguages().getSecondLanguage());
		VocabDictionary dictionary = VocabDictionary.getInstance();
		assertTrue(dictionary.hasSufficientWords(settings.getLanguages()));
		VocabVerb verb = (VocabVerb)dictionary.getWord(settings.getLanguages(), "hablar");
		assertEquals("hablo", dictionary.getConjugator(Language.SPANISH).getConjugation(verb, Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR));
		assertTrue(dictionary.isSentencesLoaded());
		assertEquals("default", UserManager.getUserProfile().getUser().getName());
		assertNotNull(TTSManager.getInstance());
		assertNotNull(MenuLanguageFacade.getInstance().getLanguages());
		// The codes come from the string array read in onCreate, and CONSEC_VERBS is index 1 into
		// it.
		assertEquals("leaderboard_consecutive_verbs", MainMenuActivity.getLeaderBoardCode(MainMenuActivity.CONSEC_VERBS));

		int[] buttons = {R.id.VocabQuiz, R.id.VerbQuiz, R.id.ViewWordsButton, R.id.StatisticsButton, R.id.StoryButton,
				R.id.AlphabetButton, R.id.TranslateButton, R.id.SettingsButton, R.id.CommentsButton};
		Class<?>[] screens = {QuizPaneActivity.class, VerbPaneActivity.class, ViewWordsActivity.class, StatisticsActivity.class,
				StoryManagerActivity.class, AlphabetActivity.class, TranslateActivity.class, SettingsActivity.class, CommentsActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			// open clicks the button and builds the activity from the intent that click started,
			// so each entry in buttons must match the entry in screens at the same index.
			Activity screen = AppHost.open(menu, buttons[i]);
			assertEquals(screens[i], screen.getClass());
			assertNotNull(screen.findViewById(R.id.RelativeLayout));
			assertFalse(screen.isFinishing());
		}

		// Exit finishes the menu instead of looking up a screen in the map.
		menu.findViewById(R.id.ExitButton).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void closedScreensLeaveTheLanguageListenersAndAPausedTimerEnds() throws Exception {
		AppHost.launch();
		// A timer is set before the quiz is built, so the quiz has a timer thread for this test to
		// watch end.
		UserManager.getUserProfile().getSettings().setTimer(6);
		ActivityController<QuizPaneActivity> quiz = Robolectric.buildActivity(QuizPaneActivity.class).setup();
		// The thread is captured now because the activity is destroyed next.
		Thread timer = quiz.get().thread;
		quiz.pause().stop().destroy();
		Robolectric.buildActivity(StatisticsActivity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(StoryManagerActivity.class).setup().pause().stop().destroy();

		// The private listener list is read by reflection; it must be empty after all three
		// screens are destroyed.
		Field listeners = MenuLanguageFacade.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		assertTrue(((List<?>)listeners.get(MenuLanguageFacade.getInstance())).isEmpty());
		// The join waits up to three seconds, and the thread must have ended by then.
		timer.join(3000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void leavingSavesTheProfileThatTheNextStartReads() throws Exception {
		// The controller is kept so the menu can be destroyed, which is where onDestroy writes the
		// profile file.
		ActivityController<MainMenuActivity> menu = AppHost.launchController();
		QuizPaneActivity quiz = AppHost.open(menu.get(), R.id.VocabQuiz);
		String word = quiz.getAnswerWord().getWord();
		// The click counts as one correct answer for that word, as the checks after the restart
		// read back.
		QuizTest.answerButton(quiz).performClick();
		menu.pause().stop().destroy();
		// The speech manager was set by onInit, so onDestroy releases through it, and the engine
		// ends up shut down.
		assertTrue(AppHost.speech().isShutdown());

		// The singletons are dropped here, so the counts below can only come from the saved
		// UserProfile file.
		AppHost.newProcess();
		AppHost.launch();
		assertEquals(1, UserManager.getUserProfile().getWordProfile(word).getStatistics().getTotalCorrect());
		// The vocabulary session at index 1 records the same single correct answer.
		assertEquals(1, UserManager.getUserProfile().getVocabSessions().get(1).getStatistics().getTotalCorrect());
	}
}
