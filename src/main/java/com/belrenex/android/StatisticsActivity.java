/*
 * Shows the learner's quiz statistics on three pages: overall and per part-of-speech vocabulary
 * results, verb results by tense and pronoun, and recent vocabulary and verb sessions. Each button
 * click goes to processClick, which moves the page index and calls init; init clears the shared
 * statisticsLayout and rebuilds it from the user profile for that page. Each page also writes its
 * grand total into the header text views. contextLanguage picks the language pair used for
 * dictionary lookups, and a registered language listener updates it.
 */
package com.belrenex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.example.games.basegameutils.BaseGameActivity;
import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.interfaces.LanguageChangeListener;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.MenuLanguageFacade;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.Session;
import com.belrenex.objects.Statistics;
import com.belrenex.objects.UserProfile;
import com.belrenex.objects.VerbProfile;
import com.belrenex.objects.VocabWord;
import com.belrenex.objects.WordProfile;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class StatisticsActivity extends BaseGameActivity implements LanguageChangeListener { 
	/**
	 * A word or verb whose share of correct answers is below this fraction counts as a problem
	 * word; for example, 3 right out of 5 asked gives 0.6, which is listed.
	 */
	private static double MIN_FOR_PROBLEM_WORD = .80;
	/**
	 * The vocabulary page lists at most this many problem words; the verb page lists two fewer.
	 */
	private static int NUM_PROBLEM_WORDS = 5;
	
	//Button
	protected Button nextButton;
	protected Button previousButton;
	protected Button exitButton;
	
	//Views
	protected TextView value2TextView;
	protected TextView value3TextView;
	protected TextView percent3TextView;


	private LanguagePair contextLanguage = MasterSettings.getInstance().getLanguages();
	
	//Layouts
	protected LinearLayout statisticsLayout;
	
	/**
	 * Zero-based index of the page on screen, kept within 0 to 2 by enabling and disabling the
	 * previous and next buttons.
	 */
	protected int page = 0;
	
	/**
	 * The '#' pattern drops trailing zeros, so 0.6667 * 100 shows as "66.67" and 0.5 * 100 shows
	 * as "50".
	 */
	private DecimalFormat df = new DecimalFormat("#.##"); // up to 2 decimal places
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.statistics);
		value2TextView = (TextView)findViewById(R.id.Value2TextView);
		value3TextView = (TextView)findViewById(R.id.Value3TextView);
		percent3TextView = (TextView)findViewById(R.id.Percent3TextView);
		
		previousButton = (Button)findViewById(R.id.PreviousButton);
		previousButton.setOnClickListener(new ButtonProcessor(previousButton));
		// The activity opens on page 0, so there is nothing to go back to yet.
		previousButton.setEnabled(false);
		
		nextButton = (Button)findViewById(R.id.NextButton);
		nextButton.setOnClickListener(new ButtonProcessor(nextButton));
		
		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(new ButtonProcessor(exitButton));
		
		statisticsLayout = (LinearLayout)findViewById(R.id.StatisticsLinearLayout);
		
		//Set View Background
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());		
		// Draws page 0 once the views and buttons are bound, because init writes into the text
		// views and the layout found above.
		init();
		// Registered here so later language changes update contextLanguage; onDestroy removes the
		// registration.
		MenuLanguageFacade.getInstance().registerLanguageChangeListener(this);
	}
	
	
	/**
	 *  Internal class for processing button actions.
	 * 
	 */
	class ButtonProcessor implements View.OnClickListener{
		/**
		 * The button this listener was built for; processClick is passed this button rather than
		 * the clicked view.
		 */
		private Button button;
		
		public ButtonProcessor(Button b) {
			button = b;
		}
		
		public void onClick(View view) {
			processClick(button);
		}
	}
	
	/**
	 * Process a click on a specific button
	 * 
	 * @param button
	 */
	public void processClick(Button button) {
		
		// Previous, next and exit are told apart by comparing with the stored fields; any other
		// button falls through to finish().
		if (previousButton.equals(button))
		{
			page--;
			nextButton.setEnabled(true);
			// Disabling previous at page 0 stops the index from going below zero.
			if (page ==0)
				previousButton.setEnabled(false);
			init();
		}
		// Further pages are only available in the paid version
		else if (nextButton.equals(button)) {
			// In the free version the next button only shows an upgrade message, and the page
			// index stays the same.
			if (!MasterSettings.getInstance().isPaidVersion())
			{
				new AlertDialog.Builder(this)
				.setMessage(
						"Thank you for trying the MyLingo Language Trainer. Please consider upgrading to the paid version.  That version includes 3 pages full of useful statistics.  There are breakdowns by tense, pronoun, verb and even by session so you can chart your progress. ")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							// An empty handler is enough, because the positive button closes the
							// dialog by itself.
							public void onClick(
									DialogInterface dialog,
									int id) {
							}
						}).show();				
			}
			else
			{
				page++;
				previousButton.setEnabled(true);
				// Page 2 is the last page, so next is disabled there to keep the index from
				// passing 2.
				if (page ==2)
					nextButton.setEnabled(false);
				init();
			}
		}
		else
			finish();
	}
	
		
	protected void launch(Class c)
	{
		// Opens the activity of the given class from this screen.
		Intent i =new Intent(this,c);
		startActivity(i);
	}


	/**
	 * Unregistering lets the facade drop this activity once it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		MenuLanguageFacade.getInstance().unregisterLanguageChangeListener(this);
		super.onDestroy();
	}

	public void languageChanged(LanguagePair newLanguage) {
		// Only the stored pair changes; the page on screen keeps its current figures until init
		// runs again after a page change.
		contextLanguage = newLanguage;
	}
	
	///// LOCAL METHODS ////////////////
	
	protected void init()
	{
		// Rows from the previous page must be removed first, or each redraw would add its rows
		// below the old ones.
		statisticsLayout.removeAllViews();
		if (page == 0)
			initPage1();
		else if (page == 1)
			initPage2();
		else if (page == 2)
			initPage3();
		
	}
	
	//////// PAGE 1
	//
	protected void initPage1()
	{
		// SETUP PAGE 1 (General Statistics)
		value2TextView.setText(new StringBuilder().append(VocabDictionary.getInstance().getWordMap(contextLanguage).size()).append("/") .append(VocabDictionary.getInstance().getSentenceCount()).toString());
		
		UserProfile profile = UserManager.getUserProfile();
		// Each word profile holds the user's answer counts for one word; this loop sums them three
		// ways: overall, per part of speech, and as a list of problem words.
		Iterator<WordProfile> it = profile.getWordProfiles().iterator();
		
		Statistics total = new Statistics();
		HashMap<String, Statistics> posMap = new HashMap<String, Statistics>();
		ArrayList<WordStat> wordStatistics = new ArrayList<WordStat>();
		
		while (it.hasNext())
		{
			WordProfile wordProfile = it.next();
			VocabWord word = VocabDictionary.getInstance().getWord(contextLanguage, wordProfile.getWord());
			// Profiles whose word is not in the dictionary for the current language pair are
			// skipped and add to no total.
			if (word != null)
			{
				// The first word of a part of speech creates its Statistics in the map; later
				// words of that part of speech add to the same object.
				if (posMap.get(word.getPartOfSpeech()) != null)
				{
					Statistics stats = posMap.get(word.getPartOfSpeech());
					stats.add(wordProfile.getStatistics());
				}
				else
				{
					Statistics stats = new Statistics();
					stats.add(wordProfile.getStatistics());
					posMap.put(word.getPartOfSpeech(), stats);
				}
				double pct = wordProfile.getStatistics().getPercent();
				// Only profiles below the threshold are copied into WordStat entries for the
				// problem-word list.
				if (pct < MIN_FOR_PROBLEM_WORD)
				{
					WordStat stat = new WordStat(word, wordProfile.getStatistics().getTotalCorrect(), wordProfile.getStatistics().getTotalAsked());
					wordStatistics.add(stat);
				}
				total.add(wordProfile.getStatistics());
			}
		}
		if (total != null && !total.unused())
		{
			Log.i("Stats", "Stats = " + total.getPercent());
			// getPercent returns a fraction, so it is multiplied by 100 before formatting.
			value3TextView.setText(new StringBuilder().append(df.format(total.getPercent() * 100)).append("%").toString());
			percent3TextView.setText( " (" + total.getTotalCorrect() + "/" + total.getTotalAsked() + ")" );				
		}
		else
		{
			// When there is no data, the header figures are cleared and a blank row is added.
			value3TextView.setText("");
			percent3TextView.setText("");
			TextView temp = new TextView(getApplicationContext());
			statisticsLayout.addView(temp);
		}

		// POS STATISTICS
		Iterator<String> posIt = posMap.keySet().iterator();
		// Part-of-speech rows follow HashMap key order, so their order on screen is not fixed.
		while (posIt.hasNext())
		{
			LinearLayout newLayout = new LinearLayout(getApplicationContext());
			String pos = posIt.next();
			VocabDictionary dict = VocabDictionary.getInstance();
			// The short part-of-speech key is turned into a display name for the row label.
			String name = dict.shortTypeToLong(pos);
			Statistics stats = posMap.get(pos);
			TextView label = new TextView(getApplicationContext());
			// Each row is a horizontal line of three text views: label, percentage and the
			// correct/asked counts.
			label.setWidth(120);
			BackgroundManager.formatAltTextView(label);
			TextView value = new TextView(getApplicationContext());
			value.setWidth(80);
			BackgroundManager.formatAltTextView(value);
			TextView breakdown = new TextView(getApplicationContext());
			breakdown.setWidth(80);
			BackgroundManager.formatAltTextView(breakdown);
			
			label.setText(new StringBuilder().append(" ").append(name).append(": ").toString());
			value.setText(new StringBuilder().append(df.format(stats.getPercent() * 100)).append("%").toString());
			breakdown.setText( " (" + stats.getTotalCorrect() + "/" + stats.getTotalAsked() + ")" );				

			newLayout.addView(label);
			newLayout.addView(value);
			newLayout.addView(breakdown);
			
			statisticsLayout.addView(newLayout);
		}
		
		
		// Problem words
		Collections.sort(wordStatistics);
		if (wordStatistics.size() > 0)
		{
			// An empty text view works as a blank spacer line between the part-of-speech rows and
			// the problem-word heading.
			TextView spacer = new TextView(getApplicationContext());
			statisticsLayout.addView(spacer);
			TextView label = new TextView(getApplicationContext());
			label.setWidth(120);
			BackgroundManager.formatAltTextView(label);			
			label.setText("Problem Words");			
			statisticsLayout.addView(label);
		}
		// Stops at the shorter of the list length and NUM_PROBLEM_WORDS.
		for (int i = 0; i < wordStatistics.size() && i < NUM_PROBLEM_WORDS; i++)
		{
			LinearLayout newLayout = new LinearLayout(getApplicationContext());
			TextView label = new TextView(getApplicationContext());
			label.setWidth(130);
			BackgroundManager.formatAltTextView(label);
			TextView value = new TextView(getApplicationContext());
			value.setWidth(130);
			BackgroundManager.formatAltTextView(value);
			TextView breakdown = new TextView(getApplicationContext());
			breakdown.setWidth(80);
			BackgroundManager.formatAltTextView(breakdown);
			
			WordStat stat = wordStatistics.get(i);
			label.setText(stat.getWord().getWord());
			value.setText(stat.getWord().getDefinition());
			breakdown.setText( " (" + stat.getCorrect() + "/" + stat.getTotal() + ")" );
			
			newLayout.addView(label);
			newLayout.addView(value);
			newLayout.addView(breakdown);
			
			statisticsLayout.addView(newLayout);			
		}
	
	}
	

	//////// PAGE 2
	
	protected void initPage2()
	{
		VocabDictionary dict = VocabDictionary.getInstance();
		// The conjugator for the second language of the pair gives the pronoun labels used further
		// down.
		AbstractConjugator conjugator = dict.getConjugator(contextLanguage.getSecondLanguage());

		UserProfile profile = UserManager.getUserProfile();
		Statistics total = new Statistics();
		Tense[] tenses = Tense.values();
		Pronoun[] pronouns = Pronoun.values();
		
		ArrayList<WordStat> wordStatistics = new ArrayList<WordStat>();
		
		HashMap<Tense, Statistics> tenseStatMap = new HashMap<Tense, Statistics>();
		HashMap<Pronoun, Statistics> pronounStatMap = new HashMap<Pronoun, Statistics>();
		
		// For every tense and pronoun pair, the matching statistics of each verb profile are added
		// once to that tense's total and once to that pronoun's total, so both maps hold the same
		// answers grouped two ways.
		for (int i = 0; i < tenses.length; i++)
		{
			Tense t = tenses[i];
			Statistics tenseStat = new Statistics();
			for (int j = 0; j < pronouns.length; j++) {
				Pronoun p = pronouns[j];
	
				Iterator<VerbProfile> it = UserManager.getUserProfile().getVerbProfiles().iterator();
				
				while (it.hasNext())
				{
					VerbProfile verbProfile = it.next();
					Statistics s = verbProfile.get(t, p);
					// Pairs with no recorded answers are skipped, so a tense or pronoun with no
					// answers never gets a map entry and never gets a row.
					if (s != null && ! s.unused())
					{
						Statistics tenseStats = tenseStatMap.get(t);
						if (tenseStats == null)
							tenseStats = new Statistics();
						tenseStats.add(s);
						// The put is needed on first use, because the new Statistics created just
						// above is not yet in the map.
						tenseStatMap.put(t, tenseStats);
						
						Statistics pronounStats = pronounStatMap.get(p);
						if (pronounStats == null)
							pronounStats = new Statistics();
						pronounStats.add(s);
						pronounStatMap.put(p, pronounStats);
					}
				}
			}
		}
		
		// Tense statistics
		Iterator<Tense> tIt = tenseStatMap.keySet().iterator();
		
		// Tense rows follow HashMap key order; each tense's statistics are also added to total,
		// which becomes the page header.
		while (tIt.hasNext())
		{
			Tense t = tIt.next();
			String name = ConjugationActivity.tenseFormat(t.toString());
			Statistics stats = tenseStatMap.get(t);
			if (stats != null && !stats.unused())
			{
				LinearLayout newLayout = new LinearLayout(getApplicationContext());
				// Only the tense totals feed the header; the pronoun totals repeat the same
				// answers and are not added again.
				total.add(stats);
				TextView label = new TextView(getApplicationContext());
				label.setWidth(120);
				BackgroundManager.formatAltTextView(label);
				TextView value = new TextView(getApplicationContext());
				value.setWidth(80);
				BackgroundManager.formatAltTextView(value);
				TextView breakdown = new TextView(getApplicationContext());
				breakdown.setWidth(80);
				BackgroundManager.formatAltTextView(breakdown);

				label.setText(new StringBuilder().append(" ").append(name).append(": ").toString());
				// The percentage is worked out here from correct over asked; the unused check
				// above guards the division.
				value.setText(new StringBuilder().append(df.format(((double)stats.getTotalCorrect()/ (double)stats.getTotalAsked()) * 100)).append("%").toString());
				breakdown.setText( " (" + stats.getTotalCorrect() + "/" + stats.getTotalAsked() + ")" );
				
				newLayout.addView(label);
				newLayout.addView(value);
				newLayout.addView(breakdown);
				
				statisticsLayout.addView(newLayout);				
			}
		}

		// Pronoun statistics
		Iterator<Pronoun> pIt = pronounStatMap.keySet().iterator();
		// Blank spacer line between the tense rows and the pronoun rows.
		TextView temp = new TextView(getApplicationContext());
		statisticsLayout.addView(temp);
		
		while (pIt.hasNext())
		{
			Pronoun p = pIt.next();
			String name = conjugator.getPronounName(p);
			Statistics stats = pronounStatMap.get(p);
			if (stats != null && !stats.unused())
			{
				LinearLayout newLayout = new LinearLayout(getApplicationContext());
				TextView label = new TextView(getApplicationContext());
				label.setWidth(120);
				BackgroundManager.formatAltTextView(label);
				TextView value = new TextView(getApplicationContext());
				value.setWidth(80);
				BackgroundManager.formatAltTextView(value);
				TextView breakdown = new TextView(getApplicationContext());
				breakdown.setWidth(80);
				BackgroundManager.formatAltTextView(breakdown);

				label.setText(new StringBuilder().append(" ").append(name).append(": ").toString());
				value.setText(new StringBuilder().append(df.format(((double)stats.getTotalCorrect()/ (double)stats.getTotalAsked()) * 100)).append("%").toString());
				breakdown.setText( " (" + stats.getTotalCorrect() + "/" + stats.getTotalAsked() + ")" );

				newLayout.addView(label);
				newLayout.addView(value);
				newLayout.addView(breakdown);
				
				statisticsLayout.addView(newLayout);				
			}
		}
		
		Log.i("Stats", "Stats = " + total.getPercent());
		// Unlike pages 1 and 3, the header is set even when no verb answers exist.
		value3TextView.setText(new StringBuilder().append(df.format(total.getPercent() * 100)).append("%").toString());
		percent3TextView.setText( " (" + total.getTotalCorrect() + "/" + total.getTotalAsked() + ")" );
		
		// Problem words
				Iterator<VerbProfile> it = UserManager.getUserProfile().getVerbProfiles().iterator();
				
				// Problem verbs use each verb's overall statistics rather than the per-tense
				// figures; verbs not found for the current language pair are left out.
				while (it.hasNext())
				{
					VerbProfile verbProfile = it.next();
					VocabWord verb = VocabDictionary.getInstance().getWord(contextLanguage, verbProfile.getWord());
					double pct = verbProfile.getStatistics().getPercent();
					if (verb != null && pct < MIN_FOR_PROBLEM_WORD)
					{
						WordStat stat = new WordStat(verb, verbProfile.getStatistics().getTotalCorrect(), verbProfile.getStatistics().getTotalAsked());
						wordStatistics.add(stat);
					}
				}
				// Sorting and the spacer only happen when there is at least one problem verb.
				if (wordStatistics.size() > 0)
				{
					Collections.sort(wordStatistics);
					TextView temp1 = new TextView(getApplicationContext());
					statisticsLayout.addView(temp1);
				}
				// At most NUM_PROBLEM_WORDS - 2, so three problem verbs are shown.
				for (int i = 0; i < wordStatistics.size() && i < NUM_PROBLEM_WORDS - 2; i++)
				{
					LinearLayout newLayout = new LinearLayout(getApplicationContext());
					TextView label = new TextView(getApplicationContext());
					label.setWidth(130);
					BackgroundManager.formatAltTextView(label);
					TextView value = new TextView(getApplicationContext());
					value.setWidth(130);
					BackgroundManager.formatAltTextView(value);
					TextView breakdown = new TextView(getApplicationContext());
					breakdown.setWidth(80);
					BackgroundManager.formatAltTextView(breakdown);
					
					WordStat stat = wordStatistics.get(i);
					label.setText(stat.getWord().getWord());
					value.setText(stat.getWord().getDefinition());
					breakdown.setText( " (" + stat.getCorrect() + "/" + stat.getTotal() + ")" );
					
					newLayout.addView(label);
					newLayout.addView(value);
					newLayout.addView(breakdown);
					
					statisticsLayout.addView(newLayout);			
				}
	}
	
	
	protected void initPage3()
	{
		// SHORT date and time formats follow the device locale, so labels read like a short date,
		// then "at", then a short time.
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		Statistics total = new Statistics();
		Collection<Session> vocabSessions = UserManager.getUserProfile().getVocabSessions();
		Collection<Session> verbSessions = UserManager.getUserProfile().getVerbSessions();
		
		Iterator<Session> vocabIt = vocabSessions.iterator();
		Iterator<Session> verbIt = verbSessions.iterator();
		
		int count = 0;
		// Shows up to 8 vocabulary sessions in the collection's iteration order; sessions with no
		// answers are skipped and do not count toward the 8.
		while (vocabIt.hasNext() && count < 8)
		{
			Session session = vocabIt.next();
			Statistics stats = session.getStatistics();
			if (stats != null && !stats.unused())
			{
				count++;
				total.add(stats);
				// getStart is passed to Date(long), so it is read as milliseconds since the epoch.
				Date date = new Date(session.getStart());
				String name = new StringBuilder().append(dateFormat.format(date)).append(" at ").append(timeFormat.format(date)).toString();
				LinearLayout newLayout = new LinearLayout(getApplicationContext());
				TextView label = new TextView(getApplicationContext());
				label.setWidth(180);
				BackgroundManager.formatSmallTextView(label);
				TextView value = new TextView(getApplicationContext());
				value.setWidth(70);
				BackgroundManager.formatAltTextView(value);
				TextView breakdown = new TextView(getApplicationContext());
				breakdown.setWidth(70);
				BackgroundManager.formatAltTextView(breakdown);

				label.setText(new StringBuilder().append(" Vocab ").append(name).toString());
				value.setText(new StringBuilder().append(df.format(stats.getPercent() * 100)).append("%").toString());
				breakdown.setText( " (" + stats.getTotalCorrect() + "/" + stats.getTotalAsked() + ")" );
				
				newLayout.addView(label);
				newLayout.addView(value);
				newLayout.addView(breakdown);
				
				statisticsLayout.addView(newLayout);				
			}
		}
		
		// Blank spacer line between the vocabulary sessions and the verb sessions.
		TextView temp = new TextView(getApplicationContext());
		statisticsLayout.addView(temp);
		
		// The counter is reset so verb sessions get their own limit of 8.
		count = 0;
		while (verbIt.hasNext() && count < 8)
		{
			Session session = verbIt.next();
			Statistics stats = session.getStatistics();
			if (stats != null && !stats.unused())
			{
				count++;
				total.add(stats);
				Date date = new Date(session.getStart());
				String name = new StringBuilder().append(dateFormat.format(date)).append(" at ").append(timeFormat.format(date)).toString();
				LinearLayout newLayout = new LinearLayout(getApplicationContext());
				TextView label = new TextView(getApplicationContext());
				label.setWidth(180);
				BackgroundManager.formatSmallTextView(label);
				TextView value = new TextView(getApplicationContext());
				value.setWidth(70);
				BackgroundManager.formatAltTextView(value);
				TextView breakdown = new TextView(getApplicationContext());
				breakdown.setWidth(70);
				BackgroundManager.formatAltTextView(breakdown);

				label.setText(new StringBuilder().append(" Verbs ").append(name).toString());
				value.setText(new StringBuilder().append(df.format(stats.getPercent() * 100)).append("%").toString());
				breakdown.setText( " (" + stats.getTotalCorrect() + "/" + stats.getTotalAsked() + ")" );
				
				newLayout.addView(label);
				newLayout.addView(value);
				newLayout.addView(breakdown);
				
				statisticsLayout.addView(newLayout);				
			}
		}
	

		
		// The header is only updated when some listed session has answers; otherwise it keeps the
		// text the previous page wrote.
		if (total != null && !total.unused())
		{
			Log.i("Stats", "Stats = " + total.getPercent());
			value3TextView.setText(new StringBuilder().append(df.format(total.getPercent() * 100)).append("%").toString());
			percent3TextView.setText( " (" + total.getTotalCorrect() + "/" + total.getTotalAsked() + ")" );				
		}
	}
	
	/**
	 * Helper class to track problem words
	 *
	 */
	class WordStat implements Comparable
	{
		/**
		 * Snapshot of one problem word with its correct and asked counts, used for sorting and for
		 * the row text.
		 */
		VocabWord word;
		int correct;
		int total;
		
		public WordStat(VocabWord word, int correct, int total) {
			this.word = word;
			this.correct = correct;
			this.total = total;
		}
		
		public VocabWord getWord() {
			return word;
		}

		public int getCorrect() {
			return correct;
		}

		public int getTotal() {
			return total;
		}
		
		public double getPct()
		{
			// Fraction of correct answers; for example, 2 correct out of 5 asked gives 0.4.
			return (double)correct / (double)total;
		}
		
		/**
		 * Orders by ascending getPct, so 2/5 (0.4) sorts before 3/5 (0.6); equal ratios, and any
		 * object that is not a WordStat, compare as 0.
		 */
		public int compareTo(Object obj) {
			if (obj instanceof WordStat)
			{
				WordStat other = (WordStat)obj;
				if (this.getPct() > other.getPct())
					return 1;
				else if (this.getPct() < other.getPct())
					return -1;
			}
			return 0;
		}
		
	}


	/**
	 * Sign-in failure needs no action on this screen.
	 */
	public void onSignInFailed() {
	}


	public void onSignInSucceeded() {
        // Unlocks an achievement through the games client of the base activity's helper once
        // sign-in succeeds.
        mHelper.getGamesClient().unlockAchievement("YOUR_ACHIEVEMENT_ID");
	}
		
}
