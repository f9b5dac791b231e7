/*
 * Event built from an Integral record. It copies the record's rule id and score and turns its add
 * time into a long through Long.valueOf at construction.
 */
package com.up366.mobile.common.event_bus;

import com.up366.mobile.db.model.mine.Integral;

/**
 * 积分增长的事件
 */
public class IntegralIncrease {

    private String ruleId; // 规则id

    private int score; // 分数

    private long sendTime;

    public IntegralIncrease(Integral log) {
        this.ruleId = log.getRuleid();
        this.score = log.getScore();
        this.sendTime = Long.valueOf(log.getAddtime());
    }

    public String getRuleId() {
        return ruleId;
    }

    public int getScore() {
        return score;
    }

    public long getSendtime() {
        return sendTime;
    }
}
