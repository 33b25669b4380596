package com.belrenex.objects.gui;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrenex.main.MasterSettings;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.Node;
import com.belrenex.objects.Tree;
import com.belrenex.objects.VocabWord;
import com.belrenex.tts.TTSManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Like SimpleTalkingTextView, but a touched word is looked up in the vocab tree of the language
 * pair and its matches are shown in a Toast.
 */
public class TalkingTextView extends TextView implements View.OnTouchListener{

	/**
	 * Defaults to the global language pair when this view is created.
	 */
	private LanguagePair contextLanguage = MasterSettings.getInstance().getLanguages();
	private ArrayList<String> lineList = new ArrayList<String>();
	private int cachedIndex = 0;

	public TalkingTextView(Context context) {
		super(context);
		this.setOnTouchListener(this);
		Log.i("Create TalkingTextView","Create TalkingTextView");
	}
	public TalkingTextView(Context context, AttributeSet as){
		super(context, as);
		this.setOnTouchListener(this);
		Log.i("Create TalkingTextView","Create TalkingTextView");
	}
	
	public void clearTalkingCache(){
		lineList = new ArrayList<String>();
		cachedIndex = 0;
	}

	public void setContextLanguage(LanguagePair languages){
		this.contextLanguage = languages;
	}
	
	public LanguagePair getContextLanguage(){
		return this.contextLanguage;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("Click","("+event.getX()+","+event.getY()+")");
		TextView mainTextView = (TextView) v; 
		TextPaint paint = mainTextView.getPaint(); 

		float ySpacing = mainTextView.getLineHeight(); 
		float x = event.getX(), y = event.getY(); 
		// 1-based line number from touch height, e.g. y=45 at a 20px line height is line 3.
		int charY = (int)(y/ySpacing)+1; 
		Log.i("x,y", "(x,y)=("+x+"="+charY);
		
		try{
			// Cached lines are reused; lines.get throws if the text has fewer lines than charY,
			// and the catch below absorbs it.
			List<String> lines = grabLines(charY, getText().toString());

			//get line number
			System.out.println("Lines="+lines);
			String line = lines.get(charY-1); 

			//where does a particular character on the lines end
			StringBuffer lineBuf = new StringBuffer();
			int charIndex = 0;
			// Stops once the measured prefix reaches x, leaving charIndex one past the touched
			// character.
			while(paint.measureText(lineBuf.toString()) < x && charIndex < line.length()){

				lineBuf.append(line.charAt(charIndex++));

			} 

			//now charIndex has incremented as much as possible
			if(charIndex!=0)charIndex = charIndex-1;

			// An empty line makes charAt throw here.
			if(!Character.isWhitespace(line.charAt(charIndex))){
				Log.i("Clicked line "+charY,"character number "+charIndex+" ("+line.charAt(charIndex)+")");

				//Finding what word was clicked:
				//roll back to whitespace
				while(charIndex >=0 && !Character.isWhitespace(line.charAt(charIndex))){
					charIndex--;

				} 

				// The backward scan may end at -1 for a word at line start; index 0 is kept
				// unchanged.
				if(charIndex!=0) charIndex = charIndex+1;
				//now roll forward to whitespace and copy the word
				StringBuffer theWord = new StringBuffer();
				while(charIndex < line.length() && !Character.isWhitespace(line.charAt(charIndex))){
					theWord.append(line.charAt(charIndex++));

				} 
				
				// make the text into all lower case
				processClickOnWord(theWord.toString().toLowerCase());
				
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// False leaves the touch for the view's default handling as well.
		return false; //this will allow multiple pieces of touch info to be handled
	}
	
	/**
	 * Same lazy wrap as SimpleTalkingTextView: fills lineList from cachedIndex until num lines
	 * exist or the text ends; cached lines go stale if the text changes without clearTalkingCache.
	 */
	private List<String> grabLines(int num, String inputString){
		StringBuffer sb = new StringBuffer(inputString); //sb holds the input string
		StringBuffer emptySb = new StringBuffer(); //emptySb holds the line being built

		TextPaint paint = this.getPaint();

		float width = this.getWidth()-2;
		System.out.println("Width="+width);

		if(lineList.size() <=num){  //we haven't completed this string
			while((cachedIndex<sb.length()) && (lineList.size() < num)) {
				char c = sb.charAt(cachedIndex);
				while(emptySb.length() == 0 && c!='\n' && Character.isWhitespace(c)){ //we are trying to write the first character of a line,
					c = sb.charAt(++cachedIndex);
				}

				if(c == '\n') {

					lineList.add(emptySb.toString()+"\n");
					emptySb = new StringBuffer();
					cachedIndex++;

				}

				else if (Character.isWhitespace(c)){ //c is an empty character not at the beginning of a line
					float without = paint.measureText(emptySb.toString());
					float with = paint.measureText(emptySb.toString()+c);
					System.out.println(lineList.size()+": With="+with+ " vs without="+without);
					// The space is retried on the new line, where the leading-whitespace skip
					// drops it.
					if(with > width){
						lineList.add(emptySb.toString()); //if adding this character to buffer makes its width greater than allowed width, 
						//add string without including this character
						emptySb = new StringBuffer(); //go to next line
					}
					else {//continue to next character
						emptySb.append(c);
						cachedIndex++;
					}
				}

				else{ // c is a word, so find the word and for each character see if we should break to new line or keep adding characters 
					StringBuffer temp = new StringBuffer();

					int i = cachedIndex;
					while(!Character.isWhitespace(c) && i < sb.length()){

						temp.append(c);
						// The last character of the text ends wrapping here; cachedIndex moves to the
						// end so later calls add nothing.
						if(i==sb.length()-1){ //the last char in sb
							float without = paint.measureText(emptySb.toString());
							float with = paint.measureText(emptySb.toString()+temp);
							if(with < width || emptySb.length() == 0){
								emptySb.append(temp);
								lineList.add(emptySb.toString());
							}
							else{
								lineList.add(emptySb.toString());
								lineList.add(temp.toString());
							}
							cachedIndex = sb.length();
							return lineList;
						}
						c = sb.charAt(++i);
					}
					float without = paint.measureText(emptySb.toString());
					float with = paint.measureText(emptySb.toString()+temp);
					System.out.println((lineList.size()-1)+": With="+with+ " vs without="+without+","+temp);
					// A word that does not fit is retried on the next empty line; on an empty line it
					// is taken as it is, however wide.
					if(with>width && emptySb.length() > 0){
						lineList.add(emptySb.toString());
						emptySb = new StringBuffer();
					}
					else{
						emptySb.append(temp);

						cachedIndex = cachedIndex + temp.length();
					}
				}
			}
			// Text that ends in whitespace leaves its last line in the buffer.
			if(emptySb.length() > 0){
				lineList.add(emptySb.toString());
			}
		}
		System.out.println("Lines:"+lineList.size());
		return lineList;
	}


	//shows the dictionary suggestions for the clicked-on word and speaks it if TTS is enabled
	private void processClickOnWord(String clickedOnWord){
		// Question marks and 'ø' are removed before the dictionary lookup.
		String lowerCaseWord=clickedOnWord.replaceAll("\\?","").replaceAll("ø", "");
		// Null means no vocab tree exists for the language pair, and nothing is shown.
		ArrayList<VocabWord> suggestions = getSuggestionList(lowerCaseWord);
		if((suggestions !=null)){
			Collections.sort(suggestions);
			Log.i("Clicked on Word","Clicked on Word = "+lowerCaseWord);
			if((suggestions ==null) || (suggestions.size()==0)){
				Toast.makeText(this.getContext(), "No suggestions for "+lowerCaseWord, Toast.LENGTH_LONG).show();
			}
			else{		
				

				StringBuffer buffer = new StringBuffer();
				for(int i=0; i<suggestions.size(); i++){
					VocabWord theWord = suggestions.get(i);
					buffer.append(theWord.getWord()).append(':').append(theWord.getDefinition()).append('\n');
				}
				// Speech is only attempted when at least one suggestion was found.
				if(UserManager.getUserProfile().getSettings().useTTS() && TTSManager.getInstance()!=null) 
					TTSManager.getInstance().speak(contextLanguage.getSecondLanguage(), lowerCaseWord);

				Toast.makeText(this.getContext(), buffer.toString(), Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Walks the character tree along the word. An exact word ends the walk with just that entry;
	 * otherwise the result is the leaves below the deepest prefix matched, plus that prefix's own
	 * entry if it has one.
	 */
	private ArrayList<VocabWord> getSuggestionList(String lowerCaseWord){
		Tree<Character, VocabWord> vocabTree = VocabDictionary.getInstance().getVocabTree(this.contextLanguage);
		if(vocabTree == null) return null;
		
		ArrayList<VocabWord> allSuggestions = new ArrayList<VocabWord>();
		
		Node<Character, VocabWord> currentNode = vocabTree.getRoot();
		StringBuffer currentString = new StringBuffer();
		// Stops early when a character has no child; the suggestions from the last matched prefix
		// are kept, and if even the first character fails the list is empty.
		for(int i=0; i<lowerCaseWord.length() && currentNode !=null; i++){
			Character nextCharacter = new Character(lowerCaseWord.charAt(i));
			currentNode = currentNode.getChild(nextCharacter);
			currentString.append(nextCharacter);
			// Only the full word counts as exact, so a shorter stored prefix along the way never
			// ends the walk.
			if(currentString.toString().equals(lowerCaseWord) && currentNode != null && currentNode.getValue() != null){ //exact match
				allSuggestions.clear(); //clean up leaves that we may have already collected before finding the vocabWord
				allSuggestions.add(currentNode.getValue());
				break;
			}
			else if(currentNode != null){ //all possible ways to end the lowerCaseWord
				// Replaces rather than adds to the list, so only the deepest matched prefix
				// contributes.
				allSuggestions = currentNode.getLeaves();
				if((currentNode.getValue() !=null) && !allSuggestions.contains(currentNode.getValue()))
						allSuggestions.add(currentNode.getValue()); //also see if the word traversed so far is also included
				Collections.sort(allSuggestions);
			}
		}
		
		return allSuggestions;
		
		
	}

}
