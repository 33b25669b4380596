package com.belrenex.objects;

/**
 * A text part of a Lesson.
 */
public class LessonText extends LessonComponent {

}
