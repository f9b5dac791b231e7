package com.up366.logic.course.logic.detail.book.urlmodel;

/**
 * A chapter's scores of a book in a course (statistics).
 */
public class UrlBookScoreInfo {
}
