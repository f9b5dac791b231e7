package com.up366.logic.homework.logic.engine.mark.base;

/**
 * One mark of a question (or of one blank, pair or mistake of it): result "1" right, "2" wrong,
 * "3" partly right, with its score and the teacher's comment.
 */
public abstract class BaseMark {
    private String id;
    private String result;
    private String score;
    private String comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
