package com.up366.logic.course.logic.detail.book.urlmodel;

/**
 * A product of the store.
 */
public class UrlGoodsInfo {
}
