/*
 * Defines what each language's conjugator supplies: one verb form or a full table keyed by tense
 * and pronoun, a word's article, pronoun display names, and its supported tenses and pronouns.
 */
package com.belrenex.conjugators;

import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractConjugator {
	public abstract HashMap<Tense,HashMap<Pronoun,String>> getConjugations(VocabVerb word); 
	public abstract String getConjugation(VocabVerb word, Tense t, Pronoun p);
	public abstract String getArticle(VocabWord word);
	public abstract String getPronounName(Pronoun p);
	public abstract List<Pronoun> getValidPronouns();
	public abstract List<Tense> getValidTenses();
}
