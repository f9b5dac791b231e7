/*
 * A value object for one menu row: a left icon resource id, a title, a right-side tip text and
 * that tip's color. equals and hashCode both use all four fields, with null-safe string checks, so
 * equal items hash alike.
 */
package com.up366.mobile.me.views;

public class MeItemData {
    private int leftDrawableId;
    private String title;
    private String rightTip;
    private int rightTipColor;

    /**
     * This constructor leaves rightTipColor at 0, so its items equal a four-argument item only
     * when that item's color is also 0.
     */
    public MeItemData(int leftDrawableId, String title, String rightTip) {
        this.leftDrawableId = leftDrawableId;
        this.title = title;
        this.rightTip = rightTip;
    }

    public MeItemData(int leftDrawableId, String title, String rightTip, int rightTipColor) {
        this.leftDrawableId = leftDrawableId;
        this.title = title;
        this.rightTip = rightTip;
        this.rightTipColor = rightTipColor;
    }

    public int getLeftDrawableId() {
        return leftDrawableId;
    }

    public void setLeftDrawableId(int leftDrawableId) {
        this.leftDrawableId = leftDrawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightTip() {
        return rightTip;
    }

    public void setRightTip(String rightTip) {
        this.rightTip = rightTip;
    }

    public int getRightTipColor() {
        return rightTipColor;
    }

    public void setRightTipColor(int rightTipColor) {
        this.rightTipColor = rightTipColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MeItemData that = (MeItemData) o;

        if (leftDrawableId != that.leftDrawableId) return false;
        if (rightTipColor != that.rightTipColor) return false;
        // Two null titles count as equal, while a null title never equals a non-null one; rightTip
        // follows the same rule on the next line.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return rightTip != null ? rightTip.equals(that.rightTip) : that.rightTip == null;

    }

    @Override
    public int hashCode() {
        int result = leftDrawableId;
        // This is a 31-multiplier fold over the fields. A null string contributes 0, which keeps
        // it consistent with equals treating two nulls as equal.
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (rightTip != null ? rightTip.hashCode() : 0);
        result = 31 * result + rightTipColor;
        return result;
    }

    @Override
    public String toString() {
        // rightTipColor is not printed, so two items that differ only in color produce the same
        // string.
        return "MeItemData{" +
                "leftDrawableId=" + leftDrawableId +
                ", title='" + title + '\'' +
                ", rightTip='" + rightTip + '\'' +
                '}';
    }
}
