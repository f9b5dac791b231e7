/*
 * Plain data holder for one voter shown under a vote option: an id, a display name and a picture
 * reference, each a String that stays null until its setter runs.
 */
package com.up366.logic.course.db.vote;

/**
 * A student who chose an option.
 */
public class ActVotePeople {
    private String userId;
    private String userName;
    private String userPic;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
