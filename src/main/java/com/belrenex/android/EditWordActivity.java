package com.belrenex.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;

import java.util.ArrayList;

/**
 * Edits the word named by the extra WordToEdit, or adds a new word when there is none.
 */
public class EditWordActivity extends ReportingActivity {

	protected Button saveButton, cancelButton;

	protected EditText wordEditText, definitionEditText;

	protected Spinner partOfSpeechSpinner, genderSpinner;

	/** The word being edited; null for a new word. */
	protected VocabWord word;

	/**
	 * Read when the activity is built, so the master settings must already be loaded.
	 * MasterSettings.getInstance() is null until MainMenuActivity initializes it.
	 */
	protected LanguagePair contextLanguage = MasterSettings.getInstance().getLanguages();

	private ArrayList<String> partsOfSpeech = VocabDictionary.getInstance().getPartsOfSpeech();

	private ArrayList<String> genders = VocabDictionary.getInstance().getGenders();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editwords);

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());

		wordEditText = (EditText)findViewById(R.id.WordEditText);
		definitionEditText = (EditText)findViewById(R.id.DefinitionEditText);

		partOfSpeechSpinner = (Spinner)findViewById(R.id.PartOfSpeechSpinner);
		partOfSpeechSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, partsOfSpeech));
		genderSpinner = (Spinner)findViewById(R.id.GenderSpinner);
		genderSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, genders));

		saveButton = (Button)findViewById(R.id.SaveButton);
		saveButton.setOnClickListener(new ButtonProcessor(saveButton));
		cancelButton = (Button)findViewById(R.id.CancelButton);
		cancelButton.setOnClickListener(new ButtonProcessor(cancelButton));

		String wordToEdit = getIntent().getStringExtra("WordToEdit");
		if (wordToEdit != null) {
			word = VocabDictionary.getInstance().getWord(contextLanguage, wordToEdit);
		}
		if (word != null) {
			wordEditText.setText(word.getWord());
			definitionEditText.setText(word.getDefinition());
			// The word keeps the short part-of-speech form, but the spinner lists the long one, so
			// the short form is mapped to the long name before the lookup.
			partOfSpeechSpinner.setSelection(partsOfSpeech.indexOf(VocabDictionary.shortTypeToLong(word.getPartOfSpeech())));
			// Genders are stored in lower case and listed in upper case.
			if (word.getGender() != null) {
				genderSpinner.setSelection(genders.indexOf(word.getGender().toUpperCase()));
			}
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
		if (button.equals(saveButton)) {
			String text = wordEditText.getText().toString().trim();
			String definition = definitionEditText.getText().toString().trim();
			// The check runs after trimming, so blank input counts as empty. Nothing is saved and
			// the screen stays open.
			if (text.length() == 0 || definition.length() == 0) {
				Toast.makeText(this, "Enter a word and a definition, please.", Toast.LENGTH_LONG).show();
				return;
			}
			save(text, definition);
		}
		// Cancel and a successful save both close the screen.
		finish();
	}

	/**
	 * Takes the word out of the dictionary, changes it and puts it back, so that its place in the
	 * maps and the search tree follows the change. A change to or from Verb makes a word of the
	 * matching class; only nouns keep a gender.
	 */
	protected void save(String text, String definition) {
		VocabDictionary dictionary = VocabDictionary.getInstance();
		String partOfSpeech = VocabDictionary.longTypeToShort(partOfSpeechSpinner.getSelectedItem().toString());
		// Only a noun takes the spinner's gender. Every other part of speech stores null.
		String gender = "n".equals(partOfSpeech) ? genderSpinner.getSelectedItem().toString().toLowerCase() : null;

		if (word != null) {
			// The word is taken out before its text or type changes, so the dictionary never holds
			// it under stale keys. It goes back in at the end.
			dictionary.removeWord(contextLanguage, word);
		}
		// A word that crosses to or from "v" changes class, so it is rebuilt. A new word is built
		// the same way.
		if (word == null || "v".equals(partOfSpeech) != (word instanceof VocabVerb)) {
			word = "v".equals(partOfSpeech) ? new VocabVerb(text, definition, false, false)
					: new VocabWord(text, definition, partOfSpeech, gender);
		}
		else {
			word.setWord(text);
			word.setDefinition(definition);
			word.setPartOfSpeech(partOfSpeech);
			word.setGender(gender);
		}
		// The word is added back whether it was rebuilt or edited in place.
		dictionary.addWord(contextLanguage, word);
	}
}
