/*
 * Translates text typed by the user between the two languages of the current language pair, using
 * the translation library's Translate.DEFAULT. Both spinners list the same two languages, and the
 * second spinner is preset to the second one, so the default direction is first to second. All
 * four buttons feed processClick through ButtonProcessor. The translate button starts a background
 * request, and its result or failure is posted back to the UI thread.
 */
package com.belrenex.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.api.translate.Translate;
import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.main.MasterSettings;
import com.belrenex.objects.Language;
import com.belrenex.objects.LanguagePair;

import java.util.ArrayList;

public class TranslateActivity extends ReportingActivity {
	protected Button closeButton, readFromButton, readToButton, translateButton;
	protected EditText translateFromEditText, translateToEditText;
	private Spinner firstLanguageSpinner, secondLanguageSpinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate);
		
		ArrayList<Language> languages = new ArrayList<Language>();
		// contextLanguage is already set here because its field initializer runs when the activity
		// is constructed, before onCreate.
		languages.add(contextLanguage.getFirstLanguage());
		languages.add(contextLanguage.getSecondLanguage());
		
		firstLanguageSpinner = (Spinner)findViewById(R.id.FirstLanguageSpinner);
		firstLanguageSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, languages));
		
		secondLanguageSpinner = (Spinner)findViewById(R.id.SecondLanguageSpinner);
		secondLanguageSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, languages));
		// Index 1 is the second language added above, so the from and to spinners start on
		// different languages.
		secondLanguageSpinner.setSelection(1);
		
		this.readFromButton = (Button)findViewById(R.id.ReadFromButton);
		this.readFromButton.setOnClickListener(new ButtonProcessor(readFromButton));
		
		this.readToButton = (Button)findViewById(R.id.ReadToButton);
		this.readToButton.setOnClickListener(new ButtonProcessor(readToButton));
		
		this.translateButton = (Button)findViewById(R.id.TranslateButton);
		this.translateButton.setOnClickListener(new ButtonProcessor(translateButton));
		
		this.closeButton = (Button)findViewById(R.id.CloseButton);
		this.closeButton.setOnClickListener(new ButtonProcessor(closeButton));
		
		this.translateFromEditText = (EditText)findViewById(R.id.TranslateFromEditText);
		this.translateToEditText = (EditText)findViewById(R.id.TranslateToEditText);
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		layout.setBackgroundDrawable(BackgroundManager.getInstance(this.getApplicationContext()).getBackground());
		
		// Rereads the pair after the spinners are built, so it does not change what they list on
		// this call.
		this.contextLanguage = MasterSettings.getInstance().getLanguages();
	}
	
	class ButtonProcessor implements View.OnClickListener{
		protected Button button;
		
		public ButtonProcessor(Button b){
			button = b;
		}
		
		public void onClick(View view){
			processClick(button);
		}
	}
	
	protected void processClick(Button button){
		if (button.equals(this.readFromButton) || button.equals(this.readToButton)){
			// Both read buttons open the same store page through an ACTION_VIEW intent on a market
			// URI.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.translator.talking"));
			startActivity(i);
		}
		else if (button.equals(this.translateButton)){
			translate();
		}
		else if (button.equals(this.closeButton)){
			finish();
		}
	}
	
	protected void translate(){
		// The text and both languages are read on the UI thread and held in final locals, so the
		// anonymous thread can use them without touching the views.
		final String text = this.translateFromEditText.getText().toString();
		final Language from = (Language)firstLanguageSpinner.getSelectedItem();
		final Language to = (Language)secondLanguageSpinner.getSelectedItem();
		
		// The translator is called on its own thread because network calls on the main thread are
		// rejected on Android; the answer is shown back on the main thread.
		new Thread() {
			@Override
			public void run() {
				try{
					// getLanguage returns null for any language other than the three it maps; that
					// failure, like network errors, is logged and told to the user.
					final String trans_text = Translate.DEFAULT.execute(text, getLanguage(from), getLanguage(to));
					runOnUiThread(new Runnable() {
						public void run() {
							// Only the UI thread may change the views, so the result is set from a
							// Runnable posted there.
							translateToEditText.setText(trans_text);
						}
					});
				}
				catch(Exception e){
					Log.e("Error in translate", "Error in translate", e);
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(TranslateActivity.this, "The translation failed, please try again later.", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * Maps the app's Language to the library's enum by calling equals against three constants; for
	 * example, SPANISH gives the library's SPANISH, and any other language leaves the result null.
	 */
	public static com.google.api.translate.Language getLanguage(Language lang){
		com.google.api.translate.Language new_lang = null;
		if (lang.equals(Language.ENGLISH))
			new_lang = com.google.api.translate.Language.ENGLISH;
		else if (lang.equals(Language.SPANISH))
			new_lang = com.google.api.translate.Language.SPANISH;
		else if (lang.equals(Language.FRENCH))
			new_lang = com.google.api.translate.Language.FRENCH;
		return new_lang;
	}
	
	/**
	 * Read in onCreate to fill both language spinners.
	 */
	protected LanguagePair contextLanguage = MasterSettings.getInstance().getLanguages();
	
}
