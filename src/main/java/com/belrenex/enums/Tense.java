/*
 * Six verb tenses, with past split into simple and imperfect.
 */
package com.belrenex.enums;

public enum Tense
{
	PRESENT,
        PAST,
        IMPERFECT_PAST,
        SUBJUNCTIVE,
        CONDITIONAL,
        FUTURE
	
}
