/*
 * Counts answers: total asked, total correct and the current run of correct answers. correct and
 * incorrect update them one answer at a time, and add merges totals from another object. The XML
 * methods save and load all three as attributes.
 */
package com.belrenex.objects;

import org.jdom.Element;

public class Statistics {
	private int totalCorrect;
	private int totalAsked;
	private int consecutiveCorrect;
	
	public Statistics(){
		totalCorrect = 0;
		totalAsked = 0;
		consecutiveCorrect = 0;
	}
	
	public boolean unused(){
		// True until the first answer is recorded.
		return(totalAsked < 1);
	}
	
	public void add(Statistics stats){
		// Example: 3 of 4 plus 2 of 5 gives 5 of 9; the other object is only read.
		totalAsked+=stats.getTotalAsked();
		totalCorrect+=stats.getTotalCorrect();
		//don't add consecutive
	}
	
	public int getTotalAsked() {
		return totalAsked;
	}

	public void setTotalAsked(int totalAsked) {
		this.totalAsked = totalAsked;
	}

	public int getTotalCorrect() {
		return totalCorrect;
	}
	
	public double getPercent () {
		// Returns a fraction, not a percent: 3 of 4 gives 0.75, and 0 asked gives NaN.
		return (double)totalCorrect/(double)totalAsked;
	}

	public void setTotalCorrect(int totalCorrect) {
		this.totalCorrect = totalCorrect;
	}

	public int getConsecutiveCorrect() {
		return consecutiveCorrect;
	}
	
	public void setConsecutiveCorrect(int consecutiveCorrect) {
		this.consecutiveCorrect = consecutiveCorrect;
	}
	
	public void correct(){
		totalAsked++;
		totalCorrect++;
		consecutiveCorrect++;
		// Each correct answer also prints the status line to standard output.
		System.out.println("Status="+toStatus()); 
	}
	
	public String toStatus(){
		return ""+totalCorrect+"/"+totalAsked+" consecutive:"+consecutiveCorrect;
	}
	
	public void incorrect(){
		totalAsked++;
		// A wrong answer ends the run but keeps the correct total.
		consecutiveCorrect = 0;
	}
	
	public Element toXMLElement() {
		Element info = new Element("Statistics");
	    info.setAttribute("ConsecutiveCorrect",new Integer(getConsecutiveCorrect()).toString());
	    info.setAttribute("TotalCorrect",new Integer(getTotalCorrect()).toString());
	    info.setAttribute("TotalAsked",new Integer(getTotalAsked()).toString());
		return info;
	}
	
	public static Statistics fromXMLElement(Element child) throws Exception {
		// All three attributes are required, and a missing one throws NullPointerException. Values
		// are not checked against each other, so correct may exceed asked.
		Statistics stats = new Statistics();
		stats.setConsecutiveCorrect(Integer.parseInt(child.getAttribute("ConsecutiveCorrect").getValue()));
		stats.setTotalCorrect(Integer.parseInt(child.getAttribute("TotalCorrect").getValue()));
		stats.setTotalAsked(Integer.parseInt(child.getAttribute("TotalAsked").getValue()));
		return stats;
	}
}
