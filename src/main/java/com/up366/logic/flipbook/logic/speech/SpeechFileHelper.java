package com.up366.logic.flipbook.logic.speech;

import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;

import java.io.File;

/**
 * Folders of a speech book: a unit's files (from its zip) and the student's data of the unit
 * (recordings), each ending in a separator.
 */
public class SpeechFileHelper {

    public static String getUnitPath(String bookId, String unitId) {
        return FlipbookFileHelper.getFlipBookDir(bookId) + unitId + File.separator;
    }

    public static String getUnitDataPath(String bookId, String unitId) {
        return FlipbookFileHelper.getBookRandomDataDir() + bookId + File.separator + unitId + File.separator;
    }
}
