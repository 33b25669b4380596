package com.belrenex.objects;

/**
 * Base type for the parts that make up a Lesson.
 */
public class LessonComponent {

}
