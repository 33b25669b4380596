/*
 * Wraps a language's display name and offers three shared instances. Names that differ only in
 * case hash alike, so Language objects work as keys in hashed collections.
 */
package com.belrenex.objects;

public class Language {
	public final static Language ENGLISH = new Language("English");
	public final static Language SPANISH = new Language("Español");
	public final static Language FRENCH = new Language("Fran\u00e7ais");
	
	private String language;

	public Language(String language) {
		setLanguage(language);
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public boolean equals(Object aThat) {
		boolean result;
		if (this == aThat) {
			result = true;
		} else if (aThat instanceof Language) {
			Language lang = (Language) aThat;
			// Matching another Language ignores case, and so does hashCode.
			result = (language.equalsIgnoreCase(lang.getLanguage()));
		} else if (aThat instanceof String) {
			String lang = (String) aThat;
			// A plain String matches only with exactly the same case, unlike another Language.
			result = (language.equals(lang));
		} else {
			result = false;
		}
		return result;
	}

	public int hashCode() {
		int hash = 0;
		for (int i = 0; i < language.length(); i++)
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(language.charAt(i)));
		return hash;
	}

	public String toString() {
		return language;
	}

}
