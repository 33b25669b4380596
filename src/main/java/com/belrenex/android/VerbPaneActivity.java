/*
 * Runs a multiple-choice verb quiz. Each round picks a random sentence, pronoun, tense and verb,
 * shows the conjugated sentence and puts the correct form on one of six buttons at a random
 * position. The other buttons get distinct other forms of the same verb. processClick records each
 * guess in the user's verb profile and session statistics. A right answer may speak the completed
 * sentence, logs the verb to the history and loads a new round, while a wrong one disables that
 * button. A running streak of correct answers feeds the best streak, which finish may submit to a
 * leaderboard.
 */
package com.belrenex.android;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.Sentence;
import com.belrenex.objects.UserProfile;
import com.belrenex.objects.VerbProfile;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;
import com.belrenex.resources.XMLResourceTool;
import com.belrenex.tts.TTSManager;

import java.util.ArrayList;
import java.util.List;

public class VerbPaneActivity extends BaseQuizActivity{
	protected Tense t;
	protected Pronoun p;
	protected VocabVerb verb;
	
	private Sentence sentence;
	private ArrayList<String> conjugationList;
	
	private int consecutiveCorrect = 0;
	/**
	 * Starts at 2, so the first toast appears at a streak of 3; after that a toast shows only when
	 * the streak passes the best so far, so after a best of 4 nothing shows until a fifth correct
	 * answer in a row.
	 */
	private int maxConsecutiveCorrect = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public VocabWord getAnswerWord(){
		return verb;
	}
	
	@Override
	protected void loadQuiz(){
		super.loadQuiz();
		AbstractConjugator a_conjugator = VocabDictionary.getInstance().getConjugator(this.languageContext.getSecondLanguage());
		
		sentence = VocabDictionary.getInstance().getRandomSentence(this.languageContext);
		
		// Six empty slots let set place the answer at any index before the other slots are filled.
		conjugationList = new ArrayList<String>(6);
		for (int i = 0; i < 6; i++){
			this.conjugationList.add("");
		}
		
		p = (Pronoun)VocabDictionary.getInstance().getRandom(sentence.getPronouns());
		t = (Tense)VocabDictionary.getInstance().getRandom(sentence.getTenses());
		verb = (VocabVerb)VocabDictionary.getInstance().getRandom(sentence.getVerbs());
		
		String conjugated_sentence = sentence.generateSentence(p, t, verb, a_conjugator);
		
		// Picks the correct button's position, from 0 to 5.
		this.answer = (int)(Math.random() * 6);
		
		conjugationList.set(answer, a_conjugator.getConjugation(verb, t, p));
		this.buttonList.get(answer).setText(conjugationList.get(answer));
		
		String last_conjugation = "";
		
		List<Pronoun>  pronounList = XMLResourceTool.getListFromArray(Pronoun.values());
		List<Tense>  tenseList = a_conjugator.getValidTenses();
		// Every form of the verb over the conjugator's valid tenses and all pronouns
		List<String> formList = new ArrayList<String>();
		// The retry loop below checks against this full list to know when no unused form is left.
		for (Tense tense : tenseList)
			for (Pronoun pronoun : pronounList)
				formList.add(a_conjugator.getConjugation(verb, tense, pronoun));
		
		// Fill the remaining buttons with distinct wrong conjugations of the same verb
		for (int i = 0; i < 6; i++){
			if (i != this.answer){
				last_conjugation = conjugationList.get(answer);
				
				boolean conjugation_set = false;
				
				// Retries until a conjugation not already shown turns up, so the six answers are
				// distinct. Once every form of the verb is shown it stops, and a verb with fewer
				// than six distinct forms leaves the remaining buttons blank and disabled.
				while (!conjugation_set && !conjugationList.containsAll(formList)){
					Pronoun temp_pronoun = (Pronoun)VocabDictionary.getInstance().getRandom(pronounList);
					Tense temp_tense = (Tense)VocabDictionary.getInstance().getRandom(tenseList);
					String curr_conjugation = a_conjugator.getConjugation(verb, temp_tense, temp_pronoun);
					if (!conjugationList.contains(curr_conjugation)){
						Log.i("Set " + i, "Value=" + curr_conjugation);
						conjugationList.set(i, curr_conjugation);
						conjugation_set = true;
					}
				}
				this.buttonList.get(i).setText(conjugationList.get(i));
				this.buttonList.get(i).setEnabled(conjugation_set);
			}
		}
		
		this.questionPane.setText(conjugated_sentence);
	}
	
