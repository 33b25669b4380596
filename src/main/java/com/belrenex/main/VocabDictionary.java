package com.belrenex.main;

import android.util.Log;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.constants.VocabConstants;
import com.belrenex.objects.Language;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.Node;
import com.belrenex.objects.Sentence;
import com.belrenex.objects.Tree;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Singleton contains a Dictionary of the all the Words with data.
 */
public class VocabDictionary extends DefaultHandler implements VocabConstants {
	private static final int MIN_NUMBER_OF_WORDS = 6;
	public static final int MIN_WORDS_PER_PART_SPEECH = 6;
	public static final String SENTENCE_FILE = "sentences/sentences.xml";
	/** Resolves every external entity to empty content so none is fetched */
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Any external entity or DTD the document references expands to nothing, so parsing
			// never reads outside the given input.
			return new InputSource(new StringReader(""));
		}
	};
	private static VocabDictionary dictionary;
	/** Holds all word information. Contains wordMap for each Language Pair */
	protected HashMap<LanguagePair, HashMap<String, VocabWord>> wordMap = new HashMap<LanguagePair, HashMap<String, VocabWord>>();
	/** Holds all words by Part of Speech. Contains partMap for each Language Pair */
	protected HashMap<LanguagePair, HashMap<String, ArrayList<VocabWord>>> partMap = new HashMap<LanguagePair, HashMap<String, ArrayList<VocabWord>>>();
	protected HashMap<LanguagePair, Tree<Character, VocabWord>> mapToTree = new HashMap<LanguagePair, Tree<Character, VocabWord>>();
	protected HashMap<LanguagePair, ArrayList<Sentence>> sentenceMap = new HashMap<LanguagePair, ArrayList<Sentence>>();
	protected HashMap<LanguagePair, HashMap<String, VocabWord>> completedWordMap = new HashMap<LanguagePair, HashMap<String, VocabWord>>();
	protected HashMap<Language, AbstractConjugator> conjugatorMap = new HashMap<Language, AbstractConjugator>();
	private int wordLimit;
	/**
	 * Starts from the settings' languages and is replaced whenever the streaming parsers meet a
	 * LanguagePair element.
	 */
	private LanguagePair currentLanguages = MasterSettings.getInstance()
			.getLanguages();
	private String name = null;
	private VocabWord currentWord = null;
	private int count = 0;

	private VocabDictionary() {
		try {
			LanguagePair languages = MasterSettings.getInstance()
					.getLanguages();
			wordMap = new HashMap<LanguagePair, HashMap<String, VocabWord>>();
			wordMap.put(languages, new HashMap<String, VocabWord>());
			partMap = new HashMap<LanguagePair, HashMap<String, ArrayList<VocabWord>>>();
			partMap.put(languages,
					new HashMap<String, ArrayList<VocabWord>>());
		} catch (Exception e) {
			e.printStackTrace();
			// Ends the process if the settings cannot supply the initial language pair.
			System.exit(-1);
		}

	}

	public static VocabDictionary getInstance() {
		// Created lazily on first use; later calls return the same instance.
		if (dictionary == null) {
			dictionary = new VocabDictionary();
		}
		return dictionary;
	}

	public boolean isVocabLoaded() {
		return getWordCount() > 0;
	}

	public boolean isSentencesLoaded() {
		return getSentenceCount() > 0;
	}

	public int getLanguageCount() {
		return wordMap.keySet().size();
	}

	public long getWordCount() {
		long count = 0;
		Iterator<LanguagePair> langIt = wordMap.keySet().iterator();
		while (langIt.hasNext()) {
			LanguagePair pair = langIt.next();
			count += wordMap.get(pair).size();
		}
		return count;
	}

	public long getSentenceCount() {
		long count = 0;
		Iterator<LanguagePair> langIt = sentenceMap.keySet().iterator();
		while (langIt.hasNext()) {
			LanguagePair pair = langIt.next();
			count += sentenceMap.get(pair).size();
		}
		return count;
	}

	public Sentence getRandomSentence(LanguagePair pair) {
		ArrayList<Sentence> sentenceList = sentenceMap.get(pair);
		// A list that is present must be non-empty; index 0 of an empty list cannot be read.
		return sentenceList == null ? null : sentenceList.get((int) (Math
				.random() * sentenceList.size()));
	}

	public AbstractConjugator getConjugator(Language language) {
		return conjugatorMap.get(language);
	}

	public void setConjugator(Language language, AbstractConjugator conjugator) {
		conjugatorMap.put(language, conjugator);
	}

	public HashMap<Language, AbstractConjugator> getConjugatorMap() {
		return conjugatorMap;
	}

	public boolean hasSufficientWords(LanguagePair pair) {
		HashMap<String, ArrayList<VocabWord>> map = getPartOfSpeechMap(pair);
		if (map != null) {
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				// Only check when there is something to check
				if (map.get(key).size() > 0 && map.get(key).size() < MIN_WORDS_PER_PART_SPEECH) {
					System.out.println("Insufficient words for " + key);
					return false;
				}
				System.out.println("Sufficient words for " + key);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns all word maps for all Language Pairs
	 * 
	 * @return
	 */
	public HashMap<LanguagePair, HashMap<String, VocabWord>> getAllWordMaps() {
		return wordMap;
	}

	/**
	 * Returns word map for specified languages
	 * 
	 * @param language
	 * @return
	 */
	public HashMap<String, VocabWord> getWordMap(LanguagePair language) {
		HashMap<String, VocabWord> map = wordMap.get(language);
		if (map == null) {
			map = new HashMap<String, VocabWord>();
			wordMap.put(language, map);
		}
		return map;
	}

	/**
	 * Adds word map to current working map
	 * 
	 * @param language
	 * @param wMap
	 */
	public void setWordMap(LanguagePair language,
			HashMap<String, VocabWord> wMap) {
		// If no words for language, add whole map
		if (wordMap.get(language) == null) {
			wordMap.put(language, wMap);
			return;
		}
		// Else we need to merge the two maps
		HashMap<String, VocabWord> tempWordMap = wordMap.get(language);
		Iterator<VocabWord> it = wMap.values().iterator();
		while (it.hasNext()) {
			VocabWord word = it.next();
			// Entries are keyed by the word's own string, so an incoming word replaces an existing
			// entry with the same string.
			tempWordMap.put(word.getWord(), word);
		}
	}

	/**
	 * Gets word from word map if it exists
	 * 
	 * @param language
	 * @param word
	 * @return
	 */
	public VocabWord getWord(LanguagePair language, String word) {
		return wordMap.get(language) == null ? null : wordMap.get(language).get(word);
	}

	/**
	 * Returns word without matching Language property. Does not handle
	 * duplicates
	 * 
	 * @param word
	 * @return
	 */
	public VocabWord getWordWOLanguage(String word) {
		VocabWord returnWord = null;
		Iterator<LanguagePair> it = wordMap.keySet().iterator();
		while (it.hasNext()) {
			LanguagePair language = it.next();
			if (wordMap.get(language) != null && wordMap.get(language).get(word) != null) {
				// Stops at the first pair that holds the word.
				returnWord = wordMap.get(language).get(word);
				break;
			}
		}
		return returnWord;
	}

	/**
	 * Gets part of speech word map for specified languages
	 * 
	 * @param language
	 * @return
	 */
	public HashMap<String, ArrayList<VocabWord>> getPartOfSpeechMap(
			LanguagePair language) {
		return partMap.get(language);
	}

	/**
	 * Sets the part of speech map for merging into base map
	 * 
	 * @param language
	 * @param pMap
	 */
	public void setPartOfSpeechMap(LanguagePair language,
			HashMap<String, ArrayList<VocabWord>> pMap) {
		// If no words for language, add whole map
		if (partMap.get(language) == null) {
			partMap.put(language, pMap);
			return;
		}
		HashMap<String, ArrayList<VocabWord>> tempPartMap = partMap
				.get(language);
		Iterator<ArrayList<VocabWord>> it = pMap.values().iterator();
		while (it.hasNext()) {
			ArrayList<VocabWord> list = it.next();
			for (int i = 0; i < list.size(); i++) {
				// The whole incoming list is stored under the part of speech of each word in it,
				// replacing any list already held for that part.
				tempPartMap.put(list.get(i).getPartOfSpeech(), list);
			}
		}
	}

	/**
	 * Loads the File Input Stream as XMLObject
	 * 
	 * @param is
	 * @param wordLimit
	 * @return
	 * @throws Exception 
	 */
	public int load(InputSource is, int wordLimit) throws Exception {
		SAXBuilder builder = new SAXBuilder();// The parser
		builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document xmlDoc; // The XML document
		Element e; // Element
		Element child; // Children Element
		xmlDoc = builder.build(is);
		Element root = xmlDoc.getRootElement();
		List languageList = root.getChildren();
		int count = 0;
		// For each language
		for (int i = 0; i < languageList.size(); i++) {
			Element languageElem = (Element) languageList.get(i);
			LanguagePair languages = LanguagePair
					.fromXMLElement(languageElem);

			List children = languageElem.getChildren();
			Iterator it = children.iterator();
			// For each word
			while (it.hasNext()) {
				e = (Element) it.next();
				try {
					VocabWord word = null;
					// Get the selection features from the first definition
					child = (Element) e.getChildren().get(0);
					String wordType = child.getAttribute(PART_OF_SPEECH)
							.getValue();
					if (VERB.equals(wordType)) {
						word = VocabVerb.fromXMLElement(e);
					} else {
						word = VocabWord.fromXMLElement(e);
					}
					if (word != null) {
						if (getWord(languages, word.getWord()) != null) {
							// Duplicates are reported but still passed to addWord, which keeps the
							// first entry in its maps.
							System.err.println("Duplicate:" + word.getWord());
						}
						addWord(languages, word);
						count++;
						// The limit counts words across every language pair in the file. Reaching
						// it returns at once and skips the map merge calls below for the current
						// pair.
						if (count >= wordLimit) {
							return count;
						}
					}
				} catch (Exception exc) {
					Log.e("Unable to load word", "Unable to load word:" + e);
					exc.printStackTrace();
				}
			}// End Loop on Words

			setWordMap(languages, wordMap.get(languages));
			setPartOfSpeechMap(languages, partMap.get(languages));

		}
		return count;
	}

	public void removeWord(LanguagePair pair, VocabWord word) {
		// Remove from Vocab Tree to support partial searching
		removeFromVocabTree(pair, word);

		// Remove from Map by word
		if (wordMap.get(pair) != null) {
			wordMap.get(pair).remove(word.getWord());
		}
		// Remove from map by Part Of Speech
		if (partMap.get(pair) != null
				&& partMap.get(pair).get(word.getPartOfSpeech()) != null) {
			partMap.get(pair).get(word.getPartOfSpeech()).remove(word);
		}
	}

	public void addWord(LanguagePair pair, VocabWord word) {
		// Add to Vocab Tree to support partial searching
		addToVocabTree(pair, word);

		// Add to Map by word
		if (wordMap.get(pair) == null) {
			wordMap.put(pair, new HashMap<String, VocabWord>());
		}
		// getWordMap may have made the word map alone, so the part map is checked on its own.
		if (partMap.get(pair) == null) {
			partMap.put(pair, new HashMap<String, ArrayList<VocabWord>>());
		}
		// The first word stored under a given string wins; later words with the same string are
		// not added to either map.
		if (wordMap.get(pair).get(word.getWord()) == null) {
			wordMap.get(pair).put(word.getWord(), word);

			// Add to map by Part Of Speech
			if (partMap.get(pair).get(word.getPartOfSpeech()) == null) {
				ArrayList<VocabWord> list = new ArrayList<VocabWord>();
				partMap.get(pair).put(word.getPartOfSpeech(), list);
			}
			partMap.get(pair).get(word.getPartOfSpeech()).add(word);
		}
	}

	/**
	 * Writes the Dictionary as XML to the given stream
	 */
	public static void write(OutputStream xmlOutputStream) {
		try {
			VocabWord word;
			Element root; // Root Element
			Element e; // Element,
			Document xmlDoc = new Document();

			root = new Element(WORD_HEADER);
			xmlDoc.setRootElement(root);

			// For each Language Pair
			Iterator<LanguagePair> mapIt = VocabDictionary.getInstance()
					.getAllWordMaps().keySet().iterator();
			while (mapIt.hasNext()) {
				LanguagePair pair = mapIt.next();
				// A null key would otherwise fail in toXMLElement.
				if (pair == null) {
					continue;
				}
				e = pair.toXMLElement();

				// Uses the static instance, which getInstance above has just created if it did not
				// exist.
				HashMap<String, VocabWord> map = dictionary.getWordMap(pair);
				// Order the words so easy to find
				ArrayList<String> sortedKeyList = new ArrayList<String>(
						map.keySet());
				// Words are written in sorted key order so output is stable and easy to search.
				Collections.sort(sortedKeyList);
				// For each Word
				Iterator<String> it = sortedKeyList.iterator();
				while (it.hasNext()) {
					String key = it.next();
					word = map.get(key);
					// Adds Element for Word
					e.addContent(word.toXMLElement());
				}
				root.addContent(e);
			}
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			outputter.output(xmlDoc, xmlOutputStream);

		} catch (Exception e) {
			System.err.println("Could not write due to " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Gets Part(s) Of Speech Strings
	 * 
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getPartsOfSpeech() {
		ArrayList<String> partOfSpeechList = new ArrayList<String>();
		partOfSpeechList.add(NOUN_LITERAL);
		partOfSpeechList.add(VERB_LITERAL);
		partOfSpeechList.add(ADJECTIVE_LITERAL);
		partOfSpeechList.add(ADVERB_LITERAL);
		partOfSpeechList.add(CONJUNCTION_LITERAL);
		partOfSpeechList.add(PREPOSITION_LITERAL);
		partOfSpeechList.add(PRONOUN_LITERAL);
		partOfSpeechList.add(INTERJECTION_LITERAL);

		return partOfSpeechList;
	}

	public ArrayList<String> getGenders() {
		ArrayList<String> genders = new ArrayList<String>();
		// Stored upper-cased: M, F, M/PL and F/PL.
		genders.add(MALE.toUpperCase());
		genders.add(FEMALE.toUpperCase());
		genders.add(MALE_PLURAL.toUpperCase());
		genders.add(FEMALE_PLURAL.toUpperCase());
		return genders;
	}

	/**
	 * Converts Long descriptive Word Type to the short version
	 * 
	 * @param type
	 * @return
	 */
	public static String longTypeToShort(String type) {
		// Inverse of shortTypeToLong; any unrecognised name maps to null.
		return NOUN_LITERAL.equals(type) ? NOUN
				: VERB_LITERAL.equals(type) ? VERB
						: ADJECTIVE_LITERAL.equals(type) ? ADJECTIVE
								: ADVERB_LITERAL.equals(type) ? ADVERB
										: CONJUNCTION_LITERAL
												.equals(type) ? CONJUNCTION
												: PREPOSITION_LITERAL
														.equals(type) ? PREPOSITION
														: PRONOUN_LITERAL
																.equals(type) ? PRONOUN
																: INTERJECTION_LITERAL
																		.equals(type) ? INTERJECTION
																		: null;
	}

	/**
	 * Converts short descriptive Word Type to the Long version
	 * 
	 * @param type
	 * @return
	 */
	public static String shortTypeToLong(String type) {
		// Inverse of longTypeToShort; any unrecognised code maps to null.
		return NOUN.equals(type) ? NOUN_LITERAL
				: VERB.equals(type) ? VERB_LITERAL
						: ADJECTIVE.equals(type) ? ADJECTIVE_LITERAL
								: ADVERB.equals(type) ? ADVERB_LITERAL
										: CONJUNCTION
												.equals(type) ? CONJUNCTION_LITERAL
												: PREPOSITION
														.equals(type) ? PREPOSITION_LITERAL
														: PRONOUN
																.equals(type) ? PRONOUN_LITERAL
																: INTERJECTION
																		.equals(type) ? INTERJECTION_LITERAL
																		: null;
	}

	public Tree<Character, VocabWord> getVocabTree(LanguagePair pair) {
		return mapToTree.get(pair);
	}

	/**
	 * Removes word from VocabTree.
	 * 
	 * Currently does not remove new Nodes or pruning
	 * 
	 * @param pair
	 * @param word
	 */
	private void removeFromVocabTree(LanguagePair pair, VocabWord word) {
		Tree<Character, VocabWord> vocabTree = mapToTree.get(pair);
		if (vocabTree == null) {
			return;
		}
		String key = word.getWord();
		Node<Character, VocabWord> node = vocabTree.getRoot();
		for (int i = 0; i < key.length(); i++) {
			// Find each char to see if there is a path
			Character c = new Character(key.charAt(i));
			Node<Character, VocabWord> newNode = node.getChild(c);
			// If no path to the word
			if (newNode == null) {
				return;
			}
			// Word exists at end of tree so we need to reset
			if (i == key.length() - 1) {
				// Only the stored value is cleared; the path of nodes stays, so partial searches
				// still walk through it.
				newNode.setValue(null);
			}
			node = newNode;
		}
		// TODO: remove nodes if there are no words below it

		// Put into Map with Language Pair
		mapToTree.put(pair, vocabTree);
	}

	private void addToVocabTree(LanguagePair pair, VocabWord word) {
		Tree<Character, VocabWord> vocabTree = mapToTree.get(pair);
		if (vocabTree == null) {
			vocabTree = new Tree<Character, VocabWord>();
		}

		String key = word.getWord();
		Node<Character, VocabWord> node = vocabTree.getRoot();
		for (int i = 0; i < key.length(); i++) {
			// Find each char along the path
			Character c = new Character(key.charAt(i));
			Node<Character, VocabWord> newNode = node.getChild(c);
			// If no path to the word add to node
			if (newNode == null) {
				newNode = new Node<Character, VocabWord>(c, null);
			}
			// Set value of word at end of tree
			if (i == key.length() - 1) {
				newNode.setValue(word);
			}
			node.getChildren().add(newNode);
			node = newNode;
		}

		// Put into Map with Language Pair
		mapToTree.put(pair, vocabTree);
	}

	public void loadSentences(InputSource is, int sentenceLimit) {
		try {

			SAXBuilder builder = new SAXBuilder();// The parser
			builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			Document xmlDoc; // The XML document
			xmlDoc = builder.build(is);
			Element root = xmlDoc.getRootElement();
			List object = root.getChildren();
			Iterator langIt = object.iterator();
			while (langIt.hasNext()) {
				Element elem = (Element) langIt.next();
				// The language pair is built from the element's attributes directly rather than
				// through LanguagePair.fromXMLElement as in load.
				String fromLang = elem.getAttributeValue(DEFAULT_FIRST_LANGUAGE);
				String toLang = elem.getAttributeValue(DEFAULT_SECOND_LANGUAGE);
				LanguagePair lang = new LanguagePair(new Language(fromLang),
						new Language(toLang));
				List sentenceList = elem.getChildren();
				for (int i = 0; i < sentenceList.size(); i++) {
					ArrayList<Sentence> sentences = sentenceMap.get(lang);
					if (sentences == null) {
						sentences = new ArrayList<Sentence>();
					}
					Sentence sentence = Sentence.fromXMLElement((Element) sentenceList.get(i),
							lang);
					// Sentences without at least one verb and one tense are dropped.
					if (sentence.getVerbs() != null
							&& sentence.getVerbs().size() > 0
							&& sentence.getTenses() != null
							&& sentence.getTenses().size() > 0) {
						// Duplicate detection relies on how Sentence defines equality.
						if (!sentences.contains(sentence)) {
							sentences.add(sentence);
							// The limit applies per language pair and stops the whole load once
							// one pair reaches it.
							if (sentences.size() >= sentenceLimit) {
								return;
							}
						}
					}
					// A pair is stored only once it holds a sentence.
					if (!sentences.isEmpty()) {
						sentenceMap.put(lang, sentences);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("Finish sentences", "Loaded sentenceMap");
	}

	public ArrayList<Sentence> getSentences(LanguagePair lang) {
		return sentenceMap.get(lang);
	}

	public int loadByPullParser(InputSource is, int limit) {
		wordLimit = limit;
		count = 0;
		long start = System.currentTimeMillis();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// set input source
			xpp.setInput(is.getByteStream(), is.getEncoding());

			// loop over whole document
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// handle each event
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (!WORD_HEADER.equals(xpp.getName())) {
						String localName = xpp.getName();
						if (!localName.equals(WORD_HEADER)
								&& !localName.equals("LanguagePair")
								&& !localName.equals(DEFINITION)) {
							// Same rule as the SAX handler: any other tag name becomes the word
							// for the Definition elements that follow it.
							this.name = localName;
						}
						if (localName.equals("LanguagePair")) {
							currentLanguages = new LanguagePair(new Language(
									xpp.getAttributeValue(null,
											DEFAULT_FIRST_LANGUAGE)),
									new Language(xpp.getAttributeValue(null,
											DEFAULT_SECOND_LANGUAGE)));
						}
						if (localName.equals(DEFINITION)) {
							String definition = xpp.getAttributeValue(null,
									MEANING);
							String partOfSpeech = xpp.getAttributeValue(null,
									PART_OF_SPEECH);
							String reflexive = null;
							String irregular = null;
							if (VERB.equals(partOfSpeech)) {
								currentWord = new VocabVerb(this.name,
										definition, "true".equals(reflexive),
										"true".equals(irregular));
							} else if (NOUN
									.equals(partOfSpeech)) {
								String gender = xpp.getAttributeValue(null,
										GENDER);
								currentWord = new VocabWord(this.name,
										definition, partOfSpeech, gender);
							} else {
								currentWord = new VocabWord(this.name,
										definition, partOfSpeech, null);
							}
							// Only loads up to wordLimit
							if (getWordMap(currentLanguages).keySet().size() < wordLimit) {
								addWord(currentLanguages, currentWord);
								count++;
							}
						}
					}

					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
			Log.i("Parse vocab",
					"Parsing complete without error in " + (System.currentTimeMillis() - start) + " ms.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public int loadVocab(InputSource is, int limit) {
		wordLimit = limit;
		count = 0;
		try {
			/** Obtain a SAX Parser Factory */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// startElement goes by local names, which only a namespace-aware parser supplies.
			spf.setNamespaceAware(true);
			/** Get new SAX Parser from the factory */
			SAXParser sp = spf.newSAXParser();
			/** Get the XML reader from the SAX Parser */
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(this);
			xr.setEntityResolver(NO_EXTERNAL_ENTITIES);
			long start = System.currentTimeMillis();
			xr.parse(is);
			Log.i("Parse vocab",
					"Parsing complete without error in " + (System.currentTimeMillis() - start) + " ms.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Every element other than these three is taken as a word element, and its tag name is the
		// word itself. The Definition elements that follow use the most recent such name.
		if (!localName.equals(WORD_HEADER) && !localName.equals("LanguagePair")
				&& !localName.equals(DEFINITION)) {
			this.name = localName;
		}
		if (localName.equals("LanguagePair")) {
			currentLanguages = new LanguagePair(new Language(
					atts.getValue(DEFAULT_FIRST_LANGUAGE)), new Language(
					atts.getValue(DEFAULT_SECOND_LANGUAGE)));
		}
		if (localName.equals(DEFINITION)) {
			String definition = atts.getValue(MEANING);
			String partOfSpeech = atts.getValue(PART_OF_SPEECH);
			String reflexive = null;
			String irregular = null;
			// reflexive and irregular are never read from the attributes, so every verb built here
			// has both set to false.
			if (VERB.equals(partOfSpeech)) {
				currentWord = new VocabVerb(this.name, definition,
						"true".equals(reflexive), "true".equals(irregular));
			} else if (NOUN.equals(partOfSpeech)) {
				String gender = atts.getValue(GENDER);
				currentWord = new VocabWord(this.name, definition,
						partOfSpeech, gender);
			} else {
				currentWord = new VocabWord(this.name, definition,
						partOfSpeech, null);
			}
			// Only loads up to wordLimit
			if (getWordMap(currentLanguages).keySet().size() < wordLimit) {
				addWord(currentLanguages, currentWord);
				count++;
			}
			// Forces a collection each time the current pair's map size is a multiple of 1000,
			// including when it still holds no words.
			if (getWordMap(currentLanguages).keySet().size() % 1000 == 0) {
				Log.i("Force System GC", "Force System GC");
				System.gc();
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
	}

	/**
	 * Picks a random Part of Speech and then if there are enough only selects
	 * that part of speech
	 * 
	 * @return an ArrayList holding only the part of speech.
	 */
	public ArrayList<VocabWord> getRandomPartOfSpeech(LanguagePair pair) {
		HashMap<String, ArrayList<VocabWord>> map = partMap.get(pair);
		HashMap<String, Integer> typeCountMap = new HashMap<String, Integer>();
		Iterator<String> it = map.keySet().iterator();
		int random, wordCount = 0;
		while (it.hasNext()) {
			String key = it.next();
			ArrayList<VocabWord> words = map.get(key);
			int countPerPartOfSpeech = 0;
			for (int i = 0; i < words.size(); i++) {
				if (completedWordMap.get(pair) == null
						|| completedWordMap.get(pair).get(words.get(i).getWord()) == null) {
					countPerPartOfSpeech++;
					wordCount++;
				}
			}
			// Only parts of speech with at least MIN_WORDS_PER_PART_SPEECH uncompleted words can be
			// picked. The uncompleted words of other parts are taken back out of wordCount, so the
			// weights only cover eligible parts.
			if (countPerPartOfSpeech >= MIN_WORDS_PER_PART_SPEECH) {
				typeCountMap.put(key, countPerPartOfSpeech);
			} else {
				wordCount -= countPerPartOfSpeech;
			}
		}

		// If Hash keySet count is < 1, return null
		random = (int) (Math.random() * wordCount);
		Iterator<String> intIt = typeCountMap.keySet().iterator();
		while (intIt.hasNext()) {
			String partOfSpeech = intIt.next();
			if (typeCountMap.get(partOfSpeech) == null
					|| typeCountMap.get(partOfSpeech) < MIN_WORDS_PER_PART_SPEECH) {
				continue;
			}
			random -= typeCountMap.get(partOfSpeech);
			if (random <= 0) {
				ArrayList<VocabWord> list = map.get(partOfSpeech);
				if (completedWordMap.get(pair) != null) {
					Iterator<String> strIt = completedWordMap.get(pair).keySet().iterator();
					while (strIt.hasNext()) {
						VocabWord word = completedWordMap.get(pair).get(
								strIt.next());
						// list is the same object that partMap holds, so completed words are taken
						// out of the part-of-speech map itself, not only out of the returned list.
						list.remove(word);
					}
				}
				Log.i("Returning list", "Returning list:" + list);
				return list;
			}
		}
		return null;
	}

	/**
	 * Gets a random element from a List
	 * 
	 * @param list
	 * @return
	 */
	public static Object getRandom(List<? extends Object> list){
		// The index lies in [0, size), so an empty list cannot supply an element.
		int index = (int)(list.size() * Math.random());		
		return list.get(index);
	}
	
	/**
	 * Selects MIN_WORDS_PER_PART_SPEECH distinct random words of a single
	 * random part of speech.
	 * 
	 * @return
	 */
	public ArrayList<VocabWord> getWordSelection(LanguagePair pair) {
		// Select random words for selection
		ArrayList<VocabWord> wordList = new ArrayList<VocabWord>(
				MIN_WORDS_PER_PART_SPEECH);
		ArrayList<VocabWord> selectionList = getRandomPartOfSpeech(pair);
		while (wordList.size() < MIN_WORDS_PER_PART_SPEECH) {
			// The loop ends only once MIN_WORDS_PER_PART_SPEECH distinct words are found, so
			// selectionList needs at least that many distinct entries and must not be null.
			VocabWord word = selectionList.get((int) (Math.random() * selectionList.size()));
			if (!wordList.contains(word)) {
				wordList.add(word);
			}
		}
		return wordList;
	}

	public void setAsComplete(LanguagePair pair, VocabWord word) {
		HashMap<String, VocabWord> compMap = completedWordMap.get(pair);
		if (compMap == null) {
			compMap = new HashMap<String, VocabWord>();
		}
		// Completed words are keyed by their string, so marking the same word again just replaces
		// the entry.
		compMap.put(word.getWord(), word);
		completedWordMap.put(pair, compMap);
	}
}
