/*
 * Tracks Statistics and a manual-complete flag for a single word, serialised as an element named
 * after the escaped word with the statistics as its only child. Whether the word counts as
 * complete is decided by the current user's settings, reached through the UserManager singleton.
 */
package com.belrenex.objects;

import com.belrenex.main.UserManager;
import com.belrenex.resources.XMLResourceTool;

import org.jdom.Element;

public class WordProfile
{
	protected Statistics stats = new Statistics();
	protected boolean manualComplete = false;

	protected String word;
	
	public WordProfile(String word)
	{
		this.word = word;
	}
	
	public void setManualComplete(boolean isComplete)
	{
		this.manualComplete = isComplete;
	}
	
	public Statistics getStatistics()
	{
		return stats;
	}
	
	public void setStatistics(Statistics s)
	{
		stats = s;
	}
	
	public boolean getManualComplete()
	{
		return manualComplete;
	}
	
	public String toString()
	{
		return word;
	}

	public boolean complete()
	{
		// Requires UserManager to have a current profile; the decision is delegated to that
		// profile's settings.
		return UserManager.getInstance().getCurrentProfile().getSettings().complete(this);
	}
	
	public String getWord()
	{
		return word;
	}
	
	public Element toXMLElement()
	{
		Element e = new Element(XMLResourceTool.applyEscapeCharacter(word));
		e.addContent(stats.toXMLElement());
		return e;
	}
	
	public static WordProfile fromXMLElement(Element e) throws Exception
	{
		WordProfile loadedProfile = new WordProfile(XMLResourceTool.removeEscapeCharacter(e.getName()));
		// Only child 0 is read; any further children are ignored.
		Statistics stats = Statistics.fromXMLElement((Element)e.getChildren().get(0));
		loadedProfile.setStatistics(stats);
		return loadedProfile;
	}
}
