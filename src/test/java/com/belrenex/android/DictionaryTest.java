/*
 * Launches the app on the shipped data, then feeds the same dictionary small XML documents built
 * inside the test. One test runs a two-word document for a different pair through each of the
 * three loaders (load, loadVocab, loadByPullParser). It checks each returned count, lookups by
 * pair and lookups across pairs, and that the shipped Spanish words survive. The other test adds
 * sentences for Spanish and German and checks that the new Spanish sentence is appended with its
 * parsed verbs. It also checks that German, whose verbs were never loaded, yields no random
 * sentence.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belrenex.main.MasterSettings;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.Language;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.Sentence;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

/**
 * Word and sentence files beside the shipped ones, read into the dictionary that the app loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	private VocabDictionary dictionary;

	/**
	 * A fresh process and full launch for each test keeps words and sentences added by one test
	 * out of the other.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		AppHost.launch();
		dictionary = VocabDictionary.getInstance();
	}

	/**
	 * The encoding is set explicitly so non-ASCII language names such as Français decode as the
	 * UTF-8 bytes were written.
	 */
	private static InputSource source(String xml) {
		InputSource source = new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		source.setEncoding("UTF-8");
		return source;
	}

	/**
	 * One noun (meaning "one", gender m) and one verb (meaning "two") under a pair named by its
	 * second language, so each loader should report a count of 2.
	 */
	private static String words(String secondLanguage, String first, String second) {
		return "<Words><LanguagePair DefaultFirstLanguage=\"English\" DefaultSecondLanguage=\"" + secondLanguage + "\">"
				+ "<" + first + "><Definition Meaning=\"one\" PartOfSpeech=\"n\" Gender=\"m\" /></" + first + ">"
				+ "<" + second + "><Definition Meaning=\"two\" PartOfSpeech=\"v\" /></" + second + ">"
				+ "</LanguagePair></Words>";
	}

	@Test
	public void eachParserLoadsAnotherPairsWordsAndCountsThem() throws Exception {
		LanguagePair french = new LanguagePair(Language.ENGLISH, Language.FRENCH);
		assertEquals(2, dictionary.load(source(words("Fran\u00e7ais", "chat", "lire")), Integer.MAX_VALUE));
		assertEquals("one", dictionary.getWord(french, "chat").getDefinition());
		// Lookups without a language search every pair, and hablar still resolves, so loading
		// another pair does not replace the shipped Spanish words.
		assertEquals("one", dictionary.getWordWOLanguage("chat").getDefinition());
		assertEquals("to speak", dictionary.getWordWOLanguage("hablar").getDefinition());

		LanguagePair german = new LanguagePair(Language.ENGLISH, new Language("Deutsch"));
		// Deutsch is not a predefined Language, so the pair is built from the same name the
		// document uses.
		assertEquals(2, dictionary.loadVocab(source(words("Deutsch", "Hund", "lesen")), Integer.MAX_VALUE));
		assertEquals("two", dictionary.getWord(german, "lesen").getDefinition());

		LanguagePair italian = new LanguagePair(Language.ENGLISH, new Language("Italiano"));
		assertEquals(2, dictionary.loadByPullParser(source(words("Italiano", "cane", "leggere")), Integer.MAX_VALUE));
		assertEquals("one", dictionary.getWord(italian, "cane").getDefinition());
	}

	@Test
	public void sentencesKeepEachListedVerbAndAPairWithoutUsableOnesHasNone() throws Exception {
		// The shipped settings pair English with Spanish, so the Spanish sentence joins the loaded
		// ones.
		LanguagePair spanish = MasterSettings.getInstance().getLanguages();
		dictionary.loadSentences(source("<Sentences><LanguagePair DefaultFirstLanguage=\"English\" DefaultSecondLanguage=\"Espa\u00f1ol\">"
				+ "<Sentence><Pronouns value=\"FIRST_PERSON_SINGULAR\" /><Tenses value=\"PRESENT\" />"
				+ "<Verbs value=\"hablar, comer\" /><Prefix value=\"Hoy\" /><Suffix value=\"mucho.\" /></Sentence>"
				+ "</LanguagePair><LanguagePair DefaultFirstLanguage=\"English\" DefaultSecondLanguage=\"Deutsch\">"
				+ "<Sentence><Pronouns value=\"FIRST_PERSON_SINGULAR\" /><Tenses value=\"PRESENT\" />"
				+ "<Verbs value=\"lesen\" /><Prefix value=\"Heute\" /><Suffix value=\"viel.\" /></Sentence>"
				+ "</LanguagePair></Sentences>"), Integer.MAX_VALUE);

		ArrayList<Sentence> sentences = dictionary.getSentences(spanish);
		// The new sentence is appended after the shipped ones, so it is the last element.
		Sentence added = sentences.get(sentences.size() - 1);
		assertEquals("Hoy", added.getPrefix());
		// The Verbs value "hablar, comer" becomes two verbs in order, with the space after the
		// comma not kept in "comer".
		assertEquals(2, added.getVerbs().size());
		assertEquals("comer", added.getVerbs().get(1).getWord());
		// lesen is not in the dictionary in this test, so the German sentence has no usable verb
		// and the pair gets no sentence.
		assertNull(dictionary.getRandomSentence(new LanguagePair(Language.ENGLISH, new Language("Deutsch"))));
		assertNotNull(dictionary.getRandomSentence(spanish));
	}
}
