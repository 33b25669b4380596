/*
 * Grammatical persons for conjugation, splitting second-person singular into informal and formal
 * forms.
 */
package com.belrenex.enums;

public enum Pronoun
{
    FIRST_PERSON_SINGULAR,
    SECOND_PERSON_SINGULAR_INFORMAL,
    SECOND_PERSON_SINGULAR_FORMAL,
    THIRD_PERSON_SINGULAR,
    FIRST_PERSON_PLURAL,
    SECOND_PERSON_PLURAL,
    THIRD_PERSON_PLURAL;


}
