/*
 * Describes a verb: a vocabulary word with part of speech "v", flags for reflexive and irregular,
 * a future root, and a table of irregular forms keyed by tense and pronoun. setIrregularValue and
 * removeIrregularValue keep the irregular flag in line with whether the table holds any form.
 * toXMLElement and fromXMLElement round-trip through a Definition child that carries the flags as
 * attributes and one Irregular child per form.
 */
package com.belrenex.objects;

import android.util.Log;

import com.belrenex.enums.Pronoun;
import com.belrenex.enums.Tense;
import com.belrenex.resources.XMLResourceTool;

import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Element;

public class VocabVerb extends VocabWord
{
	public boolean isReflexive = false;
	public boolean isIrregular = false;
	public String futureRoot;
	
	/**
	 * Stays null until setIrregularValue or setIrregularMap supplies a table.
	 */
	public HashMap<Tense, HashMap<Pronoun, String>> irregularMap;
	
	public VocabVerb(String word, String definition, boolean isReflexive, boolean isIrregular)
	{
		// Verbs are created with no gender.
		super(word, definition, "v", null);
		this.isReflexive = isReflexive;
		this.isIrregular = isIrregular;
		// The root defaults to the word, so hasIrregularFutureRoot is false until a different root
		// is set.
		futureRoot = word;
	}
	
	public boolean isReflexive()
	{
		return isReflexive;
	}
	
	public boolean isIrregular()
	{
		return isIrregular;
	}
	
	public boolean hasIrregularFutureRoot()
	{
		// Compared ignoring case: a root of "IR" for the word "ir" still counts as regular.
		return !this.getWord().equalsIgnoreCase(futureRoot);
	}
	
	public String getFutureRoot()
	{
		return futureRoot;
	}
	
	public void setReflexive(boolean isReflexive)
	{
		this.isReflexive = isReflexive;
	}
	
	public void setIrregular(boolean isIrregular)
	{
		this.isIrregular = isIrregular;
	}
	
	public void setIrregularFutureRoot(String futureRoot)
	{
		this.futureRoot = futureRoot;
	}
	
	public void setIrregularValue(Tense t, Pronoun p, String value)
	{
		// Recording any irregular form marks the verb irregular.
		if (!isIrregular())
			setIrregular(true);
		
		if (irregularMap == null)
			irregularMap = new HashMap<Tense, HashMap<Pronoun,String>>();
		
		if (irregularMap.get(t) == null)
		{
			HashMap<Pronoun,String> newMap = new HashMap<Pronoun, String>();
			irregularMap.put(t, newMap);
		}
	
		irregularMap.get(t).put(p, value);
	}
	
	public void removeIrregularValue(Tense t, Pronoun p)
	{
		if (irregularMap != null && irregularMap.get(t) != null)
			irregularMap.get(t).remove(p);
		
		// The flag is cleared once no tense holds any form, including when no table exists at all.
		if (emptyIrregularMap())
			setIrregular(false);
	}
	
	/**
	 * True when the table is null, empty, or every inner map is null or empty; stops at the first
	 * inner map with an entry and returns false.
	 */
	public boolean emptyIrregularMap()
	{
		boolean empty = true;
		
		if (irregularMap == null || irregularMap.size() == 0)
			empty = true;
		else
		{
			for (Iterator<HashMap<Pronoun, String>> it = irregularMap.values().iterator(); it.hasNext();)
			{
				HashMap<Pronoun, String> map = it.next();
				if (map == null)
					empty = true;
				else if (map.size() > 0)
				{
					empty = false;
					break;
				}
			}
		}
		
		return empty;
	}
	
	public void setIrregularMap(HashMap<Tense, HashMap<Pronoun, String>> irregularMap)
	{
		this.irregularMap = irregularMap;
	}
	
	public HashMap<Tense, HashMap<Pronoun, String>> getIrregularMap()
	{
		return irregularMap;
	}
	
