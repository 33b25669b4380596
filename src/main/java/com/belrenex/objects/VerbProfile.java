/*
 * Extends a word's overall statistics with a table of Statistics per tense and pronoun for a verb.
 * get creates missing table entries on demand, so verbCorrect and verbIncorrect always update both
 * the overall counts and one table cell. The XML form is an element named after the escaped verb
 * whose first child is the overall statistics and whose remaining children are one statistics
 * element per cell, tagged with Tense and Pronoun attributes.
 */
package com.belrenex.objects;

import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.resources.XMLResourceTool;

import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Element;

public class VerbProfile extends WordProfile
{
	/**
	 * Inner maps and cells are created only through get, never by the serialiser.
	 */
	private HashMap<Tense, HashMap<Pronoun, Statistics>> verbMap;
	
	public VerbProfile(String verbName) 
	{
		super(verbName);
		verbMap = new HashMap<Tense, HashMap<Pronoun,Statistics>>();
	}

	@Override
	public Element toXMLElement()
	{
		Element e = new Element(XMLResourceTool.applyEscapeCharacter(word));
		e.addContent(stats.toXMLElement());
		
		for (Iterator<Tense> it = verbMap.keySet().iterator(); it.hasNext();)
		{
			Tense t = it.next();
			for (Iterator<Pronoun> pIt = verbMap.get(t).keySet().iterator(); pIt.hasNext();)
			{
				Pronoun p = pIt.next();
				Statistics s = verbMap.get(t).get(p);
				Element statElem = s.toXMLElement();
				statElem.setAttribute("Tense", t.toString());
				statElem.setAttribute("Pronoun", p.toString());
				e.addContent(statElem);
			}
		}
		
		return e;
	}
	
	/**
	 * Hides the parent's static loader and returns the concrete VerbProfile.
	 */
	public static VerbProfile fromXMLElement(Element e) throws Exception
	{
		VerbProfile loadedProfile = new VerbProfile(XMLResourceTool.removeEscapeCharacter(e.getName()));
		// Child 0 must be the overall statistics; every later child is read as a tense/pronoun
		// cell.
		Statistics stats = Statistics.fromXMLElement((Element)e.getChildren().get(0));
		loadedProfile.setStatistics(stats);
		
		for (int i=1;i<e.getChildren().size();i++)
		{
			Statistics s = Statistics.fromXMLElement((Element)e.getChildren().get(i));
			String tense = ((Element)e.getChildren().get(i)).getAttributeValue("Tense");
			String pronoun = ((Element)e.getChildren().get(i)).getAttributeValue("Pronoun");
			
			// get creates the cell if needed and the loaded values are added into it, so repeated
			// entries for the same tense and pronoun merge into one cell; an unknown or missing
			// Tense or Pronoun name makes valueOf throw.
			Statistics existingStats = loadedProfile.get(Tense.valueOf(tense), Pronoun.valueOf(pronoun));
			existingStats.add(s);
		}
		
		return loadedProfile;
	}
	
	/**
	 * Returns null for a tense with no recorded cells; otherwise builds a new Statistics that sums
	 * every pronoun cell of that tense through add.
	 */
	public Statistics aggregateByTense(Tense t)
	{
		Statistics stats = null;
		
		if (verbMap.get(t) == null)
			stats = null;
		else
		{
			stats = new Statistics();
			HashMap<Pronoun, Statistics> map = verbMap.get(t);
			
			for (Iterator<Pronoun> it = map.keySet().iterator(); it.hasNext();)
			{
				Pronoun p = it.next();
				stats.add(map.get(p));
			}
		}
		
		return stats;
	}
	
	/**
	 * Never returns null: a missing inner map or cell is created and stored, so even a read leaves
	 * an entry behind that toXMLElement will write.
	 */
	public Statistics get(Tense t, Pronoun p)
	{
		HashMap<Pronoun, Statistics> map = verbMap.get(t);
		if (map == null)
		{
			map = new HashMap<Pronoun, Statistics>();
			verbMap.put(t, map);
		}
		
		Statistics statistics = map.get(p);
		if (null == statistics)
		{
			statistics = new Statistics();
			map.put(p, statistics);
		}
		
		return statistics;
	}
	
	public void verbCorrect(Tense t, Pronoun p)
	{
		// Updates the overall counts first and then the specific cell, keeping both totals in
		// step.
		super.getStatistics().correct();
		Statistics stats = get(t,p);
		stats.correct();
	}
	
	public void verbIncorrect(Tense t, Pronoun p)
	{
		super.getStatistics().incorrect();
		Statistics stats = get(t,p);
		stats.incorrect();
	}
}
