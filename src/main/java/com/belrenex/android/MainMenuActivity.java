package com.belrenex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.tts.TTSManager;

import java.io.BufferedOutputStream;
import java.util.HashMap;

import org.xml.sax.InputSource;

/**
 * The start screen: loads the settings, words, conjugator, sentences, user profile and speech,
 * and opens each screen from its button.
 */
public class MainMenuActivity extends ReportingActivity implements TextToSpeech.OnInitListener {

	/** Indexes into the leaderboard codes. */
	public static final int CONSEC_VOCAB = 0;
	/**
	 * The leaderboard codes are read in resource order, so each index must match the position of
	 * its code in string_array_leaderboards.
	 */
	public static final int CONSEC_VERBS = 1;

	/**
	 * This is null until a menu's onCreate runs. Calling getLeaderBoardCode before then throws a
	 * NullPointerException.
	 */
	private static String[] leaderBoardCodes;

	protected Button exitButton;

	/** The screen each button opens. */
	protected HashMap<Button, Class> screenMap = new HashMap<Button, Class>();

	private TextToSpeech tts;

	public static String getLeaderBoardCode(int index) {
		return leaderBoardCodes[index];
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());

		// The settings are read once for the process; the words, the conjugator and the sentences
		// come from the files they name, the sentences last since they look their verbs up. A menu
		// started again in the same process keeps what is loaded, edits included.
		if (MasterSettings.getInstance() == null) {
			MasterSettings.initialize(openRaw(R.raw.master));
		}
		MasterSettings settings = MasterSettings.getInstance();
		VocabDictionary dictionary = VocabDictionary.getInstance();
		// A conjugator for the second language marks the loading as done. Nothing is set when the
		// words or the conjugator fail, so the next menu tries again.
		if (dictionary.getConjugator(settings.getLanguages().getSecondLanguage()) == null) {
			try {
				dictionary.load(openRaw(settings.getVocabFile()), Integer.MAX_VALUE);
				// The conjugator class is built by reflection and must have a public constructor
				// that takes an InputSource.
				AbstractConjugator conjugator = (AbstractConjugator)settings.getConjugatorClass()
						.getConstructor(InputSource.class).newInstance(openRaw(settings.getConjugatorFile()));
				dictionary.setConjugator(settings.getLanguages().getSecondLanguage(), conjugator);
			}
			catch (Exception e) {
				Log.e("Loading vocabulary", "Loading vocabulary failed", e);
			}
			// This runs even after a failed load above. It sits outside the try, so a failure here
			// ends onCreate.
			dictionary.loadSentences(openRaw(settings.getSentencesFile()), Integer.MAX_VALUE);
		}

		// The profile that SettingsActivity saved, else the shipped one.
		try {
			// openFileInput throws when no profile has been saved yet, which sends the code to the
			// fallback.
			UserManager.getInstance().initialize(new InputSource(openFileInput("UserProfile")));
		}
		catch (Exception e) {
			UserManager.getInstance().initialize(openRaw(R.raw.profile));
		}

		// onInit arrives later. Until it does, TTSManager has no instance.
		tts = new TextToSpeech(this, this);

		leaderBoardCodes = getResources().getStringArray(R.array.string_array_leaderboards);

		addScreen(R.id.VocabQuiz, QuizPaneActivity.class);
		addScreen(R.id.VerbQuiz, VerbPaneActivity.class);
		addScreen(R.id.ViewWordsButton, ViewWordsActivity.class);
		addScreen(R.id.StatisticsButton, StatisticsActivity.class);
		addScreen(R.id.StoryButton, StoryManagerActivity.class);
		addScreen(R.id.AlphabetButton, AlphabetActivity.class);
		addScreen(R.id.TranslateButton, TranslateActivity.class);
		addScreen(R.id.SettingsButton, SettingsActivity.class);
		addScreen(R.id.CommentsButton, CommentsActivity.class);
		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(new ButtonProcessor(exitButton));
	}

	private InputSource openRaw(int id) {
		return new InputSource(getResources().openRawResource(id));
	}

	private void addScreen(int buttonId, Class screen) {
		Button button = (Button)findViewById(buttonId);
		button.setOnClickListener(new ButtonProcessor(button));
		screenMap.put(button, screen);
	}

	/**
	 * Speech can be used once the engine reports that it is ready.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			TTSManager.intialize(tts);
		}
	}

	/**
	 * Click listener that forwards clicks on its button to processClick.
	 */
	class ButtonProcessor implements View.OnClickListener {

		protected Button button;

		public ButtonProcessor(Button targetButton) {
			button = targetButton;
		}

		public void onClick(View v) {
			processClick(button);
		}
	}

	protected void processClick(Button button) {
		if (button.equals(exitButton)) {
			finish();
		}
		else {
			// Every button but exit was put in screenMap by addScreen.
			startActivity(new Intent(this, screenMap.get(button)));
		}
	}

	/**
	 * Saves the profile as SettingsActivity does, so quiz progress lasts, and releases speech.
	 */
	@Override
	protected void onDestroy() {
		try {
			BufferedOutputStream bos =
				new BufferedOutputStream(getApplicationContext().openFileOutput("UserProfile", Context.MODE_PRIVATE));
			UserManager.writeUserProfile(bos);
			// Closing flushes the buffer. Without it the saved profile can be cut short.
			bos.close();
		} catch (Exception e) {
			Log.e("Writing Profile", e.getMessage(), e);
		}
		// If the engine never reported success, TTSManager was never set, so the engine is shut
		// down here directly.
		if (TTSManager.getInstance() != null) {
			TTSManager.getInstance().release();
		}
		else {
			tts.shutdown();
		}
		super.onDestroy();
	}
}
