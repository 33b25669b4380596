/*
 * Checks the story browser and reader, the alphabet screen and the translator, each opened from a
 * freshly launched main menu. Spoken output is read back through AppHost.speech, and touches go
 * through touch, which builds a down event and dispatches it inside AppHost.whileSpeaking. Spinner
 * contents are compared as lists built by items.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrenex.objects.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Stories, the alphabet and the translator, from the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	private MainMenuActivity menu;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		menu = AppHost.launch();
	}

	/**
	 * Collects every adapter item of the spinner in position order.
	 */
	private static List<Object> items(Spinner spinner) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i));
		return items;
	}

	/**
	 * Coordinates are relative to the view, so small values land on its first character.
	 */
	private static void touch(final TextView view, float x, float y) throws InterruptedException {
		final MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		AppHost.whileSpeaking(new Runnable() {
			public void run() {
				view.dispatchTouchEvent(event);
			}
		});
	}

	@Test
	public void storiesListAuthorsAndTitlesAndTheChosenStoryIsReadAloud() throws Exception {
		StoryManagerActivity stories = AppHost.open(menu, R.id.StoryButton);
		// Authors are listed in order, and titles start out as those of the first author.
		assertEquals(Arrays.asList("Lucía Martín", "Pablo Ruiz"), items(stories.authorSpinner));
		assertEquals(Arrays.asList("El perro de Ana", "La ventana roja"), items(stories.titleSpinner));
		// Choosing the second author refills the titles; idling the main looper runs the selection
		// listener first.
		stories.authorSpinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("El mercado"), items(stories.titleSpinner));
		assertTrue(stories.titleSpinner.isEnabled());

		stories.openButton.performClick();
		// Opening announces the title and author in Spanish before the story screen starts.
		assertEquals("Abriendo El mercado por Pablo Ruiz", AppHost.speech().getLastSpokenText());
		StoryActivity story = AppHost.start(shadowOf(stories).getNextStartedActivity());
		assertEquals("El mercado", ((TextView)story.findViewById(R.id.TitleTextView)).getText().toString());
		assertEquals("Pablo Ruiz", ((TextView)story.findViewById(R.id.AuthorTextView)).getText().toString());
		String text = story.storyTextView.getText().toString();
		assertTrue(text.startsWith("Los sábados Pablo va al mercado"));

		// A touch at the top left hits the first word, spoken in lower case although the text
		// starts with a capital.
		touch(story.storyTextView, 2, 2);
		assertEquals("los", AppHost.speech().getLastSpokenText());
		// The read button speaks the whole story text.
		story.readButton.performClick();
		assertEquals(text, AppHost.speech().getLastSpokenText());
		story.exitButton.performClick();
		assertTrue(story.isFinishing());
	}

	@Test
	public void alphabetPlacesÑAndRrAndSpeaksEachLettersName() throws Exception {
		// Ten rows with ñ after n in row 4, rr between r and s in row 6, and z alone in row 9.
		AlphabetActivity alphabet = AppHost.open(menu, R.id.AlphabetButton);
		List<String> rows = QuizTest.lines(alphabet.baseLayout);
		assertEquals(10, rows.size());
		assertEquals("mnñ", rows.get(4));
		assertEquals("rrrs", rows.get(6));
		assertEquals("z", rows.get(9));

		// Row 3's child 1 is k; touching it speaks the letter's name in the Spanish locale.
		TextView k = (TextView)((LinearLayout)alphabet.baseLayout.getChildAt(3)).getChildAt(1);
		touch(k, 1, 1);
		assertEquals("ka", AppHost.speech().getLastSpokenText());
		assertEquals(new Locale("es"), AppHost.speech().getCurrentLanguage());
		// Row 4's child 2 is ñ, spoken as the letter itself.
		TextView n = (TextView)((LinearLayout)alphabet.baseLayout.getChildAt(4)).getChildAt(2);
		touch(n, 1, 1);
		assertEquals("ñ", AppHost.speech().getLastSpokenText());
	}

	@Test
	public void translatorTranslatesBetweenThePairsLanguagesAndReadOpensTheStore() throws Exception {
		TranslateActivity translate = AppHost.open(menu, R.id.TranslateButton);
		// The spinners start on the current language pair, English to Spanish.
		assertEquals(Language.ENGLISH, ((Spinner)translate.findViewById(R.id.FirstLanguageSpinner)).getSelectedItem());
		assertEquals(Language.SPANISH, ((Spinner)translate.findViewById(R.id.SecondLanguageSpinner)).getSelectedItem());
		translate.translateFromEditText.setText("The dog eats an apple");
		translate.translateButton.performClick();
		// Translation is asynchronous, so this waits until the answer field has text.
		AppHost.await(() -> translate.translateToEditText.getText().length() > 0);
		assertEquals("El perro come una manzana", translate.translateToEditText.getText().toString());

		((Spinner)translate.findViewById(R.id.FirstLanguageSpinner)).setSelection(1);
		((Spinner)translate.findViewById(R.id.SecondLanguageSpinner)).setSelection(0);
		translate.translateFromEditText.setText("Yo tengo un gato");
		translate.translateButton.performClick();
		// The field still holds the earlier Spanish answer, so the wait is for text starting with
		// "I" rather than any text.
		AppHost.await(() -> translate.translateToEditText.getText().toString().startsWith("I"));
		assertEquals("I have a cat", translate.translateToEditText.getText().toString());

		// A pair the translator lacks leaves the answer as it was and says so.
		((Spinner)translate.findViewById(R.id.SecondLanguageSpinner)).setSelection(1);
		translate.translateButton.performClick();
		// The failure toast also arrives asynchronously.
		AppHost.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("The translation failed, please try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals("I have a cat", translate.translateToEditText.getText().toString());

		// The read button opens the store listing through an ACTION_VIEW market URI.
		translate.readToButton.performClick();
		Intent store = shadowOf(translate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.translator.talking"), store.getData());
		translate.closeButton.performClick();
		assertTrue(translate.isFinishing());
	}
}
