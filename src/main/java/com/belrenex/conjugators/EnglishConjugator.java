/*
 * Builds English verb forms from auxiliary words rather than inflected endings, and gives fixed
 * English pronoun names and a single article.
 */
package com.belrenex.conjugators;

import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;

import java.util.HashMap;
import java.util.List;

public class EnglishConjugator extends AbstractConjugator {

	//english nouns don't have genders...
	public String getArticle(VocabWord word) {
		return "the";
	}

	public String getConjugation(VocabVerb word, Tense t, Pronoun p) {
		// Only the present changes the verb itself: for THIRD_PERSON_SINGULAR, 'walk' becomes
		// 'walks'. Past, future and conditional prefix 'did', 'will' and 'would', and any other
		// tense gives null.
		return t.equals(Tense.PRESENT) ? p.equals(Pronoun.THIRD_PERSON_SINGULAR) ?  word.getWord()+"s"  : word.getWord() :
			   t.equals(Tense.PAST) ? "did "+word.getWord() :
			   t.equals(Tense.FUTURE) ? "will "+word.getWord() : 
			   t.equals(Tense.CONDITIONAL) ? "would "+word.getWord() :	   
			   null;
	}

	public HashMap<Tense,HashMap<Pronoun,String>> getConjugations(VocabVerb word) {
		HashMap<Tense,HashMap<Pronoun,String>> map = new HashMap<Tense,HashMap<Pronoun,String>>();
		for (int i = 0; i < Tense.values().length; i++) {
			Tense tense = Tense.values()[i];
			// These two tenses get no entry at all in the returned map. Every other tense is
			// filled for every Pronoun value, including the ones getPronounName maps to null.
			if (tense.equals(Tense.SUBJUNCTIVE) || tense.equals(Tense.IMPERFECT_PAST)) { continue; }
			HashMap<Pronoun,String> pMap = new HashMap<Pronoun,String>();
			for (int j = 0; j < Pronoun.values().length; j++) {
				pMap.put(Pronoun.values()[j], getConjugation(word,tense,Pronoun.values()[j]));
			}
			map.put(tense, pMap);
		}
		return map;
	}

	public String getPronounName(Pronoun p) {
		// The informal and plural second person have no case here and return null.
		return p.equals(Pronoun.FIRST_PERSON_SINGULAR) ? "I" :
			p.equals(Pronoun.FIRST_PERSON_PLURAL) ? "We" :
			p.equals(Pronoun.SECOND_PERSON_SINGULAR_FORMAL) ? "You" :
			p.equals(Pronoun.THIRD_PERSON_SINGULAR) ? "It" :
			p.equals(Pronoun.THIRD_PERSON_PLURAL) ? "They" :
			null;
	}

	public List<Pronoun> getValidPronouns() {
		return null;
	}

	public List<Tense> getValidTenses() {
		return null;
	}
}
