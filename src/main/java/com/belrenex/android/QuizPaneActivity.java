/*
 * Runs a vocabulary quiz. It shows a definition and asks the user to pick the matching word, with
 * its article for nouns, from a row of buttons. loadQuiz fills the buttons from the dictionary's
 * word selection and picks a random answer index. processClick rebuilds the correct answer text,
 * compares it with the clicked button and updates the word and session statistics. A right pick
 * starts a new round, and a wrong pick disables that button. NumCorrect and MaxCorrect track the
 * current and best streaks, and finish reports the best streak to the games client.
 */
package com.belrenex.android;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.UserProfile;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;
import com.belrenex.objects.WordProfile;
import com.belrenex.tts.TTSManager;

public class QuizPaneActivity extends BaseQuizActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The pane is switched to the reversed language pair because here it shows the definition
		// rather than the quiz word.
		questionPane.setContextLanguage(questionPane.getContextLanguage()
				.reverse());

	}

	/**
	 * Starting at 2 means the first streak toast appears on the third straight correct answer,
	 * since 3 > 2.
	 */
	private int MaxCorrect = 2;
	private int NumCorrect = 0;

	@Override
	protected void loadQuiz() {

		super.loadQuiz();

		wordList = VocabDictionary.getInstance().getWordSelection(
				languageContext);

		AbstractConjugator conjugator = VocabDictionary.getInstance()
				.getConjugator(languageContext.getSecondLanguage());

		// Buttons are matched to words by index, so buttonList must hold at least as many buttons
		// as wordList has words.
		for (int i = 0; i < wordList.size(); i++) {

			VocabWord word = wordList.get(i);

			Button button = buttonList.get(i);

			if ("n".equalsIgnoreCase(word.getPartOfSpeech())) {

				// The leading space is later removed by the trim in processClick, so it does not
				// affect matching.
				button.setText(" " + conjugator.getArticle(word) + " "
						+ word.getWord());

			} else {

				button.setText(" " + word.getWord());

			}

		}

		// set answer

		answer = (int) (Math.random() * wordList.size());

		conjugationButton.setEnabled(wordList.get(answer) instanceof VocabVerb);

		// set question pane

		questionPane.setText(wordList.get(answer).getDefinition());

		if (UserManager.getUserProfile().getSettings().useTTS()
				&& TTSManager.getInstance() != null) {
			TTSManager.getInstance().speak(
					languageContext.getFirstLanguage(),
					wordList.get(answer).getDefinition());

			// After the definition is spoken, TTS switches to the second language, which is the
			// language processClick uses to speak the chosen button.
			TTSManager.getInstance().changeLanguage(
					languageContext.getSecondLanguage());

		}

	}

	/**
	 * A word's profile is created the first time the word is graded and then read back.
	 */
	private WordProfile getWordProfile(String word) {

		UserProfile profile = UserManager.getUserProfile();

		if (profile.getWordProfile(word) == null) {

			profile.createWordProfile(VocabDictionary.getInstance().getWord(
					languageContext, word));

		}

		return profile.getWordProfile(word);

	}

	@Override
	protected void processClick(Button button) {

		super.processClick(button);

		if (buttonList.contains(button)) {

			AbstractConjugator conjugator = VocabDictionary.getInstance()
					.getConjugator(languageContext.getSecondLanguage());

			if (UserManager.getUserProfile().getSettings().useTTS()
					&& TTSManager.getInstance() != null) {
				TTSManager.getInstance().speak(
						languageContext.getSecondLanguage(),
						button.getText().toString());

				TTSManager.getInstance().changeLanguage(
						languageContext.getFirstLanguage());

			}

			VocabWord word = wordList.get(answer);

			String correctAnswer = "";

			if ("n".equalsIgnoreCase(word.getPartOfSpeech())) {
				correctAnswer =

				conjugator.getArticle(wordList.get(answer)) + " "
						+ wordList.get(answer).getWord();

			} else {
				correctAnswer = wordList.get(answer).getWord();

			}

			// The text is trimmed and compared ignoring case, so " Der Hund" matches "der Hund".
			String userResponse = ("" + button.getText()).trim();
			

			if (correctAnswer.equalsIgnoreCase(userResponse)) {

				// Every button is re-enabled to undo wrong-guess disables before the next round.
				for (int i = 0; i < buttonList.size(); i++) {

					buttonList.get(i).setEnabled(true);

				}

				WordProfile profile = getWordProfile(word.getWord());

				profile.getStatistics().correct();

				UserManager.getUserProfile().getCurrentVocabSession()
						.getStatistics().correct();

				if (profile.complete()) {

					VocabDictionary.getInstance().setAsComplete(languageContext,
							wordList.get(answer));

					if (UserManager.getUserProfile().getSettings()
							.notifyOnRemoval())

						Toast.makeText(this,
								correctAnswer + " removed", Toast.LENGTH_SHORT)
								.show();

				} else {

					Log.i("Statistics for " + correctAnswer,

					"Statistics for " + correctAnswer + " are: "
							+ profile.getStatistics());

				}

				NumCorrect++;

				// A streak of 3 beats 2, so the toast shows and MaxCorrect becomes 3, and a later
				// streak of 4 shows it again.
				if (NumCorrect>MaxCorrect){
					
					Toast.makeText(this, NumCorrect+" answered correctly!",
							   Toast.LENGTH_SHORT).show();
					
					MaxCorrect = NumCorrect;
					
				}

				// The answer is recorded before loadQuiz replaces it.
				historyList.add(getAnswerWord());

				loadQuiz();

			} else {

				// The wrong button is disabled so it cannot be picked again this round, and the
				// streak restarts at zero.
				button.setEnabled(false);

				WordProfile profile = getWordProfile(word.getWord());

				profile.getStatistics().incorrect();
				NumCorrect = 0;
				UserManager.getUserProfile().getCurrentVocabSession()
						.getStatistics().incorrect();

			}

		}

	}

	@Override
	public void onSignInSucceeded() {
		mHelper.getGamesClient().unlockAchievement("CgkI6eGGlYIOEAIQAQ");
		
	}
	
	@Override
	public void finish(){
		
		Log.i("Report leaderboard", "Is signed in: "+mHelper.isSignedIn()+" max:"+MaxCorrect);
		
		// With MaxCorrect starting at 2, reaching 3 means a real streak of at least three
		// occurred.
		if (mHelper.isSignedIn()&&MaxCorrect>=3){
			
			Log.i("Vocab Submit Score","Submit Score");
			
			mHelper.getGamesClient().submitScore(
					 MainMenuActivity.getLeaderBoardCode(MainMenuActivity.CONSEC_VOCAB),
					 MaxCorrect);
			
			if (MaxCorrect>=10)
				mHelper.getGamesClient().unlockAchievement("CgkI6eGGlYIOEAIQCA");
		 
		}
		
		// super.finish is called last so the score is reported before the activity closes.
		super.finish();
	}

}