	private VerbProfile getVerbProfile(){
		UserProfile user = UserManager.getUserProfile();
		
		// Creates the user's profile for this verb on first use, keyed by the verb's word.
		if (user.getVerbProfile(verb.getWord()) == null)
			user.createVerbProfile(this.verb);
		
		return user.getVerbProfile(verb.getWord());
	}
	
	
	@Override
	protected void processClick(Button button){
		// The base class handles its own buttons first; the rest applies only to the six answer
		// buttons.
		super.processClick(button);
		
		if (buttonList.contains(button)){
			String correct_answer = conjugationList.get(answer);
			// The button text is trimmed and then compared with the stored answer ignoring case.
			String chosen_answer = ("" + button.getText()).trim();
			VerbProfile verb_profile = getVerbProfile();
			
			if (correct_answer.equalsIgnoreCase(chosen_answer)){
				String question = this.questionPane.getText().toString();
				if (UserManager.getUserProfile().getSettings().useTTS()){
					// Pauses the quiz while speakAndWait reads the sentence with its blank of six
					// underscores replaced by the chosen form; a speech failure is only printed,
					// so resume still runs.
					this.pause();
					try{
						TTSManager.getInstance().speakAndWait(this.languageContext.getSecondLanguage(), question.replaceAll("______", button.getText().toString()));
					}
					catch(Exception e){
						e.printStackTrace();
					}
					this.resume();
				}
				verb_profile.verbCorrect(t, p);
				consecutiveCorrect++;
				if (consecutiveCorrect > maxConsecutiveCorrect){
					Toast.makeText(this, consecutiveCorrect + " answered correctly!", Toast.LENGTH_SHORT).show();
					maxConsecutiveCorrect = consecutiveCorrect;
				}
				UserManager.getUserProfile().getCurrentVerbSession().getStatistics().correct();
				
				// Re-enables the buttons that wrong guesses disabled; loadQuiz then disables any
				// it cannot fill.
				for (int i = 0; i < buttonList.size(); i++)
					buttonList.get(i).setEnabled(true);
				this.historyList.add(this.getAnswerWord());
				// Records the verb in the history and starts a new round with a new sentence.
				this.loadQuiz();
			}
			else{
				verb_profile.verbIncorrect(t, p);
				UserManager.getUserProfile().getCurrentVerbSession().getStatistics().incorrect();
				consecutiveCorrect = 0;
				
				// A wrong button stays disabled so it cannot be chosen twice in this round, and
				// the streak above restarts at zero.
				button.setEnabled(false);
			}
		}
	}
	
	@Override
	public void onSignInSucceeded(){
		// Unlocks an achievement each time sign-in succeeds.
		mHelper.getGamesClient().unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
	}
	
	@Override
	public void finish(){
		Log.i("Report leaderboard", "Is signed in: " + mHelper.isSignedIn() + " max:" + this.maxConsecutiveCorrect);
		
		// The best streak is submitted only when the user is signed in and the streak is at least
		// 3; the nested achievement needs 10 or more.
		if (mHelper.isSignedIn() && maxConsecutiveCorrect >= 3){
			 Log.i("Verb Submit Score", "Submit Score");
			 mHelper.getGamesClient().submitScore(MainMenuActivity.getLeaderBoardCode(MainMenuActivity.CONSEC_VERBS), maxConsecutiveCorrect);
			 
			 if (maxConsecutiveCorrect >= 10)
				 mHelper.getGamesClient().unlockAchievement("YOUR_ACHIEVEMENT_ID_2");
		}
		super.finish();
	}
}
