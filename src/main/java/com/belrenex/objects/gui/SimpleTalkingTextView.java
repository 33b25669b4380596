package com.belrenex.objects.gui;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belrenex.main.UserManager;
import com.belrenex.objects.Language;
import com.belrenex.tts.TTSManager;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that maps a touch to the word under it and passes that word on; wrapped lines are
 * rebuilt lazily and cached across touches until clearTalkingCache is called.
 */
public class SimpleTalkingTextView extends TextView implements View.OnTouchListener{
	
	private Language language;
	private ArrayList<String> lineList = new ArrayList<String>();
	private int cachedIndex = 0;

	public SimpleTalkingTextView(Context context) {
		super(context);
		this.setOnTouchListener(this);
		Log.i("Create SimpleTalkingTextView","Create SimpleTalkingTextView");
	}
	public SimpleTalkingTextView(Context context, AttributeSet as){
		super(context, as);
		this.setOnTouchListener(this);
		Log.i("Create SimpleTalkingTextView","Create SimpleTalkingTextView");
	}
	
	/**
	 * Must be called whenever the text or width changes, since cached lines are reused as long as
	 * enough of them exist.
	 */
	public void clearTalkingCache(){
		lineList = new ArrayList<String>();
		cachedIndex = 0;
	}

	public void setContextLanguage(Language language){
		this.language = language;
	}
	
	public Language getContextLanguage(){
		return this.language;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("Click","("+event.getX()+","+event.getY()+")");
		TextView mainTextView = (TextView) v; 
		TextPaint paint = mainTextView.getPaint(); 

		float ySpacing = mainTextView.getLineHeight(); 
		float x = event.getX(), y = event.getY(); 
		// Line number is 1-based: a touch at y=45 with a 20px line height gives charY 3.
		int charY = (int)(y/ySpacing)+1; 
		Log.i("x,y", "(x,y)=("+x+"="+charY);
		
		try{
			// The returned list may hold more lines than charY, or fewer if the text ends first;
			// fewer makes lines.get throw, which the catch below absorbs.
			List<String> lines = grabLines(charY, getText().toString());

			//get line number
			System.out.println("Lines="+lines);
			String line = lines.get(charY-1); 

			//where does a particular character on the lines end
			StringBuffer lineBuf = new StringBuffer();
			int charIndex = 0;
			// Grows the prefix until its measured width reaches x, so charIndex ends one past the
			// touched character.
			while(paint.measureText(lineBuf.toString()) < x && charIndex < line.length()){

				lineBuf.append(line.charAt(charIndex++));

			} 

			//now charIndex has incremented as much as possible
			if(charIndex!=0)charIndex = charIndex-1;

			// A touch past the end of a line's text lands on the last character; an empty line
			// makes charAt throw here.
			if(!Character.isWhitespace(line.charAt(charIndex))){
				Log.i("Clicked line "+charY,"character number "+charIndex+" ("+line.charAt(charIndex)+")");

				//Finding what word was clicked:
				//roll back to whitespace
				while(charIndex >=0 && !Character.isWhitespace(line.charAt(charIndex))){
					charIndex--;

				} 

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
		// Returning false lets the view's normal touch handling run too.
		return false; //this will allow multiple pieces of touch info to be handled
	}
	
	/**
	 * Wraps the text word by word to the view width, resuming from cachedIndex, until at least num
	 * lines exist or the text ends.
	 */
	private List<String> grabLines(int num, String inputString){
		StringBuffer sb = new StringBuffer(inputString); //sb holds the input string
		StringBuffer emptySb = new StringBuffer(); //emptySb holds the line being built

		TextPaint paint = this.getPaint();

		// Two pixels narrower than the view as a margin against rounding in measureText.
		float width = this.getWidth()-2;
		System.out.println("Width="+width);

		if(lineList.size() <=num){  //we haven't completed this string
			while((cachedIndex<sb.length()) && (lineList.size() < num)) {
				char c = sb.charAt(cachedIndex);
				// Leading whitespace on a new line is skipped; trailing whitespace at the end of
				// the text makes charAt throw.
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
					// The space is not consumed here, so it is retried as the first character of
					// the new line and skipped.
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
					// Collects the whole word starting at cachedIndex; i runs ahead without moving
					// cachedIndex.
					while(!Character.isWhitespace(c) && i < sb.length()){

						temp.append(c);
						// The text's final character: flushes the current line and returns at
						// once, with cachedIndex at the end so later calls add nothing.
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
					// The word stays unconsumed and is retried on a fresh line; on an empty line it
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


	//speaks the clicked-on word if TTS is enabled
	private void processClickOnWord(String clickedOnWord){
		// Strips question marks and 'ø' before speaking.
		String lowerCaseWord=clickedOnWord.replaceAll("\\?","").replaceAll("ø", "");
		if(UserManager.getUserProfile().getSettings().useTTS() && TTSManager.getInstance()!=null) 
			TTSManager.getInstance().speakAndWait(language, lowerCaseWord);

	}
	


}
