/*
 * Runs a multiple-choice quiz screen with a question pane, six answer buttons and controls for
 * conjugation, history, pause, skip and exit. loadQuiz resets each question: it re-enables the
 * answers and, when the user's settings enable a timer, starts a background thread that wakes once
 * a second and posts progress updates to the main thread through a Handler. When the bar fills,
 * every answer except the one at index answer is disabled. The shared paused flag, switched by the
 * pause button and by the activity lifecycle, stops the count without stopping the thread.
 * Language changes from the menu facade store the new pair and reload the quiz.
 */
package com.belrenex.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.example.games.basegameutils.BaseGameActivity;
import com.belrenex.interfaces.LanguageChangeListener;
import com.belrenex.interfaces.Pausable;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.MenuLanguageFacade;
import com.belrenex.main.UserManager;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.VocabWord;
import com.belrenex.objects.gui.TalkingTextView;

import java.util.ArrayList;

/**
 * The Class BaseQuizActivity.
 */
public class BaseQuizActivity extends BaseGameActivity implements Runnable, Pausable, LanguageChangeListener {

	/** The question pane. */
	protected TalkingTextView questionPane;
	
	/** The progress bar. */
	protected ProgressBar progressBar;	
	
	/** The pause button. */
	protected Button pauseButton;	
	
	/** The skip button. */
	protected Button skipButton;	
	
	/** The conjugation button. */
	protected Button conjugationButton;
	
	/** The history button. */
	protected Button historyButton;
	
	/** The exit button. */
	protected Button exitButton;
	
	/** The button list. */
	protected ArrayList<Button> buttonList = new ArrayList<Button>();

	/** The answer. */
	protected int answer = -1;
	
	/** The word list. */
	protected ArrayList<VocabWord> wordList;
	
	/** The thread. */
	protected volatile Thread thread;
	
	/** The start time. */
	protected int startTime;
	
	/** The seconds counted since the question's timer started. */
	protected int elapsedSeconds;
	
	/** The m handler. */
	final protected Handler mHandler = new Handler();
	
	/** The history list. */
	protected ArrayList<VocabWord> historyList = new ArrayList<VocabWord>();
	
	/** The paused. */
	protected boolean paused = false;
	
	/** The language context. */
	protected LanguagePair languageContext = MasterSettings.getInstance().getLanguages();
	
