/*
 * Shared string constants: lookup keys for menu text, short part-of-speech and gender codes paired
 * with display names, XML attribute names, and relative resource paths. Classes pick them up by
 * implementing the interface, as UserManager does, which brings every constant into scope
 * unqualified.
 */
package com.belrenex.constants;

public interface VocabConstants
{

    /**
     * Same attribute name that MenuLanguageFacade.load and MasterSettings.init read as the literal
     * "value"; changing one without the other puts them out of step.
     */
    public static final String VALUE = "value";
    /**
     * If one of these keys is passed to MenuLanguageFacade.getValue, it must equal an element name
     * in the language XML, because load stores entries under their element names; an absent key
     * yields null.
     */
    public static final String CORRECT_BY_DATE = "CorrectByDate";
    public static final String CORRECT_BY_TYPE = "CorrectByType";
    public static final String USER = "User";
    public static final String SETTINGS = "Settings";
    public static final String CREATE_USER = "CreateUser";
    public static final String REMOVE_USER = "RemoveUser";
    public static final String CHANGE_USER = "ChangeUser";
    public static final String EDIT_WORDS = "EditWords";
    public static final String VOCAB = "Vocab";
    public static final String CHART_TITLE = "ChartTitle";
    public static final String ERROR = "Error";
    public static final String MEANING = "Meaning";
    public static final String WORD_BREAKDOWN = "WordBreakdown";
    public static final String TITLE = "Title";
    public static final String WORD_HEADER = "Words";
    public static final String CONJUGATE = "Conjugate";
    /**
     * Each part of speech has a short code and a display name under the same constant name plus
     * _LITERAL; the codes are all distinct, "p" and "pr" included.
     */
    public static final String PREPOSITION = "p";
    public static final String PREPOSITION_LITERAL = "Preposition";
    public static final String VERB = "v";
    public static final String VERB_LITERAL = "Verb";
    public static final String CONJUNCTION = "c";
    public static final String CONJUNCTION_LITERAL = "Conjunction";
    public static final String ADVERB = "adv";
    public static final String ADVERB_LITERAL = "Adverb";
    public static final String ADJECTIVE = "a";
    public static final String ADJECTIVE_LITERAL = "Adjective";
    public static final String INTERJECTION = "i";
    public static final String INTERJECTION_LITERAL = "Interjection";
    public static final String NOUN = "n";
    public static final String NOUN_LITERAL = "Noun";

    public static final String PRONOUN = "pr";
    public static final String PRONOUN_LITERAL = "Pronoun";

    /**
     * Gender codes: two single letters and two plural forms written with a slash.
     */
    public static final String FEMALE_PLURAL = "f/pl";
    public static final String MALE_PLURAL = "m/pl";
    public static final String MALE = "m";
    public static final String FEMALE = "f";

    public static final String FUTURE_ROOT = "FutureRoot";
    public static final String STEM_CHANGE = "StemChange";
    public static final String IRREGULAR = "Irregular";
    public static final String LANG = "Language";
    public static final String ENGLISH = "English";
    /**
     * Unicode escapes keep the source ASCII-only while the values hold the accented letters.
     */
    public static final String FRENCH = "Fran\u00e7ais";
    public static final String SPANISH = "Espa\u00f1ol";
    public static final String PART_OF_SPEECH = "PartOfSpeech";
    public static final String USER_PROFILE = "UserProfile";
    public static final String WORD_PROFILES = "WordProfiles";
    public static final String VERB_PROFILES = "VerbProfiles";
    public static final String VOCAB_SESSIONS = "VocabSessions";
    public static final String VERB_SESSIONS = "VerbSessions";
    public static final String REFLEXIVE = "Reflexive";
    public static final String TENSE = "Tense";
    public static final String GENDER = "Gender";
    public static final String DEFINITION = "Definition";
    public static final String DEFAULT_FIRST_LANGUAGE = "DefaultFirstLanguage";
    public static final String DEFAULT_SECOND_LANGUAGE = "DefaultSecondLanguage";
    public static final String SUCCESS_LOADING1 = "SuccessLoading1";
    public static final String SUCCESS_LOADING2 = "SuccessLoading2";
    public static final String ERROR_LOADING = "ErrorLoading";
    public static final String RESUME = "Resume";
    public static final String PAUSE = "Pause";
    public static final String CHANGE_LANG = "ChangeLang";
    public static final String CLOSE = "Close";
    public static final String SUCCESS = "Success";
    public static final String SUBMIT = "Submit";
    public static final String SKIP = "Skip";
    public static final String DEFAULT_MENU_LANGUAGE = "DefaultMenuLanguage";
    public static final String SAVE = "Save";
    public static final String PROFILE_NAME = "ProfileName";
    public static final String FILE = "File";
    /**
     * Matches the "name" attribute that MenuLanguageFacade.load reads to name each language.
     */
    public static final String NAME = "name";
    public static final String CHANGE_MENU_LANG = "ChangeMenuLang";
    public static final String NEW_WORDS = "NewWords";
    public static final String OPTIONS = "Options";

    /**
     * LANGUAGE_FILE equals the resource name MenuLanguageFacade.load hard-codes rather than
     * reading this constant, so both must change together.
     */
    public static final String PROFILE_FILE = "config/profile.xml";
    public static final String VOCAB_FILE = "config/vocab.xml";
    public static final String LANGUAGE_FILE = "com/belrenex/resource/language.xml";
    public static final String VOCAB_JAR = "vocab.jar";

}
