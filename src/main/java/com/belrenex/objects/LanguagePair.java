/*
 * Holds an ordered pair of languages and compares pairs position by position using Language
 * equality. It saves and restores the pair as a LanguagePair element with two attributes.
 */
package com.belrenex.objects;

import org.jdom.Element;

public class LanguagePair {
	private Language language1;
	private Language language2;

	public LanguagePair(Language language1, Language language2) {
		this.language1 = language1;
		this.language2 = language2;
	}

	public void setFirstLanguage(Language language) {
		this.language1 = language;
	}

	public Language getFirstLanguage() {
		return language1;
	}

	public void setSecondLanguage(Language language) {
		this.language2 = language;
	}

	public Language getSecondLanguage() {
		return language2;
	}

	public boolean equals(Object aThat) {
		boolean result = true;
		if (this != aThat) {
			if (aThat instanceof LanguagePair) {
				LanguagePair lang = (LanguagePair) aThat;
				// Order matters: English-Spanish does not equal Spanish-English, though each side
				// ignores case.
				if (!language1.equals(lang.getFirstLanguage())
						|| !language2.equals(lang.getSecondLanguage())) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	public int hashCode() {
		// Weighting the second hash by 2 tends to separate a pair from its reverse: with language
		// hashes 10 and 20, (10,20) gives 50 and (20,10) gives 40.
		return language1.hashCode() + language2.hashCode() * 2;
	}

	public String toString() {
		return language1 + "-" + language2;
	}

	public Element toXMLElement() {
		Element e = new Element("LanguagePair");
		e.setAttribute("DefaultFirstLanguage", this.getFirstLanguage()
				.getLanguage());
		e.setAttribute("DefaultSecondLanguage", this.getSecondLanguage()
				.getLanguage());
		return e;
	}

	/**
	 * Reads the attributes written by toXMLElement; if either is absent, getAttribute returns null
	 * and getValue throws NullPointerException.
	 */
	public static LanguagePair fromXMLElement(Element child) throws Exception {
		LanguagePair pair = new LanguagePair(new Language(child.getAttribute(
				"DefaultFirstLanguage").getValue()), new Language(child
				.getAttribute("DefaultSecondLanguage").getValue()));
		return pair;
	}

	public LanguagePair reverse() {
		// Builds a new pair from the same Language objects in swapped order, leaving this pair
		// unchanged.
		return new LanguagePair(this.getSecondLanguage(), this
				.getFirstLanguage());
	}
}
