/*
 * Keeps a titled lesson's components in the order they are added, plus a free-version flag that
 * starts false.
 */
package com.belrenex.objects;

import java.util.ArrayList;

public class Lesson {
	private String title;
	private boolean inFreeVersion = false;
	private ArrayList<LessonComponent> textList;

	public Lesson() {
		textList = new ArrayList<LessonComponent>();
	}

	public Lesson(String title) {
		this();
		setTitle(title);
	}
	
	public boolean isInFreeVersion() {
		return inFreeVersion;
	}
	
	public void setInFreeVersion(boolean inFreeVersion) {
		this.inFreeVersion = inFreeVersion;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void addLessonText(LessonText text) {
		textList.add(text);
	}

	/**
	 * Returns the lesson's own list, so changes made through it change the lesson.
	 */
	public ArrayList<LessonComponent> getLessonTextList() {
		return textList;
	}
}
