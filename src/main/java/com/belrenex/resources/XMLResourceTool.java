package com.belrenex.resources;

import com.belrenex.main.VocabDictionary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.xml.sax.InputSource;

/**
 * Static helpers for escaping text and reading values from XML resources.
 */
public class XMLResourceTool {
	/**
	 * @param input - text to escape
	 * @return text with all spaces turned to _ and all ' turned to aaaa
	 */
	public static String applyEscapeCharacter(String input)
	{
		// replaceAll takes regexes, but neither pattern has a special character. An underscore or
		// "aaaa" already in the input is not escaped, so removeEscapeCharacter cannot tell it
		// apart.
		return (input.replaceAll(" ","_").replaceAll("'","aaaa"));
	}

	/**
	 * @param input - text to un-escape
	 * @return escaped text with all _ turned to spaces and aaaa turned to '
	 */
	public static String removeEscapeCharacter(String input)
	{
		// Underscores are restored before "aaaa", so "it_aaaas" becomes "it 's"; the two steps do
		// not overlap.
		return(input.replaceAll("_"," ").replaceAll("aaaa","'"));
	}
	/**
	 * Returns the boolean value of an attribute, returns default value if 
	 * null object is passed of if attribute is not defined.
	 */
	public static boolean readBoolFromString(Element e, String attribute, boolean defValue)
	{
		// Any failure, such as a null element or a missing attribute, falls through to the
		// default. Any value other than "true" (case-insensitive) gives false.
		try
		{
			Boolean b = new Boolean(e.getAttribute(attribute).getValue());
			defValue = b.booleanValue();
		}
		catch(Exception ex)
		{}
		return defValue;
	}

	/**
	 * converts an array to a list
	 * @param array - the array to convert, may be null
	 * @return a list with the array's elements, empty if the array is null
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getListFromArray(Object[] array){
		List list = new ArrayList();
		// A null array ends the loop at once, giving an empty list.
		for (int i = 0; array!=null && i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * Not needed, just used to read in XML and fix escaping and write to new xml.
	 * Not really for android.
	 * @param args
	 */
	public static void main(String [] args)
	{
		try{
			InputSource source = new InputSource(new FileInputStream(new File("c:\\words.xml")));
			// The input must be loaded into the singleton before write() can output it.
			VocabDictionary.getInstance().load(source,5000);
			source.getByteStream().close();
			OutputStream output = new FileOutputStream(new File("c:\\words_fixed.xml"));
			VocabDictionary.write(output);
			output.close();
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
}
