/*
 * Robolectric tests that drive the word screens from the main menu and check both what they show
 * and what VocabDictionary holds afterwards. Each test starts with a fresh AppHost process and a
 * launched menu, and reads the current language pair for dictionary lookups. The search helper
 * types a prefix and reads the list's button labels. The tests cover search, opening a word for
 * editing, renaming it, changing its part of speech, adding a word, refusing empty input and
 * cancelling.
 */
package com.belrenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.belrenex.main.MasterSettings;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.VocabVerb;
import com.belrenex.objects.VocabWord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * View words searches by prefix and opens Edit word, whose changes the dictionary then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {

	private MainMenuActivity menu;

	private LanguagePair pair;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		menu = AppHost.launch();
		pair = MasterSettings.getInstance().getLanguages();
	}

	/**
	 * Robolectric does not lay out ListView children by itself, so populateItems is needed before
	 * getChildCount sees the filtered rows; the labels come back in list order.
	 */
	private static List<String> search(ViewWordsActivity words, String prefix) {
		words.textField.setText(prefix);
		shadowOf(words.listView).populateItems();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < words.listView.getChildCount(); i++)
			shown.add(((Button)words.listView.getChildAt(i)).getText().toString());
		return shown;
	}

	/**
	 * Picks the last position whose item equals the text; if nothing matches, the selection stays
	 * as it was.
	 */
	private static void choose(android.widget.Spinner spinner, String item) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (item.equals(spinner.getItemAtPosition(i)))
				spinner.setSelection(i);
	}

	@Test
	public void searchListsWordsByPrefixAndAWordOpensItsEditScreen() {
		ViewWordsActivity words = AppHost.open(menu, R.id.ViewWordsButton);
		// Only words starting with the prefix are listed, e.g. "co" gives coche, comer and
		// comprar, and "com" narrows that to two.
		assertEquals(Arrays.asList("coche", "comer", "comprar"), search(words, "co"));
		assertEquals(Arrays.asList("comer", "comprar"), search(words, "com"));
		assertEquals(Arrays.asList(), search(words, "x"));
		search(words, "co");
		// An empty prefix lists nothing, even right after "co" showed three words.
		assertEquals(Arrays.asList(), search(words, ""));
		// Restores the "com" list so that child 0 is "comer" for the click below.
		search(words, "com");

		words.listView.getChildAt(0).performClick();
		// A click both speaks the word and starts Edit word, which AppHost.start then runs from
		// the recorded intent.
		assertEquals("comer", AppHost.speech().getLastSpokenText());
		EditWordActivity edit = AppHost.start(shadowOf(words).getNextStartedActivity());
		assertEquals("comer", edit.wordEditText.getText().toString());
		assertEquals("to eat", edit.definitionEditText.getText().toString());
		assertEquals("Verb", edit.partOfSpeechSpinner.getSelectedItem());

		words.exitButton.performClick();
		assertTrue(words.isFinishing());
	}

	@Test
	public void editedWordIsWhatTheSearchAndTheQuizzesUse() {
		ViewWordsActivity words = AppHost.open(menu, R.id.ViewWordsButton);
		search(words, "cas");
		words.listView.getChildAt(0).performClick();
		EditWordActivity edit = AppHost.start(shadowOf(words).getNextStartedActivity());
		assertEquals("F", edit.genderSpinner.getSelectedItem());
		edit.wordEditText.setText("casas");
		edit.definitionEditText.setText("houses");
		choose(edit.genderSpinner, "F/PL");
		edit.saveButton.performClick();
		assertTrue(edit.isFinishing());

		VocabDictionary dictionary = VocabDictionary.getInstance();
		// After the rename, the old key no longer resolves.
		assertNull(dictionary.getWord(pair, "casa"));
		VocabWord changed = dictionary.getWord(pair, "casas");
		assertEquals("houses", changed.getDefinition());
		// The spinner shows "F/PL", but the stored gender is lower case.
		assertEquals("f/pl", changed.getGender());
		assertTrue(dictionary.getPartOfSpeechMap(pair).get("n").contains(changed));
		assertEquals(Arrays.asList("casas"), search(words, "cas"));

		// The "WordToEdit" extra names the word to load, without going through the list.
		edit = AppHost.start(new Intent(menu, EditWordActivity.class).putExtra("WordToEdit", "hablar"));
		choose(edit.partOfSpeechSpinner, "Noun");
		choose(edit.genderSpinner, "M");
		edit.saveButton.performClick();
		VocabWord noun = dictionary.getWord(pair, "hablar");
		// Switching to Noun replaces the VocabVerb with a plain word and takes it out of the "v"
		// group.
		assertFalse(noun instanceof VocabVerb);
		assertEquals("m", noun.getGender());
		assertFalse(dictionary.getPartOfSpeechMap(pair).get("v").contains(noun));
	}

	@Test
	public void newWordIsAddedAndAnEmptyWordOrDefinitionIsRefused() {
		// Without the extra, the screen opens blank for a new word.
		EditWordActivity edit = AppHost.start(new Intent(menu, EditWordActivity.class));
		assertEquals("", edit.wordEditText.getText().toString());
		edit.wordEditText.setText("leer");
		edit.saveButton.performClick();
		// A word without a definition is refused: a toast is shown, the screen stays open and
		// nothing is stored.
		assertEquals("Enter a word and a definition, please.", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertNull(VocabDictionary.getInstance().getWord(pair, "leer"));

		edit.definitionEditText.setText("to read");
		choose(edit.partOfSpeechSpinner, "Verb");
		edit.saveButton.performClick();
		assertTrue(VocabDictionary.getInstance().getWord(pair, "leer") instanceof VocabVerb);

		edit = AppHost.start(new Intent(menu, EditWordActivity.class).putExtra("WordToEdit", "leer"));
		edit.definitionEditText.setText("to study");
		// Cancel closes the screen and leaves the stored definition unchanged.
		edit.cancelButton.performClick();
		assertTrue(edit.isFinishing());
		assertEquals("to read", VocabDictionary.getInstance().getWord(pair, "leer").getDefinition());
	}
}
