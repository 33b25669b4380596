/*
 * Keeps a session's start and end times in milliseconds together with its Statistics. It saves and
 * loads them as a Session element with two time attributes and an optional Statistics child. An
 * end of -1 marks the session as open until close stamps the current time.
 */
package com.belrenex.objects;

import org.jdom.Attribute;
import org.jdom.Element;

public class Session {
	private static final String SESSION_END = "SessionEnd";
	private static final String SESSION_START = "SessionStart";
	private long sessionStart;
	private long sessionEnd;
	private Statistics stats;
	
	public Session(long start, long end, Statistics stats){
		this.sessionStart = start;
		this.sessionEnd = end;
		this.stats = stats;
	}
	
	/**
	 * A new session starts now, open, with empty statistics.
	 */
	public Session(){
		this.sessionStart = System.currentTimeMillis();
		this.sessionEnd = -1;
		this.stats = new Statistics();
	}
	
	public Statistics getStatistics(){
		return stats;
	}
	
	public void setStatistics(Statistics s) {
		stats = s;
	}
	
	public long getStart(){
		return sessionStart;
	}

	public long getEnd(){
		return sessionEnd;
	}
	
	public void setStart(long start){
		sessionStart = start;
	}
	
	public void setEnd(long end){
		sessionEnd = end;
	}
	
	public long duration() {
		// Meaningful only once an end is set; while open it yields -1 minus the start.
		return (sessionEnd-sessionStart);
	}
	
	public boolean open(){
		return sessionEnd==-1;
	}
	
	public void close(){
		sessionEnd = System.currentTimeMillis();
	}
	
	public Element toXMLElement() {
		// An open session is written as ending now and stays open, so a later save records its
		// whole length.
		Element session = new Element("Session");
		session.setAttribute(new Attribute(SESSION_START,""+sessionStart));
		session.setAttribute(new Attribute(SESSION_END,""+(open() ? System.currentTimeMillis() : sessionEnd)));
	    if(stats != null){
		    Element statistics = stats.toXMLElement();
		    session.addContent(statistics);
	    }
		return session;
	}

	public static Session fromXMLElement(Element e) throws Exception {
		// A missing time attribute throws NullPointerException and a non-numeric one
		// NumberFormatException. Because toXMLElement writes a real time for open sessions, a
		// session saved by it reloads as closed.
		long start = Long.parseLong(e.getAttribute(SESSION_START).getValue());
		long end = Long.parseLong(e.getAttribute(SESSION_END).getValue());
	    Statistics statistics = null;

		//statistics
		if(e.getChildren()!=null && e.getChildren().size()>0) {
	    	Element child = (Element)e.getChildren().get(0);
	    	statistics = Statistics.fromXMLElement(child);
	    }
		
		return new Session(start,end,statistics==null ? new Statistics() : statistics);
	}
	
}
