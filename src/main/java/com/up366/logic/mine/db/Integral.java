/*
 * Maps one points entry to the xUtils table integral with plain getters and setters; score is an
 * int, so points come in whole numbers.
 */
package com.up366.logic.mine.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Points the student earned by a rule.
 */
@Table(name = "integral")
public class Integral {
    /**
     * ruleId is the table's key, so only one row per rule can be stored; a second entry under the
     * same rule maps onto the same key.
     */
    @Id(column = "rule_id")
    private String ruleId;
    @Column(column = "rule_name")
    private String ruleName;
    @Column(column = "score")
    private int score;
    @Column(column = "add_time")
    private long addTime;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
