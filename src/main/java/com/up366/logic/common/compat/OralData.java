/*
 * Mutable bean with no logic, made of getters and setters for a file name, a boolean flag, a float
 * score and a result string. An unset score reads 0.0 and an unset flag reads false.
 */
package com.up366.logic.common.compat;

/**
 * One scored recording kept for the oral-test feedback upload (ZipOralDataToShareCompat).
 */
public class OralData {
    private String filename;
    private boolean isject;
    private float score;
    private String result;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean getIsject() {
        return isject;
    }

    public void setIsject(boolean isject) {
        this.isject = isject;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
