/*
 * Holds a story's title, author and chapters, each chapter a StringBuffer kept in the order added.
 * fromXMLElement makes one chapter from the text of each child element, in document order.
 */
package com.belrenex.objects;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class Story {

	private ArrayList<StringBuffer> chapterList;
	private String title;
	private String author; 
	
    public Story(String title, String author){
		chapterList = new ArrayList<StringBuffer>();
    	this.title = title;
    	this.author = author;
    }
    
    public String getTitle(){
    	return title;
    }

    public String getAuthor(){
    	return author;
    }
    
    public void addChapter(StringBuffer data){
    	chapterList.add(data);
    }
    
    public StringBuffer getChapter(int chapter){
    	// Chapters are numbered from 0, and an index outside 0 to getChapterCount()-1 throws
    	// IndexOutOfBoundsException. The returned buffer is the stored one, so edits to it change
    	// the story.
    	return chapterList.get(chapter);
    }
    
    /**
     * Story titles compare ignoring case, but a String must match exactly; hashCode ignores case
     * too.
     */
    public boolean equals(Object aThat) {
        boolean result;
        if ( this == aThat ) {
    	result = true;
        }
        else if ( aThat instanceof Story ) {
        	Story story = (Story) aThat;
    	// The other story's title must not be null, or this throws NullPointerException; a null
    	// title on this story only makes the result false.
    	result = story.getTitle().equalsIgnoreCase(getTitle());
        }
        else if ( aThat instanceof String ) {
        	String story = (String) aThat;
    	result = story.equals(getTitle());
        }
        else {
        	result = false;
        }
        return result;
    }

    public int hashCode( ) {
        int hash = 0;
        for (int i = 0; i < title.length(); i++)
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(title.charAt(i)));
        return hash;
    }  
     
    public String toString(){
    	return title + " by "+author;
    }

	public int getChapterCount() {
		return chapterList.size();
	}
	
	public static Story fromXMLElement(Element child) throws Exception {
    	// Missing title or author attributes leave those fields null, and hashCode then throws
    	// NullPointerException.
    	Story s = new Story(child.getAttributeValue("title"), child.getAttributeValue("author"));
    	List children = child.getChildren();
    	for(int i=0;i<children.size(); i++){
     		Element e = (Element)children.get(i);
    		e.getAttributeValue("name");
    		// getText returns the element's text as stored, surrounding whitespace included.
    		String data =  e.getText();
    		s.addChapter(new StringBuffer(data));
    	}
    	return s;

	}
}
