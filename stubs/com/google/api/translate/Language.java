/*
 * Stand-in for the translation library's languages, each with its Apertium code.
 */
package com.google.api.translate;

public enum Language {
	ENGLISH("eng"),
	SPANISH("spa"),
	FRENCH("fra");

	final String code;

	Language(String code) {
		this.code = code;
	}
}
