package com.up366.logic.course.logic.detail.book.urlmodel;

/**
 * Study time of a book in a course (statistics).
 */
public class UrlBookTimeDetail {
}