	@Override
	public Element toXMLElement()
	{
		Element e = new Element(XMLResourceTool.applyEscapeCharacter(this.getWord()));
		Element info = new Element("Definition");

		info.setAttribute("Meaning", this.getDefinition());
		info.setAttribute("PartOfSpeech", this.getPartOfSpeech());
		if (this.getGender() != null)
			info.setAttribute("Gender", this.getGender());

		// The flags are written as the strings "true" or "false".
		info.setAttribute("Reflexive", new Boolean(this.isReflexive()).toString());
		info.setAttribute("Irregular", new Boolean(this.isIrregular()).toString());

		// The root is written only when it differs from the word ignoring case.
		if (hasIrregularFutureRoot())
			info.setAttribute("FutureRoot", getFutureRoot());
		
		// Forms are written only while the irregular flag is set; a table held by a verb flagged
		// regular is not saved.
		if (this.isIrregular() && irregularMap != null)
		{

			for (Iterator<Tense> tenseIt = irregularMap.keySet().iterator(); tenseIt.hasNext();)
			{
				Tense tense = tenseIt.next();
				HashMap<Pronoun,String> map = irregularMap.get(tense);
				for (Iterator<Pronoun> it = map.keySet().iterator(); it.hasNext();)
				{
					Pronoun pronoun = it.next();
					Element irregularElement = new Element("Irregular");
					
					irregularElement.setAttribute("Pronoun", pronoun.toString());
					irregularElement.setAttribute("Tense", tense.toString());
					irregularElement.setAttribute("value", map.get(pronoun));
					info.addContent(irregularElement);
				}
			}
		}

		e.addContent(info);
		
		return e;
	}
	
	/**
	 * Declared to return VocabWord, but the object built is a VocabVerb; the Meaning attribute
	 * must be present or getValue is called on null.
	 */
	public static VocabWord fromXMLElement(Element e) throws Exception
	{
		
		Element child = (Element)e.getChildren().get(0);
		
		String name = XMLResourceTool.removeEscapeCharacter(e.getName());
		String definition = child.getAttribute("Meaning").getValue();
		
		// Missing flags are read through XMLResourceTool with false as the default argument.
		boolean reflexive = XMLResourceTool.readBoolFromString(child, "Reflexive", false);
		boolean irregular = XMLResourceTool.readBoolFromString(child, "Irregular", false);
		
		VocabVerb verb = new VocabVerb(name,
									   definition,
									   reflexive,
									   irregular);
		
		if (child.getAttribute("FutureRoot") != null)
			verb.setIrregularFutureRoot(child.getAttribute("FutureRoot").getValue());
		
		// The table is rebuilt only when the Irregular attribute is true; every child of
		// Definition must then carry Tense and Pronoun naming enum constants, or valueOf throws.
		if (irregular)
		{
			HashMap<Tense, HashMap<Pronoun, String>> irregularMap = new HashMap<Tense, HashMap<Pronoun,String>>(); 
			
			for (Iterator<Element> it = child.getChildren().iterator(); it.hasNext();)
			{
				Element elem = it.next();
				String tense = elem.getAttributeValue("Tense");
				String pronoun = elem.getAttributeValue("Pronoun");
				Tense t = Tense.valueOf(tense);
				Pronoun p = Pronoun.valueOf(pronoun);
				String value = elem.getAttributeValue("value");
				
				Log.i("VocabVerb Irregulars", "Tense=("+tense+") Pronoun=("+pronoun+") "+value);
				
				// Gets or creates the inner map for this tense so several pronouns of one tense
				// share a map.
				HashMap<Pronoun,String> map = irregularMap.get(t);
				if (map == null)
					map = new HashMap<Pronoun, String>();
				
				map.put(p, value);
				irregularMap.put(t, map);
			}
			
			// Installs the table directly, bypassing setIrregularValue, so the irregular flag
			// stays as read from the attribute.
			verb.setIrregularMap(irregularMap);
		}
		
		return verb;
	}
}
