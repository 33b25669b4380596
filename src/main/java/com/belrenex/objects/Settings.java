/*
 * Decides when a word profile counts as complete, from required asks, consecutive correct answers
 * and percent correct. It also holds a timer length and a text-to-speech flag. complete checks a
 * WordProfile's statistics against these values, and toXMLElement and fromXMLElement save them as
 * attributes of a single Values child.
 */
package com.belrenex.objects;

import org.jdom.Element;

public class Settings {
	//default settings
	private int fontSize;
	/**
	 * Not set in the constructor, so it starts false.
	 */
	private boolean notifyOnRemoval;
	private boolean removeWords;
	/**
	 * Asks a word needs before it can be complete; 0 turns the check off, as useMinTimesAsked
	 * reports.
	 */
	private int minTimesAsked;
	private int consecutiveCorrect;
	/**
	 * Required percent of correct answers, 0 to 100; 0 skips the check.
	 */
	private int threshold;
	/**
	 * Timer length in seconds; 0 means no timer, as timerEnabled reports.
	 */
	private int timerSeconds;
	private boolean useTTS;
	
	/**
	 * Defaults: at least 3 asks, 75 percent correct, no run of correct answers required, no timer,
	 * speech on.
	 */
	public Settings(){
		removeWords = true;
		minTimesAsked = 3;
		consecutiveCorrect = 0;
		threshold = 75;
		timerSeconds = 0;
		useTTS = true;
	}
	
	public void setRemoveWords(boolean removeWords){
		this.removeWords = removeWords;
		// Setting true again does not restore the cleared values, so they stay 0 until set one by
		// one; the timer is cleared as well.
		if(!removeWords){ //clear all removal values
			minTimesAsked = 0;
			consecutiveCorrect = 0;
			threshold = 0;
			timerSeconds = 0; 
			notifyOnRemoval = false;
		}
	}
	
	public boolean useTTS(){
		return useTTS;
	}
	
	public void setTTS(boolean tts) {
		this.useTTS = tts;
	}
	
	public boolean isRemoveWords(){
		return removeWords;
	}
	
	public boolean notifyOnRemoval(){
		return notifyOnRemoval;
	}
	
	public void setNotifyOnRemoval(boolean notify){
		notifyOnRemoval = notify;
	}
	
	public boolean timerEnabled(){
		return (timerSeconds>0);
	}
	
	public void setTimer(int seconds){
		this.timerSeconds=seconds;
	}
	
	public int getTimer(){
		return timerSeconds;
	}

	public void setMinTimesAsked(int minTimesAsked) {
		this.minTimesAsked = minTimesAsked;
	}

	public int getMinTimesAsked() {
		return minTimesAsked;
	}

	public boolean useMinTimesAsked() {
		return (minTimesAsked>0);
	}
	
	public int getConsecutive() {
		return consecutiveCorrect;
	}

	public void setConsecutive(int consecutiveCorrect) {
		this.consecutiveCorrect = consecutiveCorrect;
	}
	
	public void setThreshold(int pct) {
		threshold = pct;
	}


	public int getThreshold() {
		return threshold;
	}

	public boolean complete(WordProfile profile){
		// A manual completion wins even when removal is off.
		if(profile.getManualComplete()){
			return true;
		}
		if(!removeWords){
			return false;
		}
		if(profile.getStatistics().getTotalAsked()<minTimesAsked){
			return false;
		}
		if(profile.getStatistics().getConsecutiveCorrect()<consecutiveCorrect){
			return false;
		}
		// Example: threshold 75 gives 0.75, so 3 of 4 correct (0.75) passes and 2 of 4 (0.5)
		// fails. With 0 asked and minTimesAsked 0, the ratio is NaN, the comparison is false, and
		// the word is not complete.
		double pct = (double)threshold/100;
		if(threshold>0 && !(pct <= (double)profile.getStatistics().getTotalCorrect()/(double)profile.getStatistics().getTotalAsked())){
			return false;
		}
		
		return true;
	}
	
	public Element toXMLElement() {
		Element e = new Element("Settings");
		
		Element info = new Element("Values");
		info.setAttribute("RemoveWords",new Boolean(isRemoveWords()).toString());
		info.setAttribute("Timer",new Integer(getTimer()).toString());
		info.setAttribute("MinTimesAsked",new Integer(getMinTimesAsked()).toString());
		info.setAttribute("Threshold",new Integer(getThreshold()).toString());
		info.setAttribute("Consecutive",new Integer(getConsecutive()).toString());		
		info.setAttribute("NotifyRemoval",new Boolean(notifyOnRemoval()).toString());
		info.setAttribute("UseTTS",new Boolean(useTTS()).toString());
		e.addContent(info);
		
		return e;
	}

	public static Settings fromXMLElement(Element e)  throws Exception {
		Element child = (Element)e.getChildren().get(0);
		Settings settings = new Settings();
		// RemoveWords is applied first because setRemoveWords(false) zeroes the other values,
		// which the setters below then restore from the stored ones. A missing RemoveWords
		// attribute throws NullPointerException.
		if(child.getAttribute("RemoveWords").getValue().equalsIgnoreCase("true")){
	    	 settings.setRemoveWords(true);
	    } else {
	    	 settings.setRemoveWords(false);
	    }
		
		//default values if not present
	    if(child.getAttribute("NotifyRemoval")==null || !child.getAttribute("NotifyRemoval").getValue().equalsIgnoreCase("true")){
	    	 settings.setNotifyOnRemoval(false);
	    } else {
	    	 settings.setNotifyOnRemoval(true);
	    }

	    // Speech stays on unless UseTTS is "false" ignoring case, so data without the attribute
	    // keeps speech on.
	    if(child.getAttribute("UseTTS")!=null && child.getAttribute("UseTTS").getValue().equalsIgnoreCase("false")){
	    	 settings.setTTS(false);
	    } else {
	    	 settings.setTTS(true);
	    }

	    // A missing or non-numeric Timer leaves the timer at 0.
	    try {
	    	 settings.setTimer(Integer.parseInt(child.getAttribute("Timer").getValue()));
	    } catch(Exception ex) {
	    	//do nothing
	    }

	    // These three are required: a missing one throws NullPointerException and a non-numeric
	    // one NumberFormatException, failing the whole load.
	    settings.setMinTimesAsked(Integer.parseInt(child.getAttribute("MinTimesAsked").getValue()));
	    settings.setThreshold(Integer.parseInt(child.getAttribute("Threshold").getValue()));
	    settings.setConsecutive(Integer.parseInt(child.getAttribute("Consecutive").getValue()));
	    return settings;
	}

	public String toString(){
		// Leaves out the timer and speech flag.
		return ""+removeWords+","+minTimesAsked+","+consecutiveCorrect+","+threshold+","+notifyOnRemoval;
	}

}
