/*
 * Parses stories from a raw XML resource into a map from each author to that author's stories. The
 * user picks an author and then one of that author's titles from two spinners, and the open button
 * starts StoryActivity with the chosen story's first chapter. onCreate calls load, fills the
 * author spinner with the sorted authors and seeds the title spinner from the author selected at
 * start; onItemSelected rebuilds the titles whenever the author changes. The activity registers as
 * a language listener when created and unregisters when destroyed, and the current pair sets the
 * language of the spoken opening message.
 */
package com.belrenex.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.interfaces.LanguageChangeListener;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.MenuLanguageFacade;
import com.belrenex.main.UserManager;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.Story;
import com.belrenex.tts.TTSManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class StoryManagerActivity extends ReportingActivity implements LanguageChangeListener, AdapterView.OnItemSelectedListener{
	
	protected Button openButton, exitButton;
	protected RelativeLayout relativeLayout;
	
	protected Spinner authorSpinner, titleSpinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storymanager);
		
		relativeLayout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		relativeLayout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());
		
		
		openButton = (Button)findViewById(R.id.OpenButton);
		// Both buttons share one click path: each ButtonProcessor passes its own button to
		// processClick, which tells them apart by comparing them with the fields.
		openButton.setOnClickListener(new ButtonProcessor(openButton));
		
		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(new ButtonProcessor(exitButton));
		
		InputSource story_source = new InputSource(getResources().openRawResource(R.raw.spanish_stories));
		
		try{
			// If loading fails, finish() only schedules closing, so the screen returns at once
			// without building its spinners.
			load(story_source);
		}
		catch(Exception e){
			e.printStackTrace();
			this.finish();
			return;
		}
		
		// Authors come from the map keys, so an author with several stories is listed once, and
		// the list is sorted alphabetically.
		authors = new ArrayList<String>();
		authors.addAll(storyMap.keySet());
		Collections.sort(authors);
		
		authorSpinner = (Spinner)findViewById(R.id.AuthorSpinner);
		authorSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, authors));
		authorSpinner.setOnItemSelectedListener(this);
		
		// The author spinner starts on its first item, the alphabetically first author, so the
		// titles shown before any selection callback belong to that author.
		titles = storyToTitleList(storyMap.get(authorSpinner.getSelectedItem().toString()));
		
		titleSpinner = (Spinner)findViewById(R.id.TitleSpinner);
		titleSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, titles));
		// Kept disabled until onItemSelected runs for an author, which enables it.
		titleSpinner.setEnabled(false);
		
		
		MenuLanguageFacade.getInstance().registerLanguageChangeListener(this);
	}
	
	class ButtonProcessor implements View.OnClickListener{
		private Button button;
		
		public ButtonProcessor(Button b){
			button = b;
		}
		
		public void onClick(View view){
			processClick(button);
		}
	}
	
	/**
	 * Any button other than openButton closes the screen.
	 */
	public void processClick(Button button){
		if (button.equals(this.openButton)){
			String title = titleSpinner.getSelectedItem().toString();
			// Speech happens only when the user's settings ask for it and a speech manager exists,
			// and it uses the second language of the current pair.
			if (UserManager.getUserProfile().getSettings().useTTS() && TTSManager.getInstance() != null)
				TTSManager.getInstance().speak(contextLanguage.getSecondLanguage(), "Abriendo " + title + " por " + authorSpinner.getSelectedItem());
			Intent i = new Intent(this, StoryActivity.class);
			i.putExtra("author", authorSpinner.getSelectedItem().toString());
			i.putExtra("title", title);
			// Only the first chapter is passed on. The story is taken from the selected author's
			// list, whose order the title spinner shows, so two authors may share a title.
			i.putExtra("story", this.storyMap.get(authorSpinner.getSelectedItem().toString()).get(titleSpinner.getSelectedItemPosition()).getChapter(0).toString());
			startActivity(i);
		}
		else
			finish();
	}
	
	protected void launch(Class clazz){
		Intent i = new Intent(this, clazz);
		startActivity(i);
	}

	/**
	 * Set from the master settings when the activity is constructed, and replaced on each
	 * languageChanged call.
	 */
	private LanguagePair contextLanguage = MasterSettings.getInstance().getLanguages();
	
	@Override
	public void languageChanged(LanguagePair newLanguage) {
		this.contextLanguage = newLanguage;
	}
	
	/**
	 * Unregistering lets the facade drop this activity once it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		MenuLanguageFacade.getInstance().unregisterLanguageChangeListener(this);
		super.onDestroy();
	}
	
	
	protected ArrayList<String> authors = new ArrayList<String>();
	protected ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Maps each author to their stories in the order they appear in the XML.
	 */
	protected HashMap<String, ArrayList<Story>> storyMap = new HashMap<String, ArrayList<Story>>();
	/**
	 * Maps each title to its story; when two stories share a title, the later one in the XML
	 * replaces the earlier.
	 */
	protected HashMap<String, Story> titleMap = new HashMap<String, Story>();
	
	/**
	 * Populate data structures from XMLs
	 * @throws Exception
	 */
	public void load(InputSource input_source) throws Exception{
		SAXBuilder builder = new SAXBuilder();
		
		Document document = builder.build(input_source);
		Element root_element = document.getRootElement();
		
		// Each child of the root becomes one Story, appended to its author's list; for example,
		// stories A by X, B by Y and C by X give X to [A, C] and Y to [B].
		List story_list = root_element.getChildren();
		Element story_elem;
		
		Story temp_story;
		
		for (int i = 0; i < story_list.size(); i++){
			story_elem = (Element)story_list.get(i);
			
			temp_story = Story.fromXMLElement(story_elem);
			
			ArrayList<Story> stories = new ArrayList<Story>();
			
			// Reuses the author's existing list so earlier stories by the same author are kept;
			// the fresh list is used only for an author's first story.
			if (storyMap.get(temp_story.getAuthor()) != null){
				stories = storyMap.get(temp_story.getAuthor());
			}
			
			stories.add(temp_story);
			storyMap.put(temp_story.getAuthor(), stories);
			
			titleMap.put(temp_story.getTitle(), temp_story);
		}
	}
	
	/**
	 * Titles keep the order of the given stories, so a position in the title spinner indexes the
	 * same author's list in storyMap, which processClick relies on.
	 */
	private ArrayList<String> storyToTitleList(ArrayList<Story> stories){
		ArrayList<String> new_list = new ArrayList<String>();
		
		for (int i = 0; i < stories.size(); i++)
			new_list.add(stories.get(i).getTitle());
		
		return new_list;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Reads the author spinner directly, since this listener is set only on that spinner.
		String author = authorSpinner.getSelectedItem().toString();
		Log.i("Author Selected", "Author selected:" + author);
		
		ArrayList<Story> stories = this.storyMap.get(author);
		
		
		titles = storyToTitleList(stories);
		Log.i("List of stories", "List of stories=" + stories);
		// A new adapter resets the title spinner to the first title of the newly chosen author.
		this.titleSpinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, titles));
		this.titleSpinner.setVisibility(View.VISIBLE);
		this.titleSpinner.setEnabled(true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.i("Nothing selected","Nothing selected");
		
		// The titles list is the same list object the current title adapter was built on, so
		// clearing it also empties that adapter's data.
		this.titles.clear();
		this.titleSpinner.setVisibility(View.INVISIBLE);
		this.titleSpinner.setEnabled(false);
	}
}
