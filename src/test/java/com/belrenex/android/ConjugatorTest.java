/*
 * Checks the Spanish and French conjugators built directly from the shipped raw conjugation files,
 * without launching the app. Two helpers wrap a bare infinitive in a VocabVerb, or a noun with a
 * gender in a VocabWord, and ask a conjugator for a form or an article. Each assertion pins one
 * rule: regular endings, suffix special cases, full irregulars falling back to the rules, future
 * roots, stem changes, reflexive infinitives, and articles by gender, number and leading letter.
 * The Spanish and French results also differ for forms they cannot build: one gives an empty
 * string, the other null.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.conjugators.FrenchConjugator;
import com.belrenex.conjugators.SpanishConjugator;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

/**
 * The conjugators' rules on the shipped conjugation files.
 */
@RunWith(RobolectricTestRunner.class)
public class ConjugatorTest {

	/**
	 * Each call opens a new stream on the raw resource, so each conjugator gets a fresh read of
	 * its file.
	 */
	private static InputSource raw(int id) {
		return new InputSource(AppHost.context().getResources().openRawResource(id));
	}

	/**
	 * Only the infinitive matters here; the definition is empty and both flags are false for every
	 * verb tested.
	 */
	private static String form(AbstractConjugator conjugator, String verb, Tense t, Pronoun p) {
		return conjugator.getConjugation(new VocabVerb(verb, "", false, false), t, p);
	}

	/**
	 * The gender strings follow the word files, such as "m", "f" or "f/pl", with part of speech
	 * "n".
	 */
	private static String article(AbstractConjugator conjugator, String word, String gender) {
		return conjugator.getArticle(new VocabWord(word, "", "n", gender));
	}

	@Test
	public void spanishRegularEndingsSpecialCasesIrregularsFutureRootsAndStemChanges() {
		SpanishConjugator spanish = new SpanishConjugator(raw(R.raw.spanish_conjugator));
		assertEquals("hablo", form(spanish, "hablar", Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR));
		assertEquals("comió", form(spanish, "comer", Tense.PAST, Pronoun.THIRD_PERSON_SINGULAR));
		assertEquals("viviremos", form(spanish, "vivir", Tense.FUTURE, Pronoun.FIRST_PERSON_PLURAL));
		// A special case replaces the suffix only for its own tense and pronoun.
		assertEquals("busqué", form(spanish, "buscar", Tense.PAST, Pronoun.FIRST_PERSON_SINGULAR));
		// The special case for buscar covers first person singular past only, so the informal
		// second person keeps the regular ending -aste.
		assertEquals("buscaste", form(spanish, "buscar", Tense.PAST, Pronoun.SECOND_PERSON_SINGULAR_INFORMAL));
		// A full irregular wins; a tense it lacks falls through to the rules.
		assertEquals("soy", form(spanish, "ser", Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR));
		// ser is irregular in the present, but its future falls back to the regular rule: ser plus
		// é.
		assertEquals("seré", form(spanish, "ser", Tense.FUTURE, Pronoun.FIRST_PERSON_SINGULAR));
		// The conditional builds on the future root tendr- plus -íamos, not on the infinitive.
		assertEquals("tendríamos", form(spanish, "tener", Tense.CONDITIONAL, Pronoun.FIRST_PERSON_PLURAL));
		// A stem change applies to its listed tenses and pronouns only.
		assertEquals("pienso", form(spanish, "pensar", Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR));
		// The stem change ie is not listed for first person plural, and not for the past in the
		// next line.
		assertEquals("pensamos", form(spanish, "pensar", Tense.PRESENT, Pronoun.FIRST_PERSON_PLURAL));
		assertEquals("pensé", form(spanish, "pensar", Tense.PAST, Pronoun.FIRST_PERSON_SINGULAR));
		// An infinitive with no known ending, such as "ab", yields an empty string rather than
		// null.
		assertEquals("", form(spanish, "ab", Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR));

		assertEquals("el", article(spanish, "perro", "m"));
		assertEquals("las", article(spanish, "flores", "f/pl"));
		// A noun with no gender gets no article, not a default one.
		assertNull(article(spanish, "perro", null));
	}

	@Test
	public void frenchRegularEndingsIrregularsAndArticles() {
		FrenchConjugator french = new FrenchConjugator(raw(R.raw.french_conjugator));
		assertEquals("parlons", form(french, "parler", Tense.PRESENT, Pronoun.FIRST_PERSON_PLURAL));
		assertEquals("finissons", form(french, "finir", Tense.PRESENT, Pronoun.FIRST_PERSON_PLURAL));
		// A regular -re verb drops its ending and adds nothing in the third person singular.
		assertEquals("vend", form(french, "vendre", Tense.PRESENT, Pronoun.THIRD_PERSON_SINGULAR));
		assertEquals("parlerai", form(french, "parler", Tense.FUTURE, Pronoun.FIRST_PERSON_SINGULAR));
		// The future of an -re verb drops the final e before the ending, giving vendr plus ai.
		assertEquals("vendrai", form(french, "vendre", Tense.FUTURE, Pronoun.FIRST_PERSON_SINGULAR));
		assertEquals("serai", form(french, "être", Tense.FUTURE, Pronoun.FIRST_PERSON_SINGULAR));
		// A trailing "se" is not treated as part of the ending, so parlerse conjugates like
		// parler.
		assertEquals("parle", form(french, "parlerse", Tense.PRESENT, Pronoun.FIRST_PERSON_SINGULAR));
		// Unlike the Spanish "ab" case, the French conjugator returns null for this past tense
		// form.
		assertNull(form(french, "parler", Tense.PAST, Pronoun.FIRST_PERSON_SINGULAR));

		// A noun starting with é takes the elided article l' whatever its gender.
		assertEquals("l'", article(french, "école", "f"));
		assertEquals("le", article(french, "chien", "m"));
		assertEquals("la", article(french, "maison", "f"));
		assertEquals("les", article(french, "arbres", "m/pl"));
	}
}
