/*
 * Holds the mutable sort column key and direction for the rank list, which RankListHeaderItemView
 * edits on each header click.
 */
package com.up366.mobile.course.unfamiliarWords;

public class RankListSortStateModel {

    /**
     * The three keys that refreshState and onClick compare against. Any other orderField value
     * matches none of their cases.
     */
    public static final String TYPE_REMAIN_WORD_COUNT = "wordCount";
    public static final String TYPE_HAS_KILLED_COUNT = "killedCount";
    public static final String TYPE_TODAY_KILLED_COUNT = "killedCountLately";

    private boolean isOrderDesc;
    private String orderField;

    public RankListSortStateModel(boolean isOrderDesc, String orderField) {
        this.isOrderDesc = isOrderDesc;
        this.orderField = orderField;
    }

    public boolean isOrderDesc() {
        return isOrderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        isOrderDesc = orderDesc;
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }
}
