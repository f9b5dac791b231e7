/*
 * Mutable sort request for a ranking, made of a rankType string and a descending flag; both can be
 * changed after construction through setters.
 */
package com.up366.mobile.common.event;

/**
 * 错题本榜单排序刷新
 */
public class WrongNoteRankOrderRefresh {

    /**
     * These four constants supply rankType values; the constructor and setRankType store any
     * string unchanged, for example RANK_TYPE_NAME with orderDesc false.
     */
    public static final String TANK_TYPE_TODAY_KILLED_COUNT = "recentKilledCount";  // 今日消灭
    public static final String RANK_TYPE_KILLED_COUNT = "killedCount";   // 已消灭
    public static final String RANK_TYPE_NAME = "realname";   // 姓名
    public static final String RANK_TYPE_WRONG_COUNT = "wrongCount";   // 待消灭

    private String rankType;
    private boolean orderDesc;

    public WrongNoteRankOrderRefresh(String rankType, boolean orderDesc) {
        this.rankType = rankType;
        this.orderDesc = orderDesc;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }


}
