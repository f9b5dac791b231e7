package com.up366.mobile.common.event;

/**
 * Asks the product page to open the bought book.
 */
public class GotoStudy {
}
