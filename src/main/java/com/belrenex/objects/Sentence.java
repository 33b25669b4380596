/*
 * Turns XML sentence templates into prompts. fromXMLElement reads pronouns, tenses, verbs looked
 * up in the vocabulary dictionary, and surrounding text from an element's children.
 * generateSentence joins the prefix, a pronoun named by the given conjugator, any internal text, a
 * blank and the suffix. Equality and hashing use only prefix and suffix, ignoring case.
 */
package com.belrenex.objects;

import android.util.Log;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.VocabDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Element;

public class Sentence {
	/**
	 * When true, generateSentence leaves out the pronoun entirely.
	 */
	private boolean supressPronoun = false;
	/**
	 * When true, the pronoun's first character is upper-cased, even after prefixContainsWord has
	 * lowercased it.
	 */
	private boolean capitalize = false;
	private List<Pronoun> pronounList;
	private List<Tense> tenseList;
	private List<VocabVerb> verbList;
	private String prefix;
	private String suffix;
	private String internal;
	
	public Sentence(List<Pronoun> pronounList, List<Tense> tenseList, List<VocabVerb> verbList, String prefix, String suffix, String internal, boolean supressPronoun, boolean capitalize){
		super();
		this.pronounList = pronounList;
		this.tenseList = tenseList;
		this.verbList = verbList;
		this.prefix = prefix;
		this.suffix = suffix;
		this.internal = internal;
		this.supressPronoun = supressPronoun;
		this.capitalize = capitalize;
	}

