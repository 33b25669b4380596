/*
 * Shows a searchable list of vocabulary words. As the user types, the adapter walks a character
 * tree of words for the current language pair and shows each matched word as a button. Tapping a
 * word may speak it and opens EditWordActivity for that word. ButtonProcessor formats each clicked
 * button and passes it to processClick. Word buttons are cached in buttonsMap, which the activity
 * and its adapter share, and languageChanged swaps the pair and reruns the search.
 */
package com.belrenex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenex.interfaces.LanguageChangeListener;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.Node;
import com.belrenex.objects.VocabWord;
import com.belrenex.tts.TTSManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ViewWordsActivity extends Activity implements LanguageChangeListener{
	protected Button exitButton, newButton;
	protected EditText textField;
	protected ListView listView;
	protected ViewWordsAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewwords);
		
		textField = (EditText)findViewById(R.id.WordSearch);
		// The adapter adds itself as a TextWatcher on the search field, so every edit reruns
		// refresh.
		adapter = new ViewWordsAdapter(textField, this.getApplicationContext());
		
		listView = (ListView)findViewById(R.id.WordList);
		listView.setAdapter(adapter);
		
		exitButton = (Button)findViewById(R.id.ExitViewButton);
		exitButton.setOnClickListener(new ButtonProcessor(exitButton));
		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		layout.setBackgroundDrawable(BackgroundManager.getInstance(this.getApplicationContext()).getBackground());
	}
	
	class ButtonProcessor implements View.OnClickListener{
		private Button button;
		
		public ButtonProcessor(Button b){
			button = b;
		}
		
		public void onClick(View view){
			// Formats the clicked button before handling the click; the word buttons that the
			// adapter creates use this same processor.
			BackgroundManager.formatButton(this.button);
			processClick(button);
		}
	}
	
	
	public void processClick(Button button){
		if (button.equals(this.exitButton))
			finish();
		else if (button.equals(this.newButton))
			launch(EditWordActivity.class);
		else{
			// Any button other than exitButton and newButton is a word button: its text may be
			// spoken in the second language, and its trimmed text is passed to EditWordActivity as
			// WordToEdit.
			if (UserManager.getUserProfile().getSettings().useTTS() && TTSManager.getInstance() != null)
				TTSManager.getInstance().speak(this.contextLanguage.getSecondLanguage(), button.getText().toString());
			Intent i = new Intent(this, EditWordActivity.class);
			i.putExtra("WordToEdit", button.getText().toString().trim());
			startActivity(i);
		}
	}
	
	protected void launch(Class clazz){
		Intent i = new Intent(this, clazz);
		startActivity(i);
	}
	
	private LanguagePair contextLanguage = MasterSettings.getInstance().getLanguages();
	
	@Override
	public void languageChanged(LanguagePair newLanguage) {
		// Reruns the search against the vocabulary tree of the new pair.
		this.contextLanguage = newLanguage;
		adapter.refresh();
	}
	
	
	/**
	 * Holds buttons across getView calls; getView looks up a word here before creating a new
	 * button.
	 */
	protected HashMap<String, Button> buttonsMap = new HashMap<String, Button>();
	
	class ViewWordsAdapter extends BaseAdapter implements TextWatcher{
		protected ArrayList<VocabWord> word_list = new ArrayList<VocabWord>();
		protected EditText textField;
		protected Context context;
		protected Drawable buttonDrawable;
		
		
		public ViewWordsAdapter(EditText textField, Context context){
			this.textField = textField;
			this.context = context;
			this.buttonDrawable = context.getResources().getDrawable(R.drawable.btn_custom_blue);
			textField.addTextChangedListener(this);
		}

		@Override
		public int getCount() {
			return word_list.size();
		}

		@Override
		public Object getItem(int position) {
			return word_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids come from the word's hashCode, so the same word always gives the same id.
			return word_list.get(position).hashCode();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			refresh();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("GetView ", "getView " +  position + " " + convertView);
			
			ViewHolder holder;
			
			// With no view to recycle, getView reuses a cached button or builds a new one with the
			// shared click processor and drawable, then tags it with a holder.
			if (convertView == null){
				VocabWord curr_word = word_list.get(position);
				
				if (buttonsMap.get(curr_word.getWord()) != null)
					convertView = buttonsMap.get(curr_word.getWord());
				else{
					Log.i("Creating button:" + word_list.get(position).getWord(), "Creating button:" + word_list.get(position).getWord());
					Button temp_button = new Button(context);
					temp_button.setOnClickListener(new ButtonProcessor(temp_button));
					temp_button.setBackgroundDrawable(this.buttonDrawable);
					BackgroundManager.formatButton(temp_button);
					convertView = temp_button;
					
					buttonsMap.put(temp_button.getText().toString(), temp_button);
				}
				
				
				holder = new ViewHolder();
				holder.textView = (Button)convertView;
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The text is set on every call because a reused button may have shown another word.
			holder.textView.setText(word_list.get(position).getWord());
			
			return convertView;
		}
		
		
		/**
		 * Updates list of VocabWords
		 */
		public void refresh(){
			// The list starts empty, so an empty search or an unmatched first letter shows no words.
			word_list = new ArrayList<VocabWord>();
			if (this.textField != null && this.textField.getText() != null){
				String search_string = this.textField.getText().toString();
			
				Node<Character, VocabWord> curr_node = VocabDictionary.getInstance().getVocabTree(contextLanguage).getRoot();
				
				// Walks one tree level per character; for example, "ca" goes from the root to
				// child 'c', then to its child 'a'. If a later character has no child, the loop
				// stops and the list from the last matched prefix stays, so "cax" with no 'x'
				// under 'a' shows the words for "ca".
				for (int i = 0; i < search_string.length() && curr_node != null; i++){
					Character curr_char = new Character(search_string.charAt(i));
					curr_node = curr_node.getChild(curr_char);
					if (curr_node != null){
						word_list = curr_node.getLeaves();
						// Adds the node's own word when it is not among its leaves, then sorts the
						// list by VocabWord's natural order.
						if (curr_node.getValue() != null && !word_list.contains(curr_node.getValue()))
							word_list.add(curr_node.getValue());
						Collections.sort(word_list);
					}
				}
			}
			// Tells the ListView to redraw with the new list.
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds the word button; a Button is a TextView, so it fits the textView field.
	 */
	public static class ViewHolder {
		public TextView textView;
	}
}
