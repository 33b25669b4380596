/*
 * Conjugates French verbs from an XML table that the constructor parses once into two maps. One
 * holds regular endings keyed by a two-letter infinitive ending; the other holds special-case
 * forms keyed by a word ending. conjugate tries the special cases first and then falls back to the
 * regular table, and both getConjugations and getConjugation go through it. The class also
 * supplies French pronoun names, definite articles and the lists of tenses and pronouns it
 * supports.
 */
package com.belrenex.conjugators;

import android.util.Log;

import com.belrenex.constants.VocabConstants;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class FrenchConjugator extends AbstractConjugator implements VocabConstants {

	/**
	 * Maps a word ending to the list of tense/pronoun forms that replace that ending.
	 */
	private HashMap<String,List<SpecialCase>> specialCaseMap = new HashMap<String,List<SpecialCase>>();
	/**
	 * Maps an infinitive ending, then a tense, then a pronoun, to the text added to the stem or to
	 * the whole infinitive.
	 */
	private HashMap<String, HashMap<Tense,HashMap<Pronoun,String>>> endingMap = new HashMap<String, HashMap<Tense,HashMap<Pronoun,String>>>();
	
	public FrenchConjugator(InputSource source) {
		try {
			SAXBuilder builder = new SAXBuilder();
			Document document = builder.build(source);
			Element rootElement = document.getRootElement();
			// The root's first child holds the regular endings and the second holds the special
			// cases, so their order in the XML decides which is which.
			List types = rootElement.getChildren();
			Element regulars = (Element)types.get(0);
			List suffixes = regulars.getChildren();
			for (int i = 0; suffixes != null && i  < suffixes.size(); i++) {
				Element elem = (Element)suffixes.get(i);
				String suffix = elem.getAttributeValue("ending");
				List conjugations = elem.getChildren();
				for (int j = 0; conjugations != null && j < conjugations.size(); j++) {
					Element conj = (Element)conjugations.get(j);
					Tense tense = Tense.valueOf(conj.getAttributeValue("tense"));
					Pronoun pronoun = Pronoun.valueOf(conj.getAttributeValue("pronoun"));
					String value = conj.getAttributeValue(VALUE);
					// Hyphens are removed from the stored values, so an entry written as '-ons' is
					// stored as 'ons'.
					value = value.replaceAll("-","");

					// Creates the tense and pronoun levels on first use, so the put below always
					// has a map to write into. A repeated tense/pronoun pair overwrites the
					// earlier value.
					HashMap<Tense,HashMap<Pronoun,String>> tenseMap = endingMap.get(suffix);
					if (tenseMap == null) {
						HashMap<Tense,HashMap<Pronoun,String>> newTenseMap = new HashMap<Tense,HashMap<Pronoun,String>>();
						endingMap.put(suffix, newTenseMap);
					}
					
					HashMap<Pronoun,String> pronounMap = endingMap.get(suffix).get(tense);
					if (pronounMap == null) {
						HashMap<Pronoun,String> newPronounMap = new HashMap<Pronoun,String>();
						endingMap.get(suffix).put(tense, newPronounMap);
					}
					
					Log.i("Conjugator suffix","Ends with:"+suffix+", "+pronoun+","+value);
					
					endingMap.get(suffix).get(tense).put(pronoun,value);
				}
			}							
		
			Element irregulars = (Element)types.get(1);
			suffixes = irregulars.getChildren();
			for (int i = 0; suffixes != null && i  < suffixes.size(); i++) {
				Element elem = (Element)suffixes.get(i);
				String suffix = elem.getAttributeValue("ending");
				List conjugations = elem.getChildren();
				for (int j = 0; conjugations != null && j < conjugations.size(); j++) {
					Element conj = (Element)conjugations.get(j);
					Tense tense = Tense.valueOf(conj.getAttributeValue("tense"));
					Pronoun pronoun = Pronoun.valueOf(conj.getAttributeValue("pronoun"));
					String value = conj.getAttributeValue(VALUE);
					value = value.replaceAll("-", "");
					SpecialCase special = new SpecialCase(tense,pronoun,value);
					// Unlike the regular table, repeated entries are all kept, and conjugate
					// returns the first match in file order.
					List<SpecialCase> caseList = specialCaseMap.get(suffix);
					if (caseList == null) {
						caseList = new ArrayList<SpecialCase>();
					}
					caseList.add(special);
					specialCaseMap.put(suffix, caseList);
				}
			}		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public HashMap<Tense,HashMap<Pronoun,String>> getConjugations(VocabVerb word) {
		HashMap<Tense,HashMap<Pronoun,String>> map = new HashMap<Tense,HashMap<Pronoun,String>>();		
		for (int i = 0; i < Tense.values().length; i++) {
			Tense tense = Tense.values()[i];
			HashMap<Pronoun,String> pMap = new HashMap<Pronoun,String>();
			for (int j = 0; j < Pronoun.values().length; j++) {
				// Covers every Tense and Pronoun, not only those in getValidTenses and
				// getValidPronouns. Tenses that conjugate does not handle produce null entries.
				pMap.put(Pronoun.values()[j], conjugate(word.getWord(),tense,Pronoun.values()[j]));
			}
			map.put(tense, pMap);
		}

		return map;
	}
	
	public String getConjugation(VocabVerb word, Tense t, Pronoun p) {
		return conjugate(word.getWord(),t,p);
	}
	
	public String getPronounName(Pronoun p) {
		return p.equals(Pronoun.FIRST_PERSON_SINGULAR) ? "Je" :
			   p.equals(Pronoun.FIRST_PERSON_PLURAL) ? "Nous" :
			   p.equals(Pronoun.SECOND_PERSON_SINGULAR_FORMAL) ? "Vous" :
			   p.equals(Pronoun.SECOND_PERSON_SINGULAR_INFORMAL) ? "Tu" :
			   p.equals(Pronoun.SECOND_PERSON_PLURAL) ? "Vous" :
			   p.equals(Pronoun.THIRD_PERSON_SINGULAR) ? "Il" :	
			   p.equals(Pronoun.THIRD_PERSON_PLURAL) ? "Ils" : null;
	}
	
	public String conjugate(String word, Tense t, Pronoun p) {
		// strip a trailing reflexive marker
		if ("se".equals(word.substring(word.length()-2))) {
			word = word.substring(0,word.length()-2);
		}
		// Special cases win over regular endings. For example, if the key 'venir' held (PRESENT,
		// FIRST_PERSON_SINGULAR, 'viens'), then 'devenir' would give 'de' + 'viens' = 'deviens'.
		// When several keys match, the first one in the HashMap's iteration order applies.
		for (String suffix : specialCaseMap.keySet()) {
			if (word.endsWith(suffix)) {
				List<SpecialCase> sCases = specialCaseMap.get(suffix);
				for (SpecialCase sCase : sCases) { 
					if (sCase.getTense().equals(t) && sCase.getPronoun().equals(p)) {
						return word.substring(0,word.length()-suffix.length())+sCase.getValue();
					}
				}
			}
		}
		// On the regular path, the last two letters choose the ending table and the rest of the
		// word is the stem.
		String root = word.substring(0,word.length()-2);
		String ending = word.substring(word.length()-2);
		String s = null;
		
		HashMap<Pronoun,String> myMap = endingMap.get(ending).get(t);
		Log.i("Tense","Tense=<"+t+">");
		// These tenses add the ending to the stem. For 'parler' with a stored first-person present
		// value of 'e', the result is 'parl' + 'e' = 'parle'.
		if (t.equals(Tense.PRESENT) || t.equals(Tense.IMPERFECT_PAST) || t.equals(Tense.SUBJUNCTIVE)) {
			s = root+myMap.get(p);
		}
		else if (t.equals(Tense.FUTURE) || t.equals(Tense.CONDITIONAL)) {
			// Future and conditional add the ending to the whole infinitive, so 'parler' with 'ai'
			// gives 'parlerai'. Any other tense leaves s null.
			s = word+myMap.get(p);
		}
		return s;
	}

	public String getArticle(VocabWord word) {
		// Singular gendered words whose first letter isVowel accepts take the elided "l'", so a
		// MALE 'arbre' gets "l'". Otherwise MALE gives 'le', FEMALE 'la', both plural genders
		// 'les', and anything else null.
		return (MALE.equals(word.getGender()) || FEMALE.equals(word.getGender())) && isVowel(word.getWord().charAt(0)) ? "l'" : 
			   MALE.equals(word.getGender()) ? "le" :
			   FEMALE.equals(word.getGender()) ? "la" :
			   MALE_PLURAL.equals(word.getGender()) || FEMALE_PLURAL.equals(word.getGender()) ? "les" :			   
			   null;
	}

	private boolean isVowel(char c) {
		return c == 'A' || c == 'a' || 
			   c == 'E' || c == 'e' ||
			   c == 'I' || c == 'i' ||
			   c == 'O' || c == 'o' ||
			   c == 'U' || c == 'u' ||
			   c == 'Y' || c == 'y' ||	   
			   c == '\u00cb' || c == '\u00ce' ||
			   c == '\u00d4' || c == '\u00d9' ||
			   c == '\u00e9' || c == '\u201a' ||
			   c == '\u2021';
	}

	public List<Pronoun> getValidPronouns() {
		ArrayList<Pronoun> pronounList = new ArrayList<Pronoun>();
		pronounList.add(Pronoun.FIRST_PERSON_SINGULAR);
		pronounList.add(Pronoun.SECOND_PERSON_SINGULAR_INFORMAL);
		pronounList.add(Pronoun.THIRD_PERSON_SINGULAR);
		pronounList.add(Pronoun.FIRST_PERSON_PLURAL);
		pronounList.add(Pronoun.SECOND_PERSON_SINGULAR_FORMAL);
		pronounList.add(Pronoun.THIRD_PERSON_PLURAL);
		return pronounList;
	}

	public List<Tense> getValidTenses() {
		ArrayList<Tense> tenseList = new ArrayList<Tense>();
		tenseList.add(Tense.PRESENT);
		tenseList.add(Tense.IMPERFECT_PAST);
		tenseList.add(Tense.SUBJUNCTIVE);
		tenseList.add(Tense.CONDITIONAL);
		tenseList.add(Tense.FUTURE);
		return tenseList;
	}
	
	/**
	 * Holds one special-case form: the text that replaces the matched ending for a single tense
	 * and pronoun.
	 */
	private class SpecialCase {
		private String value;
		private Pronoun p;
		private Tense t;
		public SpecialCase(Tense t, Pronoun p, String value) {
			this.t = t;
			this.p = p;
			this.value = value;
		}
		public Tense getTense() {
			return t;
		}
		public Pronoun getPronoun() {
			return p;
		}
		public String getValue() {
			return value;
		}
	}
}
