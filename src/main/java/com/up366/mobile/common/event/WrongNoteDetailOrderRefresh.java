package com.up366.mobile.common.event;

/**
 * Posted when the order of the wrong-question list changes.
 */
public class WrongNoteDetailOrderRefresh {
}