	public String getPrefix() {
		return prefix;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public String getInternal(){
		return internal;
	}
	
	public List<Pronoun> getPronouns() {
		return pronounList;
	}
	
	public List<Tense> getTenses() {
		return tenseList;
	}

	
	public List<VocabVerb> getVerbs() {
		return verbList;
	}
	
	public static Sentence fromXMLElement(Element sentenceElement, LanguagePair language) throws Exception{
		boolean supress = false;
		boolean capitalize = false;
		if(sentenceElement.getAttributeValue("suppressPronoun") != null){
			// Boolean.valueOf yields true only for "true" in any case; any other text gives false,
			// as does a missing attribute.
			supress = Boolean.valueOf(sentenceElement.getAttributeValue("suppressPronoun")).booleanValue();
		}
		
		if(sentenceElement.getAttributeValue("capitalize") != null){
			capitalize = Boolean.valueOf(sentenceElement.getAttributeValue("capitalize")).booleanValue();
		}
		
		// Children are read by position: 0 pronouns, 1 tenses, 2 verbs, 3 prefix, 4 suffix, and an
		// optional 5 internal text, so reordering the XML changes their meaning. Fewer than five
		// children throws IndexOutOfBoundsException.
		List children = sentenceElement.getChildren();
		
		//get pronoun elements
		String[] pronounArray = getValuesFromElement((Element)children.get(0),"value");
		ArrayList<Pronoun> pronounList = new ArrayList<Pronoun>();
		for(int i=0; pronounArray!=null && i < pronounArray.length; i++){
			// An empty attribute still splits into one empty entry, which is passed to valueOf.
			pronounList.add(Pronoun.valueOf(pronounArray[i].trim()));
		}
		
		//get tense elements
		String[] tenseArray = getValuesFromElement((Element)children.get(1),"value");
		ArrayList<Tense> tenseList = new ArrayList<Tense>();
		for(int i=0; tenseArray!=null && i < tenseArray.length; i++){
			tenseList.add(Tense.valueOf(tenseArray[i].trim()));
		}
		
		String[] verbArray = getValuesFromElement((Element)children.get(2),"value");
		HashMap<String,VocabWord> map = VocabDictionary.getInstance().getWordMap(language);
		ArrayList<VocabVerb> verbList = new ArrayList<VocabVerb>();
		for(int i=0; verbArray!=null && i < verbArray.length; i++){
			// Verb names are trimmed like pronouns and tenses, so "a, b" finds "b".
			if(map.containsKey(verbArray[i].trim())){
				// The found word is cast to VocabVerb, so a matching entry of another VocabWord
				// type throws ClassCastException.
				VocabVerb verb = (VocabVerb)map.get(verbArray[i].trim());
				verbList.add(verb);
			} else {
				//don't log missing verbs in free version
				if(MasterSettings.getInstance().isPaidVersion()){
					Log.i("Verb Missing","Verb Missing:"+verbArray[i]);
				}
			}
		}
		
		String prefix = ((Element)children.get(3)).getAttributeValue("value");
		String suffix = ((Element)children.get(4)).getAttributeValue("value");
		String internal = null;
		// The internal text is optional and stays null without a sixth child.
		if(children.size()>5 && children.get(5) instanceof Element){
			internal = ((Element)children.get(5)).getAttributeValue("value");
		}
		
		if(verbList.size()==0){
			// A sentence with no verbs is still built and returned; only an error is logged,
			// naming the sentence by its suffix.
			Log.e("Error loading sentence","Sentence:"+suffix+" has zero verbs found.");
		}
		
		return new Sentence(pronounList,tenseList,verbList,prefix,suffix,internal,supress,capitalize);
	}

    /**
     * Returns false for a null prefix or one with only punctuation such as "¿", which leaves the
     * pronoun's case as the conjugator gives it.
     */
    public boolean prefixContainsWord(){
    	//if the prefix contains letters, the pronoun is lowercased
    	for(int i=0;prefix!=null && i < prefix.length(); i++){
    		if(Character.isLetter((prefix.charAt(i)))){
    			return true;
    		}
    	}
    	return false;
    }
    
	public static String[] getValuesFromElement(Element xmlElem, String attribute) {
		// A missing attribute gives null and a NullPointerException here; pieces are not trimmed,
		// so callers trim them.
		return xmlElem.getAttributeValue(attribute).split(",");
	}		
		
	public String generateSentence(Pronoun pronoun, Tense tense, VocabVerb verb, AbstractConjugator conjugator){
		
		StringBuffer buffer = new StringBuffer();
		// The space is appended even with no prefix, so the result then starts with a space.
		buffer.append((getPrefix()!=null ? getPrefix() : "")).append(" ");
		
		if(!supressPronoun){
			String pronounName = "";

			if(prefixContainsWord()){
				pronounName = conjugator.getPronounName(pronoun).toLowerCase();
			} else {
				pronounName = conjugator.getPronounName(pronoun);
			}
			
			if(capitalize){
				// An empty pronoun name would throw StringIndexOutOfBoundsException at charAt(0).
				char ch = pronounName.charAt(0);
				ch = Character.toUpperCase(ch);
				pronounName = ch + pronounName.substring(1);
			}
			
			buffer.append(pronounName);
		}

		// Example, with capitalize off: prefix "Ayer", suffix "mucho.", no internal text and a
		// conjugator naming the pronoun "Yo" give "Ayer yo ______ mucho." The letters in "Ayer"
		// cause the lowercasing.
		buffer.append((getInternal() == null ? "" : (" "+getInternal()))).append(" ______ ").append((getSuffix() != null ? getSuffix() : ""));	
		
		return buffer.toString();
	}
	
	public boolean equals(Object aThat) {
		boolean result = true;
		if (this == aThat){ 
			return result;
		}
		// With a null prefix or suffix this sentence equals only itself. Pronouns, tenses, verbs
		// and internal text never take part in equality.
		if(getPrefix() == null || getSuffix() == null){
			return false;
		}
		if(aThat instanceof Sentence) { 
			Sentence sentence = (Sentence) aThat;
	  	    // A null prefix or suffix on the other sentence makes equalsIgnoreCase return false.
	  	    if(!getPrefix().equalsIgnoreCase(sentence.getPrefix())){
		      result = false;
	  	    } else if(!getSuffix().equalsIgnoreCase(sentence.getSuffix())) {
	  	      result = false;
	  	    }	  
		} else {
			result = false;
		}
		return result;		
	}  

	/**
	 * Goes by prefix and suffix, ignoring case, as equals does.
	 */
	public int hashCode() {
		if(getPrefix() == null || getSuffix() == null){
			// Falls back to the identity hash, matching equals, which then matches only the same
			// object.
			return super.hashCode();
		}
		int hash = 0;
		// Joining prefix and suffix means "ab"+"c" and "a"+"bc" hash alike, though equals tells
		// them apart.
		String text = getPrefix() + getSuffix();
		for(int i=0; i < text.length(); i++){
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
		}
		return hash;
	}
}
