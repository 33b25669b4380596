/*
 * Builds a list of previously answered words from the HistoryWords extra. onCreate splits that
 * comma-joined string and looks up each name in the dictionary for the current language pair. For
 * each word it finds, it adds one styled "word: definition" line to the history layout. Names the
 * dictionary does not hold are skipped silently, and a missing extra leaves the list empty. The
 * exit button only finishes the screen.
 */
package com.belrenex.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.VocabWord;

/**
 * Lists the last words answered in a quiz, each with its definition.
 */
public class HistoryActivity extends ReportingActivity {

	protected Button exitButton;

	protected LinearLayout historyLayout;

	/**
	 * Read when the activity is built, so the settings must already be loaded, as MainMenuActivity
	 * does at launch; otherwise getInstance gives null here.
	 */
	protected LanguagePair languageContext = MasterSettings.getInstance().getLanguages();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());

		historyLayout = (LinearLayout)findViewById(R.id.HistoryLayout);
		// The words come joined by commas, with a trailing comma that split drops.
		String historyWords = getIntent().getStringExtra("HistoryWords");
		// For example, "perro,gato," gives two names, and a null extra gives an empty array
		// instead of failing on split.
		String[] words = historyWords == null ? new String[0] : historyWords.split(",");
		for (int i = 0; i < words.length; i++) {
			VocabWord word = VocabDictionary.getInstance().getWord(languageContext, words[i]);
			// A name with no word in this pair adds no row, so there can be fewer rows than names.
			if (word != null) {
				TextView wordText = new TextView(getApplicationContext());
				wordText.setText(word.getWord() + ": " + word.getDefinition());
				BackgroundManager.formatAltTextView(wordText);
				historyLayout.addView(wordText);
			}
		}

		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
