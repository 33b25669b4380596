/*
 * Shows an alphabet as a grid of touchable letters and reads a letter aloud when it is touched.
 * onCreate builds the list of letters, lays them out three to a row under the base layout, and
 * makes this activity the touch listener of every letter. onTouch swaps a few letters for their
 * spoken names and passes the text to the text-to-speech manager, in the second language of the
 * pair read when the activity was created.
 */
package com.belrenex.android;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.main.MasterSettings;
import com.belrenex.objects.LanguagePair;
import com.belrenex.tts.TTSManager;

import java.util.ArrayList;

/**
 * The Class AlphabetActivity.
 */
public class AlphabetActivity extends ReportingActivity implements View.OnTouchListener {

	/** The language context. */
	protected LanguagePair languageContext = MasterSettings.getInstance().getLanguages();
	
	/** The exit button. */
	protected Button exitButton;
	
	/** The base layout. */
	protected LinearLayout baseLayout;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.alphabet); 
		
		baseLayout = (LinearLayout)findViewById(R.id.BaseLinearLayout); 
		// Builds 28 entries: a to z, with ñ inserted right after n and rr right after r. Each
		// check looks at the entry just appended.
		ArrayList<String> letterList = new ArrayList<String>();
		for (int i = 0; i < 26; i++) {
			  char ch = (char)('a'+i);
			  letterList.add(""+ch); 
			  if (letterList.get(letterList.size()-1).equals("n")) {
				  letterList.add("ñ");
			  }
			  if (letterList.get(letterList.size()-1).equals("r")) {
				  letterList.add("rr");
			  }
		}
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.RelativeLayout);		
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());
		
		// Takes three letters per row, so 28 entries give ten rows; the last row (i = 27) holds
		// only z.
		for (int i = 0; i < letterList.size(); i+=3){
			LinearLayout tempLayout = new LinearLayout(getApplicationContext());
			// Views are not measured yet during onCreate, so getWidth normally returns 0 here. The
			// 320 fallback then applies, which gives each letter a width of 106 pixels.
			int xWidth = baseLayout.getWidth();
			if (xWidth==0){
				xWidth = 320;
			}

			TextView letter1 = new TextView(getApplicationContext());
			letter1.setText(letterList.get(i));
			letter1.setTextSize(20);
			letter1.setWidth(xWidth/3);
			BackgroundManager.formatAltTextView(letter1);
			letter1.setOnTouchListener( this);	                	
			tempLayout.addView(letter1);
			
			// The second and third cells are guarded because the last row may be short.
			if (i+1 < letterList.size()){
				TextView letter2 = new TextView(getApplicationContext());
				letter2.setText(letterList.get(i+1));
				letter2.setTextSize(20);
				letter2.setWidth(xWidth/3);
				BackgroundManager.formatAltTextView(letter2);
				letter2.setOnTouchListener( this);	                	
				tempLayout.addView(letter2);
			}
			
			if (i+2 < letterList.size()){
				TextView letter3 = new TextView(getApplicationContext());
				letter3.setText(letterList.get(i+2));
				letter3.setTextSize(20);
				letter3.setWidth(xWidth/3);
				BackgroundManager.formatAltTextView(letter3);
				letter3.setOnTouchListener( this);	                	
				tempLayout.addView(letter3);
			}
			
			baseLayout.addView(tempLayout);
		}

		
		// The exit button only closes the screen, through processClick.
		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(new ButtonProcessor(exitButton)); 
		
		Toast.makeText(this, "Click on the letter to pronounce. ", Toast.LENGTH_LONG).show();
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

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every view this listener is attached to is a TextView built in onCreate, so the cast
		// holds.
		TextView textView = (TextView)v;
		String sound = textView.getText().toString();
		// Letters whose text would not be read as their name are replaced by the name to say; for
		// example, k becomes ka. Matching ignores case, and all other text is spoken as shown.
		if ("k".equalsIgnoreCase(sound)){
			sound = "ka";
		}
		else if ("q".equalsIgnoreCase(sound)){
			sound = "cú";
		}
		else if ("rr".equalsIgnoreCase(sound)){
			sound = "doble r";
		}
		else if ("w".equalsIgnoreCase(sound)){
			sound = "doble v";
		}
		else if ("y".equalsIgnoreCase(sound)){
			sound = "i griega";
		}
		// Speaks in the second language of the pair captured when the activity was created;
		// returning false leaves the event unconsumed.
		TTSManager.getInstance().speak(languageContext.getSecondLanguage(), sound);
		return false;
	}
	
	
}
