/*
 * Holds two note counts with value equality. Two objects are equal when both wnCount and wordCount
 * match.
 */
package com.up366.mobile.course.wrongnote.modle;

public class NoteCountInfo {
    private int wnCount;
    private int wordCount;

    public int getWnCount() {
        return wnCount;
    }

    public void setWnCount(int wnCount) {
        this.wnCount = wnCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NoteCountInfo that = (NoteCountInfo) o;
        if (wnCount != that.wnCount)
            return false;
        return wordCount == that.wordCount;
    }

    @Override
    public int hashCode() {
        // The hash combines both fields, as equals does, so equal objects always hash alike; for
        // example, wnCount 2 and wordCount 5 give 31*2+5 = 67.
        int result = wnCount;
        result = 31 * result + wordCount;
        return result;
    }
}
