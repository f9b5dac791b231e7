/*
 * Plain data holder for one vote option's tally: its id and text, how many votes it has, and a
 * flag for the current student's choice.
 */
package com.up366.logic.course.db.vote;

/**
 * One option of a vote with the votes it got.
 */
public class ActVoteResult {
    private String optionId;
    private String content;
    private int voteCount;
    /**
     * hasChosen is an int rather than a boolean; like voteCount it reads 0 until set, and nothing
     * here checks its range.
     */
    private int hasChosen;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getHasChosen() {
        return hasChosen;
    }

    public void setHasChosen(int hasChosen) {
        this.hasChosen = hasChosen;
    }
}