	/* (non-Javadoc)
	 * @see com.google.example.games.basegameutils.BaseGameActivity#onCreate(android.os.Bundle)
	 */
	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.basequiz); 
		questionPane = (TalkingTextView)findViewById(R.id.VocabQuestionPane);
		progressBar = (ProgressBar)findViewById(R.id.ProgressBar);   
		conjugationButton = (Button)findViewById(R.id.ConjugateButton);
		// All control buttons use ButtonProcessor, which routes each click to processClick, where
		// the stored button picks the action.
		conjugationButton.setOnClickListener(new ButtonProcessor(conjugationButton)); 
		skipButton = (Button)findViewById(R.id.SkipButton);
		skipButton.setOnClickListener(new ButtonProcessor(skipButton)); 
		pauseButton = (Button)findViewById(R.id.PauseButton);
		pauseButton.setOnClickListener(new ButtonProcessor(pauseButton)); 
		historyButton = (Button)findViewById(R.id.HistoryButton);
		historyButton.setOnClickListener(new ButtonProcessor(historyButton)); 
		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(new ButtonProcessor(exitButton)); 
		
		
		// The six answer buttons are kept in order so their index matches the answer field; the
		// timer relies on that index to leave the right one enabled.
		buttonList.add((Button)findViewById(R.id.VocabButton1));  
		buttonList.add((Button)findViewById(R.id.VocabButton2));
	    buttonList.add((Button)findViewById(R.id.VocabButton3)); 
	    buttonList.add((Button)findViewById(R.id.VocabButton4)); 
	    buttonList.add((Button)findViewById(R.id.VocabButton5)); 
	    buttonList.add((Button)findViewById(R.id.VocabButton6));
	    
	    for (int i = 0; i< buttonList.size(); i++){
	    	buttonList.get(i).setOnClickListener(new ButtonProcessor(buttonList.get(i)));
	    }
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.RelativeLayout);		
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());
		
		// Registered here and unregistered in onDestroy, so a language change reloads this quiz
		// only while it exists.
		MenuLanguageFacade.getInstance().registerLanguageChangeListener(this);
		loadQuiz();
 	}
		
	/**
	 * Load quiz.
	 */
	protected void loadQuiz() {
		// A fresh question always starts unpaused, so a pause from the previous question does not
		// carry over.
		if (paused){
    		resume();
    	}
		questionPane.clearTalkingCache();
		// Re-enables any answer buttons the timer disabled on the previous question.
		for (int i = 0; i < buttonList.size(); i++){
    		buttonList.get(i).setEnabled(true);
    	}
		
		// The timer runs only if a profile with settings exists and has it enabled; getTimer gives
		// the number of seconds the bar takes to fill.
		if (UserManager.getUserProfile() != null && UserManager.getUserProfile().getSettings() != null && UserManager.getUserProfile().getSettings().timerEnabled()){
			progressBar.setEnabled(true);
			progressBar.setProgress(0);
			startTime = UserManager.getUserProfile().getSettings().getTimer();
			elapsedSeconds = 0;
		    // Replacing the thread field makes any older timer thread fail the identity check in
		    // run and stop after its current sleep, so only one timer advances the bar.
		    thread = new Thread(this);	     
		    thread.start();
		}
		else{
			progressBar.setEnabled(false);
			// Without a timer there is nothing to pause, so the pause button is disabled.
			pauseButton.setEnabled(false);
		}
	}

	/**
	 * Process click.
	 *
	 * @param button the button
	 */
	protected void processClick(Button button){
		if(button.equals(conjugationButton)){
			Intent i = new Intent(this, ConjugationActivity.class);
			// Passes the answer word's text under the key ConjugationActivity reads. wordList and
			// answer must already hold a valid entry, because getAnswerWord indexes directly.
			i.putExtra("WordToConjugate", getAnswerWord().getWord());
			startActivity(i);
		}
		else if(button.equals(historyButton)){
			Intent i = new Intent(this, HistoryActivity.class);
			i.putExtra("HistoryWords", getHistoryWords());
			startActivity(i);
		}			
		else if(button.equals(pauseButton)){
			if (!paused){
				pause();
			}	
			else{
				resume();
			}
		}	
		else if(button.equals(skipButton)){
			// Skipping reloads the quiz, which restarts the timer from zero when it is enabled.
			loadQuiz();
		}	
		else if(button.equals(exitButton)){
			finish();
		}
	}
	
	/**
	 * Gets the answer word.
	 *
	 * @return the answer word
	 */
	public VocabWord getAnswerWord(){
		// answer starts at -1, so it must be set to a valid index into wordList before this is
		// called.
		return wordList.get(answer);
	}

	
	/**
	 * Gets the history words.
	 *
	 * @return the history words
	 */
	private String getHistoryWords() {
		StringBuffer selectedWords = new StringBuffer();
		// Keeps at most the ten most recent words, each followed by a comma. With twelve entries
		// it takes indexes 2 to 11; an empty history gives an empty string.
		if(historyList.size() > 10){
			for (int i = historyList.size()-10; i < historyList.size(); i++){
				selectedWords.append(historyList.get(i).getWord()+",");
			}
		}
		else{
			for (int i = 0; i < historyList.size(); i++){
				selectedWords.append(historyList.get(i).getWord()+",");
			}
		}
		System.out.println("historyWords=" + selectedWords);
		return selectedWords.toString();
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
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 Log.i("Menu Item Selected","Menu Item Selected:" +item.getItemId() + "," + item.getTitle());
		 // Items are matched by title text: Vocabulary does nothing, Verbs opens the verb pane,
		 // and any other item closes the quiz. The selection is always reported as handled.
		 if("Vocabulary".equals(item.getTitle())){
			 
		 }		 
		 else if("Verbs".equals(item.getTitle())){
			 launchVerbPane();
		 } 
		 else{ 
			 finish();	        	
        }
		return true;
	}
	
	 /* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.vocabmenu, menu);
		return true;
	 }
	 
	 /**
 	 * Launch verb pane.
 	 */
 	protected void launchVerbPane(){
			Intent i = new Intent(this, VerbPaneActivity.class); 
			startActivity(i);
	} 
	

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {    	
		// Ticks once per second until the thread field is replaced or the bar reaches 100.
		while ( Thread.currentThread().equals( thread ) && progressBar.getProgress() < 100 ) {
	        try {
	            Thread.currentThread().sleep( 1000 );	            
	            // While paused, the thread keeps sleeping but posts nothing, so elapsedSeconds
	            // stands still and the bar resumes where it stopped.
	            if (!paused){      
	            	// The bar and buttons are views, so the update is posted to the main thread
	            	// through the handler created with the activity.
	            	mHandler.post(new Runnable() {
							public void run() {
							    // The bar shows the share of the set seconds gone, so it reaches
							    // 100 when they have all passed, whatever the timer.
							    progressBar.setProgress(100 * ++elapsedSeconds / startTime);
							    Log.i("Progress","Progress=" + progressBar.getProgress());				   
							    // Once time is up, every answer button except the one at index
							    // answer is disabled. The loop then ends on its next check of the
							    // bar.
							    if (progressBar.getProgress() >= 100){
							    	for (int i = 0; i < buttonList.size(); i++){
							    		if (i != answer){
							    			buttonList.get(i).setEnabled(false);
							    		}
							    	}			    	
								    return;
								}
							}
						});  
	            }
	        } catch ( Exception e ) {
	            // A failed sleep is logged and the loop carries on.
	            Log.e("Error sleeping", e.getMessage(), e);	            
	        }
	    }
	}

	/* (non-Javadoc)
	 * @see com.belrenex.interfaces.LanguageChangeListener#languageChanged(com.belrenex.objects.LanguagePair)
	 */
	@Override
	public void languageChanged(LanguagePair newLanguage) {
		// Stores the new pair before reloading so the next question uses it.
		this.languageContext = newLanguage;
		loadQuiz();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		MenuLanguageFacade.getInstance().unregisterLanguageChangeListener(this);
		// Dropping the timer thread makes it fail the identity check in run() and end, even while
		// paused.
		thread = null;
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see com.google.example.games.basegameutils.BaseGameActivity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops the timer from counting.
		pause();
	}

	/* (non-Javadoc)
	 * @see com.google.example.games.basegameutils.BaseGameActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Returning always unpauses, including a pause the user set with the button.
		resume();
	}
	
	/* (non-Javadoc)
	 * @see com.belrenex.interfaces.Pausable#pause()
	 */
	@Override
	public void pause(){
		paused = true;
		// The label switches to name the action the next press will perform.
		pauseButton.setText(" Resume");
	}

	/* (non-Javadoc)
	 * @see com.belrenex.interfaces.Pausable#resume()
	 */
	@Override
	public void resume(){
		paused = false;		
		pauseButton.setText(" Pause");
	}

	/* (non-Javadoc)
	 * @see com.google.example.games.basegameutils.BaseGameActivityInterface#onSignInSucceeded()
	 */
	@Override
	public void onSignInSucceeded() {}

	/* (non-Javadoc)
	 * @see com.google.example.games.basegameutils.BaseGameActivityInterface#onSignInFailed()
	 */
	@Override
	public void onSignInFailed() {}

}
