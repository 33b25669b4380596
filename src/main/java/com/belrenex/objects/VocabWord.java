/*
 * Represents a vocabulary word with its definition, part of speech and optional gender, serialised
 * as an element named after the escaped word with one Definition child. Equality is by word: it
 * ignores case against another VocabWord and uses exact case against a String. compareTo orders by
 * the word, case-sensitively.
 */
package com.belrenex.objects;

import com.belrenex.resources.XMLResourceTool;

import org.jdom.Element;

public class VocabWord implements Comparable
{
	private String word;
	private String definition;
	private String partOfSpeech;
	
	/**
	 * Set from XML only for nouns.
	 */
	private String gender;
	
	public VocabWord(String word, String definition, String partOfSpeech, String gender)
	{
		this.word = word;
		this.definition = definition;
		this.partOfSpeech = partOfSpeech;
		this.gender = gender;
	}
	
	public String getWord()
	{
		return word;
	}
	
	public void setWord(String word)
	{
		this.word = word;
	}
	
	public String getDefinition()
	{
		return definition;
	}
	
	public void setDefinition(String definition)
	{
		this.definition = definition;
	}
	
	public String getPartOfSpeech()
	{
		return partOfSpeech;
	}
	
	public void setPartOfSpeech(String partOfSpeech)
	{
		this.partOfSpeech = partOfSpeech;
	}
	
	public String getGender()
	{
		return gender;
	}
	
	public void setGender(String gender)
	{
		this.gender = gender;
	}
	
	public String toString()
	{
		return getWord();
	}
	
	public Element toXMLElement()
	{
		Element e = new Element(XMLResourceTool.applyEscapeCharacter(this.getWord()));
		Element info = new Element("Definition");

		info.setAttribute("Meaning", this.getDefinition());
		info.setAttribute("PartOfSpeech", this.getPartOfSpeech());
		
		if (this.getGender() != null)
			info.setAttribute("Gender", this.getGender());

		e.addContent(info);
		return e;
	}
	
	public static VocabWord fromXMLElement(Element e) throws Exception
	{
		Element child = (Element)e.getChildren().get(0);
		
		VocabWord word = new VocabWord(XMLResourceTool.removeEscapeCharacter(e.getName()),
					  child.getAttribute("Meaning").getValue(),
					  child.getAttribute("PartOfSpeech").getValue(),
					  null);
		
		// For part of speech "n" in any case, a missing Gender attribute defaults to "m"; other
		// parts of speech keep a null gender even when the attribute is present.
		if (word.getPartOfSpeech().equalsIgnoreCase("n"))
			if (child.getAttribute("Gender") != null)
				word.setGender(child.getAttribute("Gender").getValue());
			else
				word.setGender("m");
		
		return word;
	}
	
	/**
	 * Against a String the match is exact: a word "Casa" equals a VocabWord "casa" but not the
	 * String "casa".
	 */
	@Override
	public boolean equals(Object aThat) 
	{
		// check for reference equality
		if (this == aThat)
		{
			return true;
		}
		
		if (aThat instanceof VocabWord)
		{
			VocabWord word = (VocabWord)aThat;
			return this.getWord().equalsIgnoreCase(word.getWord());
		}
		
		if (aThat instanceof String)
		{
			String word = (String)aThat;
			return this.getWord().equals(word);
		}
		
		return false;
	}
	
	/**
	 * Any object that is not a VocabWord compares as equal; words use String ordering, so "Zapato"
	 * sorts before "agua" because uppercase letters have lower code points.
	 */
	public int compareTo(Object other)
	{
		if (!(other instanceof VocabWord))
			return 0;
		else 
		{
			VocabWord word = (VocabWord)other;
			return this.getWord().compareTo(word.getWord());
		}
	}
}
