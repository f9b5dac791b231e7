/*
 * Holds four percentage values that start at a shared default, with value-based equality and
 * hashing over all four of them.
 */
package com.up366.mobile.course.task.model;

public class StudyTaskPercentInfo {

    /**
     * CoursePageCountHolder initialises its own percentage fields to the same 101f.
     */
    public static final float DEFAULT_PERCENT = 101f;

    private float percent = DEFAULT_PERCENT;
    private float maxPercent = DEFAULT_PERCENT;
    private float compareLast = DEFAULT_PERCENT;
    private float compareGlobal = DEFAULT_PERCENT;

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getMaxPercent() {
        return maxPercent;
    }

    public void setMaxPercent(float maxPercent) {
        this.maxPercent = maxPercent;
    }

    public float getCompareLast() {
        return compareLast;
    }

    public void setCompareLast(float compareLast) {
        this.compareLast = compareLast;
    }

    public float getCompareGlobal() {
        return compareGlobal;
    }

    public void setCompareGlobal(float compareGlobal) {
        this.compareGlobal = compareGlobal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StudyTaskPercentInfo that = (StudyTaskPercentInfo) o;

        // Float.compare is used so that NaN equals NaN and 0.0f differs from -0.0f, keeping equals
        // consistent with Float's own ordering.
        if (Float.compare(that.percent, percent) != 0) return false;
        if (Float.compare(that.maxPercent, maxPercent) != 0) return false;
        if (Float.compare(that.compareLast, compareLast) != 0) return false;
        return Float.compare(that.compareGlobal, compareGlobal) == 0;
    }

    @Override
    public int hashCode() {
        // Zero of either sign maps to 0. Any other value contributes its floatToIntBits pattern,
        // which is then folded in with the 31-multiplier chain in the same order that equals
        // checks the fields.
        int result = percent != +0.0f ? Float.floatToIntBits(percent) : 0;
        result = 31 * result + (maxPercent != +0.0f ? Float.floatToIntBits(maxPercent) : 0);
        result = 31 * result + (compareLast != +0.0f ? Float.floatToIntBits(compareLast) : 0);
        result = 31 * result + (compareGlobal != +0.0f ? Float.floatToIntBits(compareGlobal) : 0);
        return result;
    }
}
