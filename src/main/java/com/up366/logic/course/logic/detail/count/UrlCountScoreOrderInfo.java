package com.up366.logic.course.logic.detail.count;

/**
 * The score ranking of a book in a course (statistics).
 */
public class UrlCountScoreOrderInfo {
}
