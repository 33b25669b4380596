package com.belrenex.tts;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.belrenex.objects.Language;

import java.util.HashMap;
import java.util.Locale;

/**
 * a wrapper for the Text to speech API that automatically deals with language
 * changes.
 */
public class TTSManager implements TextToSpeech.OnUtteranceCompletedListener {
	private static TTSManager instance;
	private TextToSpeech mTts;
	private HashMap<Language, Locale> localeMap = new HashMap<Language, Locale>();
	/** Null until a language is set, since the engine starts in the device's language. */
	private Language currentLanguage = null;
	private volatile boolean utteringFinished = false;

	/**
	 * Private constructor
	 */
	private TTSManager(TextToSpeech tts) {
		mTts = tts;
		// add all supported languages
		if (mTts.isLanguageAvailable(Locale.FRENCH) >= 0) {
			localeMap.put(Language.FRENCH, Locale.FRENCH);
		}
		if (mTts.isLanguageAvailable(Locale.ENGLISH) >= 0) {
			localeMap.put(Language.ENGLISH, Locale.ENGLISH);
		}
		Locale loc = new Locale("es", "", "");
		if (mTts.isLanguageAvailable(loc) >= 0) {
			localeMap.put(Language.SPANISH, loc);
		}
		Log.i("TTS Init", "Map=" + localeMap);
	}

	/**
	 * Returns a Singleton instance of TTSManager
	 */
	public static TTSManager getInstance() {
		return instance;
	}

	// must wait for successful init before using an instance.
	public static void intialize(TextToSpeech tts) {
		// Replaces any earlier instance without releasing its engine.
		instance = new TTSManager(tts);
	}

	/** Free up resources */
	public void release() {
		if (mTts != null) {
			mTts.shutdown();
			mTts = null;
		}
	}

	public void stop() {
		if (mTts != null) {
			mTts.stop();
		}
	}

	/**
	 * Change the current language
	 * 
	 * @param lang
	 */
	public void changeLanguage(Language lang) {
		System.out.println("Lang=" + lang + "," + lang.getLanguage());
		// Only the language is tracked here, so a failed setLanguage is never retried. A language
		// missing from the map keeps the previous locale.
		if (!lang.equals(currentLanguage)) {
			Locale loc = localeMap.get(lang);
			if (loc != null) {
				mTts.setLanguage(loc);
				currentLanguage = lang;
			}
		}
	}

	/**
	 * Speak the phrase.
	 */
	public void speak(Language lang, String text) {
		if (mTts != null) {
			changeLanguage(lang);
			mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}

	/**
	 * Speak the phrase, and wait until speaking completed before returning.
	 */
	@SuppressWarnings("deprecation")
	public void speakAndWait(Language lang, String text) {
		if (mTts != null) {
			// The flag is reset before speak so that an earlier completion cannot end the wait.
			utteringFinished = false;
			HashMap<String, String> hashSettings = new HashMap<String, String>();
			mTts.setOnUtteranceCompletedListener(this);
			// The completion callback fires only for utterances that carry an utterance ID.
			hashSettings.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "WithDelay");
			changeLanguage(lang);
			mTts.speak(text, TextToSpeech.QUEUE_ADD, hashSettings);
			// Polls once per second, so the return can lag by up to a second. An interrupt is
			// swallowed and the loop keeps waiting.
			while (!utteringFinished) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// Called on a TTS engine thread, while the flag is read in speakAndWait's loop.
		utteringFinished = true;
	}
}
