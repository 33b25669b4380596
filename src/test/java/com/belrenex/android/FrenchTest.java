package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.conjugators.FrenchConjugator;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.Language;
import com.belrenex.objects.VocabWord;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Master settings that name the French files and FrenchConjugator run the quizzes in French.
 */
@RunWith(RobolectricTestRunner.class)
public class FrenchTest {

	/**
	 * The file attributes name raw resources by id and must follow R if those ids change.
	 */
	static final String FRENCH_MASTER = "<MasterSettings>"
			+ "<LanguagePair DefaultFirstLanguage=\"English\" DefaultSecondLanguage=\"Fran\u00e7ais\" />"
			+ "<Vocab file=\"0x7f040002\" />"
			+ "<Conjugator file=\"0x7f040000\" class=\"com.belrenex.conjugators.FrenchConjugator\" />"
			+ "<Sentences file=\"0x7f040001\" />"
			+ "<SuperUser value=\"false\" />"
			+ "<PaidVersion value=\"false\" AdWhirlId=\"none\" AdWhirlMinHeight=\"50\" />"
			+ "</MasterSettings>";

	private MainMenuActivity menu;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		// These settings are set before launch so the menu does not read the shipped ones.
		AppHost.useMasterSettings(FRENCH_MASTER);
		menu = AppHost.launch();
	}

	@Test
	public void quizzesAndConjugationRunInFrench() {
		assertEquals(Language.FRENCH, MasterSettings.getInstance().getLanguages().getSecondLanguage());
		AbstractConjugator conjugator = VocabDictionary.getInstance().getConjugator(Language.FRENCH);
		assertTrue(conjugator instanceof FrenchConjugator);

		QuizPaneActivity vocabulary = AppHost.open(menu, R.id.VocabQuiz);
		VocabWord word = vocabulary.getAnswerWord();
		String shown = QuizTest.answerButton(vocabulary).getText().toString().trim();
		// A noun's answer is shown with its article, so the expected text adds it.
		assertEquals("n".equals(word.getPartOfSpeech()) ? conjugator.getArticle(word) + " " + word.getWord() : word.getWord(), shown);
		QuizTest.answerButton(vocabulary).performClick();
		// The answered word becomes the first entry in the history.
		assertEquals(word, vocabulary.historyList.get(0));

		VerbPaneActivity verbs = AppHost.open(menu, R.id.VerbQuiz);
		// The question shows the pronoun followed by a blank for the verb.
		assertTrue(verbs.questionPane.getText().toString().toLowerCase().contains(conjugator.getPronounName(verbs.p).toLowerCase() + " ______ "));
		assertEquals(conjugator.getConjugation(verbs.verb, verbs.t, verbs.p), QuizTest.answerButton(verbs).getText().toString());
		// Twelve skips check that every answer button has text on each new question.
		for (int question = 0; question < 12; question++) {
			for (Button button : verbs.buttonList)
				assertTrue(button.getText().toString().trim().length() > 0);
			verbs.skipButton.performClick();
		}

		ConjugationActivity table = AppHost.open(verbs, R.id.ConjugateButton);
		List<String> lines = QuizTest.lines(table.baseLayout);
		// Five tenses at 1 + 3 lines each give 20 lines.
		assertEquals(5 * (1 + 3), lines.size());
		assertEquals("Je " + conjugator.getConjugation(verbs.verb, Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR)
				+ " Tu " + conjugator.getConjugation(verbs.verb, Tense.PRESENT, Pronoun.SECOND_PERSON_SINGULAR_INFORMAL) + " ", lines.get(1));
	}
}
