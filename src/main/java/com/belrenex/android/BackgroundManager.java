package com.belrenex.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

/**
 * The Class BackgroundManager.
 */
public class BackgroundManager {
	
	/** The instance. */
	public static BackgroundManager instance;
	
	/** The current background. */
	private Drawable currentBackground;
	
	/** The background filter. */
	private static PorterDuffColorFilter backgroundFilter = new PorterDuffColorFilter(Color.rgb(0, 153, 204), PorterDuff.Mode.SRC_ATOP);
				
	/** The text color. */
	private static int TEXT_COLOR = Color.rgb(0, 153, 204);
	
	/** The alt text color. */
	private static int ALT_TEXT_COLOR = Color.BLACK;
	
	/**
 * Gets the single instance of BackgroundManager.
 *
 * @param context the context
 * @return single instance of BackgroundManager
 */
public static BackgroundManager getInstance(Context context) {
		// Created lazily on first use; every later caller gets the same instance and so the same
		// background, whatever context it passes.
		if(instance == null) {
			instance = new BackgroundManager(context);			
		}
		return instance;
	}
	
	public Drawable getBackground(){
		return currentBackground;
	}
	
	/**
	 * Format text view.
	 *
	 * @param textView the text view
	 */
	public static void formatTextView(TextView textView){
		textView.setTextColor(getTextColor());
		textView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);			

	}
	
	/**
	 * Format alt text view.
	 *
	 * @param textView the text view
	 */
	public static void formatAltTextView(TextView textView){
		textView.setTextColor(getAltTextColor());	
		textView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);	
	}
	
	/**
	 * Format small text view.
	 *
	 * @param textView the text view
	 */
	public static void formatSmallTextView(TextView textView){
		textView.setTextColor(getAltTextColor());	
		textView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);		
		textView.setTextSize(12);
	}
	
	/**
	 * Gets the text color.
	 *
	 * @return the text color
	 */
	public static int getTextColor(){
		return TEXT_COLOR;
	}
	
	/**
	 * Gets the alt text color.
	 *
	 * @return the alt text color
	 */
	public static int getAltTextColor(){
		return ALT_TEXT_COLOR;
	}
	
	/**
	 * Gets the button color.
	 *
	 * @return the button color
	 */
	public static int getButtonColor(){
		return Color.WHITE;
	}
	
	/**
	 * Format button.
	 *
	 * @param b the b
	 */
	public static void formatButton(Button b){
		b.setTextColor(getButtonColor());
		b.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
	}
	
	/**
	 * Gets the color filter.
	 *
	 * @return the color filter
	 */
	public static PorterDuffColorFilter getColorFilter(){
	    return backgroundFilter;
	}
 
	/**
	 * Instantiates a new background manager.
	 *
	 * @param context the context
	 */
	private BackgroundManager(Context context) {
		// Math.random() is below 1.0, so bgId is 0 to 3 and each of the four backgrounds is
		// equally likely for the life of the instance.
		int bgId = (int)((Math.random()*4));
		if (bgId == 0){
			currentBackground = context.getResources().getDrawable ( R.drawable.bg_1 );
		}
		else if (bgId == 1){
			currentBackground = context.getResources().getDrawable ( R.drawable.bg_2 );
		}
		else if (bgId == 2){
			currentBackground = context.getResources().getDrawable ( R.drawable.bg_3 );
		}		
		else{
			currentBackground = context.getResources().getDrawable ( R.drawable.bg_4 );
		}
	}
	
	/**
	 * Gets the help background.
	 *
	 * @param context the context
	 * @param num the num
	 * @return the help background
	 */
	public Drawable getHelpBackground(Context context, int num){
	    // Even pages 0 to 8 reuse the chosen background and odd pages 1 to 9 show help1 to help5
	    // in order; any other num returns null.
	    return ((num == 0) ?
	    		currentBackground :
		    ((num == 1) ? 
		    		context.getResources().getDrawable ( R.drawable.help1 ) : 
		    			((num == 2) ? 
		    					currentBackground :
		    			((num == 3) ? 
		    					context.getResources().getDrawable ( R.drawable.help2 ) : 
		    						((num == 4) ? 
		    								currentBackground :
		    								((num == 5) ? 
		    						    		context.getResources().getDrawable ( R.drawable.help3 ) : 
		    						    			((num == 6) ? 
		    						    					currentBackground :
		    						    			((num == 7) ? 
		    						    					context.getResources().getDrawable ( R.drawable.help4 ) : 
		    						    					((num == 8) ? 
		    						    							currentBackground :
		    						    						((num == 9) ? 
		    						    					    		context.getResources().getDrawable ( R.drawable.help5 ) :  
		    						    					null))))))))));
	}
	
}
