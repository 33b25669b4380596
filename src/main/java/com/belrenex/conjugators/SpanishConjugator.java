/*
 * Conjugates Spanish verbs from rule tables read once from an XML source in the constructor. The
 * root element's first five children supply, in that order, regular endings, suffix-specific
 * irregular forms, whole-verb irregular forms, special future roots and stem changes. conjugate
 * consults these tables in a fixed order: whole-verb form, then stem change, then suffix special
 * case, then regular ending joined to a tense-specific root. getConjugations fills every tense and
 * pronoun through conjugate, while the other methods give pronoun names, articles and the tenses
 * and pronouns offered.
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
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class SpanishConjugator extends AbstractConjugator implements VocabConstants{

	/**
	 * Keyed by suffix; each SpecialCase value replaces that whole suffix for one tense and pronoun
	 * pair.
	 */
	private HashMap<String,List<SpecialCase>> specialCaseMap = new HashMap<String,List<SpecialCase>>();
	/**
	 * Maps a verb or verb ending to the root that replaces it for future and conditional, instead
	 * of the verb's own future root.
	 */
	private HashMap<String,String> specialFutureRootMap = new HashMap<String,String>();
	/**
	 * Ending, then tense, then pronoun, to the ending text with hyphens removed; conjugate looks
	 * it up by the verb's last two letters.
	 */
	private HashMap<String,HashMap<Tense,HashMap<Pronoun,String>>> endingMap = new HashMap<String,HashMap<Tense,HashMap<Pronoun,String>>>();
	/**
	 * Verb text, then tense, then pronoun, to the replacement text; every pronoun listed for a
	 * tense gets the same replacement.
	 */
	private HashMap<String,HashMap<Tense,HashMap<Pronoun,String>>> stemChangeMap = new HashMap<String,HashMap<Tense,HashMap<Pronoun,String>>>();
	/**
	 * Whole verb, then tense, then pronoun, to a complete form that conjugate returns before any
	 * other rule.
	 */
	private HashMap<String,HashMap<Tense,HashMap<Pronoun,String>>> fullIrregularMap = new HashMap<String,HashMap<Tense,HashMap<Pronoun,String>>>();

	
	
	/**
	 * Any parse error, missing section or unknown Tense or Pronoun name is caught and printed, so
	 * the maps keep only the entries read before the failure and the object is still built.
	 */
	public SpanishConjugator(InputSource src){
		super();

		try{
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(src);
			Element rootElement = doc.getRootElement();
			List types = rootElement.getChildren();
			// Sections are read by position, so the XML must list all five in this order.
			Element regulars = (Element)types.get(0);
			List suffixes = regulars.getChildren();
			int i;
			for(i=0;suffixes!=null&&i<suffixes.size();i++){
				Element elem = (Element)suffixes.get(i);
				String suffix = elem.getAttributeValue("ending");
				List conjugations = elem.getChildren();
				
				for(int j=0;conjugations!=null&&j<conjugations.size();j++){
					Element conj = (Element)conjugations.get(j);
					Tense tense = Tense.valueOf(conj.getAttributeValue("tense"));
					Pronoun pronoun = Pronoun.valueOf(conj.getAttributeValue("pronoun"));
					String value = conj.getAttributeValue(VALUE);
					// A value written as "-o" is stored as "o", ready to append to a root.
					value = value.replaceAll("-", "");
					
					// Nested maps are created on first use, so later entries for the same suffix
					// and tense share one pronoun map.
					HashMap<Tense, HashMap<Pronoun,String>> tenseMap = endingMap.get(suffix);
					if(tenseMap==null){
						tenseMap = new HashMap<Tense,HashMap<Pronoun,String>>();
						endingMap.put(suffix, tenseMap);
					}
					HashMap<Pronoun,String>pronounMap = endingMap.get(suffix).get(tense);
					if(pronounMap==null){
						pronounMap = new HashMap<Pronoun,String>();
						endingMap.get(suffix).put(tense, pronounMap);
					}
					endingMap.get(suffix).get(tense).put(pronoun, value);
				}
			}
			
			Element irregulars = (Element)types.get(1);
			suffixes = irregulars.getChildren();
			for(i=0;suffixes!=null&&i<suffixes.size();i++){
				Element elem = (Element)suffixes.get(i);
				String suffix = elem.getAttributeValue("ending");
				List conjugations = elem.getChildren();
				for(int j=0;conjugations!=null&&j<conjugations.size();j++){
					Element conj = (Element)conjugations.get(j);
					Tense tense = Tense.valueOf(conj.getAttributeValue("tense"));
					Pronoun pronoun = Pronoun.valueOf(conj.getAttributeValue("pronoun"));
					String value = conj.getAttributeValue(VALUE);
					value = value.replaceAll("-", "");					
					SpecialCase special = new SpecialCase(tense,pronoun,value);
					
					// Entries append to any existing list; if a tense and pronoun pair repeats,
					// conjugate uses whichever appears first.
					List<SpecialCase> caseList = specialCaseMap.get(suffix);
					if(caseList==null){
						caseList = new ArrayList<SpecialCase>();
					}
					caseList.add(special);
					
					specialCaseMap.put(suffix, caseList);
				}
			}
			
			Element fullIrregulars = (Element)types.get(2);
			suffixes = fullIrregulars.getChildren();
			for(i=0;suffixes!=null&&i<suffixes.size();i++){
				Element elem = (Element)suffixes.get(i);
				String suffix = elem.getAttributeValue("ending");
				List conjugations = elem.getChildren();
				for(int j=0;conjugations!=null&&j<conjugations.size();j++){
					Element conj = (Element)conjugations.get(j);
					Tense tense = Tense.valueOf(conj.getAttributeValue("tense"));
					Pronoun pronoun = Pronoun.valueOf(conj.getAttributeValue("pronoun"));
					String value = conj.getAttributeValue(VALUE);
					value = value.replaceAll("-", "");					
					
					HashMap<Tense, HashMap<Pronoun,String>> tenseMap = fullIrregularMap.get(suffix);
					if(tenseMap==null){
						tenseMap = new HashMap<Tense,HashMap<Pronoun,String>>();
						fullIrregularMap.put(suffix, tenseMap);
					}
					HashMap<Pronoun,String>pronounMap = fullIrregularMap.get(suffix).get(tense);
					if(pronounMap==null){
						pronounMap = new HashMap<Pronoun,String>();
						fullIrregularMap.get(suffix).put(tense, pronounMap);
					}
					fullIrregularMap.get(suffix).get(tense).put(pronoun, value);
				}
			}
			Element futureRoots = (Element)types.get(3);
			List verbs = futureRoots.getChildren();
			for(i=0;verbs!=null&&i<verbs.size();i++){
				Element elem = (Element)verbs.get(i);
				String verb = elem.getAttributeValue(VALUE);
				String futureRoot = elem.getAttributeValue(FUTURE_ROOT);
				specialFutureRootMap.put(verb, futureRoot);
			}
			Element stemChanges = (Element)types.get(4);
			verbs = stemChanges.getChildren();
			for(i=0;verbs!=null&&i<verbs.size();i++){
				Element elem = (Element)verbs.get(i);
				String verb = elem.getAttributeValue(VALUE);
				String stemChange = elem.getAttributeValue(STEM_CHANGE);
				
				List tenses = elem.getChildren();	
				HashMap<Tense, HashMap<Pronoun,String>> map = new HashMap<Tense, HashMap<Pronoun,String>>();
				
				for(int j=0;tenses!=null&&j<tenses.size();j++){
					Element subElem = (Element)tenses.get(j);				
					// Here the tense name comes from the VALUE attribute, not from a "tense"
					// attribute as in the other sections.
					Tense tense = Tense.valueOf(subElem.getAttributeValue(VALUE));					
					String pronounStr = subElem.getAttributeValue("Pronouns");

					// split does not trim, so each comma-separated name must match a Pronoun
					// constant exactly.
					String[] pronouns = pronounStr.split(",");
										
					HashMap<Pronoun,String> pronounMap = new HashMap<Pronoun,String>();
					for(int k=0;k<pronouns.length;k++){
						Pronoun pronoun = Pronoun.valueOf(pronouns[k]);
						pronounMap.put(pronoun, stemChange);
					}					
					map.put(tense, pronounMap);
				}				
				// A verb listed twice keeps only its last entry.
				stemChangeMap.put(verb, map);
			}			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
		
	@Override
	public HashMap<Tense, HashMap<Pronoun, String>> getConjugations(VocabVerb word) {
		HashMap<Tense,HashMap<Pronoun,String>> map = new HashMap<Tense,HashMap<Pronoun,String>>();
		// Loops over every enum constant, not only getValidTenses and getValidPronouns, so values
		// may be null or empty for pairs conjugate has no rule for.
		for(int i=0;i<Tense.values().length;i++){
			Tense tense = Tense.values()[i];
			HashMap<Pronoun,String> pMap = new HashMap<Pronoun,String>();
			for(int j=0;j<Pronoun.values().length;j++){
				pMap.put(Pronoun.values()[j], conjugate(word,tense,Pronoun.values()[j]));
			}
			map.put(tense, pMap);
		}
		return map;
	}

	@Override
	public String getConjugation(VocabVerb word, Tense t, Pronoun p) {
		return conjugate(word,t,p);
	}

	@Override
	public String getPronounName(Pronoun p) {		
		String foundPronoun = null;
		
		// Each line overwrites only when it matches, so a pronoun matching none returns null.
		foundPronoun = p.equals(Pronoun.FIRST_PERSON_SINGULAR)?"Yo":foundPronoun;
		foundPronoun = p.equals(Pronoun.FIRST_PERSON_PLURAL)?"Nosotros":foundPronoun;
		foundPronoun = p.equals(Pronoun.SECOND_PERSON_SINGULAR_FORMAL)?"Usted":foundPronoun;
		foundPronoun = p.equals(Pronoun.SECOND_PERSON_SINGULAR_INFORMAL)?"Tú":foundPronoun;
		foundPronoun = p.equals(Pronoun.SECOND_PERSON_PLURAL)?"Ustedes":foundPronoun;
		foundPronoun = p.equals(Pronoun.THIRD_PERSON_SINGULAR)?"Él":foundPronoun;
		foundPronoun = p.equals(Pronoun.THIRD_PERSON_PLURAL)?"Ellos":foundPronoun;
	
		return foundPronoun;
	}
	
	public String conjugate(VocabVerb word, Tense t, Pronoun p){
		
		if(fullIrregularMap.get(word.getWord())!=null){
			HashMap<Tense,HashMap<Pronoun,String>> tMap = fullIrregularMap.get(word.getWord());
			if(tMap.get(t)!=null){
				HashMap<Pronoun,String> pMap = tMap.get(t);
				if(pMap.get(p)!=null){
					return pMap.get(p);
				}
			}
		}
		
		String full = word.getWord();
		// The word must have at least two letters; root is the word minus its last two, ending is
		// those two letters.
		String root = word.getWord().substring(0,word.getWord().length()-2);
		String ending = word.getWord().substring(word.getWord().length()-2);
		
		// HashMap order is unspecified, so if several keys end the word, the last one visited
		// decides root and full.
		Iterator<String> stems = stemChangeMap.keySet().iterator();
		while(stems.hasNext()){
			String tempVerb = stems.next();			
			if(!word.getWord().endsWith(tempVerb))continue;
			if(stemChangeMap.get(tempVerb).get(t)==null)continue;
			if(stemChangeMap.get(tempVerb).get(t).get(p)==null)continue;
			
			String newRoot = stemChangeMap.get(tempVerb).get(t).get(p);
			// If "ontar" maps to "uentar" for this tense and pronoun, "contar" gives full
			// "cuentar" and root "cuent". replaceAll treats the key as a regular expression and
			// replaces every occurrence.
			root = word.getWord().replaceAll(tempVerb, newRoot);
			full = word.getWord().replaceAll(tempVerb, newRoot);
			root = root.substring(0,root.length()-2);
			
		}
		
		
		
		// Uses full, so suffix special cases see the stem-changed word; the first suffix visited
		// that has a matching pair wins.
		Iterator<String> specialCaseIt = specialCaseMap.keySet().iterator();
		while(specialCaseIt.hasNext()){
			String suffix = specialCaseIt.next();
			if(full.endsWith(suffix)){
				Log.i("Conjugator suffix", "Ends with:"+suffix);
				List<SpecialCase> sCases = specialCaseMap.get(suffix);
				Iterator<SpecialCase> sIt = sCases.iterator();
				while(sIt.hasNext()){
					SpecialCase sCase = sIt.next();
					if(sCase.getTense().equals(t) && sCase.getPronoun().equals(p)){
						// For a six-letter full and a three-letter suffix, the first three letters
						// are kept and the stored value appended.
						return full.substring(0, full.length()-suffix.length())+sCase.getValue();
					}
				}
			}
		}
		
		// An ending with no regular table yields an empty string, not null.
		if(endingMap.get(ending)==null){
			return "";
		}
		HashMap<Pronoun,String> myMap = endingMap.get(ending).get(t);
		Log.i("Tense","Tense=<"+t+">");
		// These four tenses append the pronoun's ending to root, which already carries any stem
		// change.
		if(t.equals(Tense.PRESENT)||t.equals(Tense.PAST)||t.equals(Tense.IMPERFECT_PAST)||t.equals(Tense.SUBJUNCTIVE)){  
			return root+myMap.get(p);
		}
		// Future and conditional ignore root and the stem change and build on the infinitive-based
		// future root instead.
		if(t.equals(Tense.FUTURE)||t.equals(Tense.CONDITIONAL)){
			Iterator<String> futureIt = specialFutureRootMap.keySet().iterator();
			while(futureIt.hasNext()){
				String verb = futureIt.next();
				if(word.getWord().endsWith(verb)){
					String specialRoot = specialFutureRootMap.get(verb);
					// The matched verb text is replaced by its special root, then the regular
					// ending is appended.
					return word.getWord().replaceAll(verb, specialRoot) + myMap.get(p);
				}
				
			}
			
			// No special root matched, so the verb's own future root is used.
			return word.getFutureRoot() + myMap.get(p);
		}
		// Any tense outside the six handled above yields null.
		return null;
	}
	
	
	@Override
	public String getArticle(VocabWord word) {	
		// Maps the word's gender constant to its definite article, or null for any other gender.
		return MALE.equals(word.getGender()) ? "el" :
				FEMALE.equals(word.getGender()) ? "la" :
				MALE_PLURAL.equals(word.getGender()) ? "los" : 
				FEMALE_PLURAL.equals(word.getGender()) ? "las" : null;
	}

	@Override
	public List<Pronoun> getValidPronouns() {
		// Formal second-person singular is left out, though getPronounName can still name it.
		ArrayList<Pronoun> pronounList = new ArrayList<Pronoun>();
		pronounList.add(Pronoun.FIRST_PERSON_SINGULAR);
		pronounList.add(Pronoun.SECOND_PERSON_SINGULAR_INFORMAL);
		pronounList.add(Pronoun.THIRD_PERSON_SINGULAR);
		pronounList.add(Pronoun.FIRST_PERSON_PLURAL);
		pronounList.add(Pronoun.SECOND_PERSON_PLURAL);
		pronounList.add(Pronoun.THIRD_PERSON_PLURAL);
		return pronounList;
	}

	@Override
	public List<Tense> getValidTenses() {
		// Lists the six tenses for which conjugate builds a form.
		ArrayList<Tense> tenseList = new ArrayList<Tense>();
		tenseList.add(Tense.PRESENT);
		tenseList.add(Tense.SUBJUNCTIVE);
		tenseList.add(Tense.PAST);
		tenseList.add(Tense.IMPERFECT_PAST);
		tenseList.add(Tense.CONDITIONAL);
		tenseList.add(Tense.FUTURE);
		return tenseList;
	}
	/**
	 * Holds one tense, pronoun and replacement for a suffix in specialCaseMap; fields are set only
	 * in the constructor.
	 */
	private class SpecialCase{
		private Tense t;
		private Pronoun p;
		private String value;
		public SpecialCase(Tense t,Pronoun p,String value){
			this.t = t;
			this.p = p;
			this.value = value;
		}
		
		public Tense getTense(){
			return t;
		}
		
		public Pronoun getPronoun(){
			return p;
		}
		
		public String getValue(){
			return value;
		}
	}
}
