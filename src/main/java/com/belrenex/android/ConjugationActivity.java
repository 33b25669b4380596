/*
 * Builds a conjugation table for one verb and speaks a form when it is touched. The word comes
 * from the WordToConjugate extra and is looked up in the dictionary for the current language pair.
 * The conjugator for the pair's second language supplies the tenses and pronouns. For each tense
 * it adds a header row, then rows holding two pronoun and form pairs each. If no verb is found,
 * the activity finishes right away.
 */
package com.belrenex.android;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.VocabVerb;
import com.belrenex.tts.TTSManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ConjugationActivity.
 */
public class ConjugationActivity extends ReportingActivity implements View.OnTouchListener {

	/** The exit button. */
	protected Button exitButton;

	/** The verb. */
	protected VocabVerb verb;

	/** The base layout. */
	protected LinearLayout baseLayout;

	/** The language context. */
	protected LanguagePair languageContext = MasterSettings.getInstance().getLanguages();

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conjugate); 

		baseLayout = (LinearLayout)findViewById(R.id.BaseLinearLayout); 
		// The conjugator decides which tenses and pronouns appear and in what order.
		AbstractConjugator conjugator = VocabDictionary.getInstance().getConjugator(languageContext.getSecondLanguage());
		List<Tense> tenses = conjugator.getValidTenses();
		List<Pronoun> pronounList = conjugator.getValidPronouns();



		LinearLayout layout = (LinearLayout)findViewById(R.id.RelativeLayout);		
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());

		// The verb stays null when there are no extras or no WordToConjugate value, and the
		// activity then finishes without building anything.
		Bundle extras = getIntent().getExtras(); 
		if (extras != null)
		{ 
			Object wordToConj = extras.get("WordToConjugate");   
			Log.i("Word to Conjugate","word to conj="+wordToConj); 
			if (wordToConj != null){		
				// The dictionary entry is cast to a verb; the table below is built only when the
				// result is non-null.
				verb = (VocabVerb)VocabDictionary.getInstance().getWord(languageContext, wordToConj.toString()); 		
			}
		}
		



		if (verb != null) {
			ArrayList<View> layoutList = new ArrayList<View>(); 


			for(int i = 0; i < tenses.size(); i++){

				LinearLayout tenseLayout = new LinearLayout(getApplicationContext());			
				TextView tenseText = new TextView(getApplicationContext());
				// The enum name of the tense is turned into readable words by tenseFormat.
				tenseText.setText(tenseFormat(tenses.get(i).toString()));
				tenseText.setTextSize(12);
				BackgroundManager.formatAltTextView(tenseText);					
				tenseLayout.addView(tenseText);
				baseLayout.addView(tenseLayout);

				// Each pronoun adds a name view 70 pixels wide and a form view 90 pixels wide;
				// only the form responds to touch.
				for (int j = 0; j < pronounList.size(); j++){
					TextView pronText = new TextView(getApplicationContext());
					BackgroundManager.formatAltTextView(pronText);					
					TextView conjText = new TextView(getApplicationContext());
					BackgroundManager.formatAltTextView(conjText);					
					pronText.setText(conjugator.getPronounName(pronounList.get(j))+" ");
					pronText.setTextSize(11);
					pronText.setWidth(70);
					conjText.setText(conjugator.getConjugation(verb, tenses.get(i), pronounList.get(j))+" ");
					conjText.setTextSize(11);
					conjText.setWidth(90);
					conjText.setOnTouchListener( this);	                	
					layoutList.add(pronText); 
					layoutList.add(conjText);  
					// Pairs are flushed into a row once two are waiting or the last pronoun is
					// reached. Six pronouns give three full rows, five give rows of two, two and
					// one, and nothing carries into the next tense.
					if (layoutList.size() == 4 || j == pronounList.size()-1){
						LinearLayout tempLayout = new LinearLayout(getApplicationContext());
						for (int k = 0; k < layoutList.size(); k++){
							tempLayout.addView(layoutList.get(k));
						}							
						baseLayout.addView(tempLayout);
						layoutList.clear();
					}
				}	                
			}

			// The exit button is wired only when the table is built.
			exitButton = (Button)findViewById(R.id.ExitButton);
			exitButton.setOnClickListener(new ButtonProcessor(exitButton)); 

			Toast.makeText(this, "Click on the conjugation to pronounce. ", Toast.LENGTH_LONG).show();
		}
		else{
			finish();
		}
	}

	/**
	 * Process click.
	 *
	 * @param button the button
	 */
	protected void processClick(Button button){
		finish();
	}

	/**
	 * Click listener that forwards clicks on its button to processClick.
	 */
	class ButtonProcessor implements View.OnClickListener {

		/** The button. */
		protected Button button;

		/**
		 * Instantiates a new button processor.
		 *
		 * @param targetButton the target button
		 */
		public ButtonProcessor(Button targetButton){
			button = targetButton;
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v)
		{			
			processClick(button);			
		} 

	}

	/**
	 * Tense format.
	 *
	 * @param in the in
	 * @return the string
	 */
	public static String tenseFormat(String in){
		// Keeps the first character of each underscore-separated piece and lowercases the rest,
		// adding a space after each piece. For example, PRESENT_PERFECT becomes "Present Perfect "
		// with a trailing space. Each piece must be non-empty, since its first character is read
		// unconditionally.
		StringBuffer out = new StringBuffer();
		String[] inStrings = in.split("_");
		for (int i = 0; i < inStrings.length; i++){ 		
			String inStr = inStrings[i];
			out.append(inStr.charAt(0));			
			for (int j = 1; j < inStr.length(); j++){
				out.append(Character.toLowerCase(inStr.charAt(j)));
			}
			out.append(" "); 
		}
		return out.toString(); 
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView textView = (TextView)v;
		// Speaks the touched form's text, trailing space included, in the second language;
		// returning false leaves the event unconsumed.
		TTSManager.getInstance().speak(languageContext.getSecondLanguage(),textView.getText().toString());
		return false;
	} 

}
