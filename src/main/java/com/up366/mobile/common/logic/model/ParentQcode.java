/*
 * Holds a url with its expiry time and a current time, for one of two kinds, TYPE_PUBLIC or
 * TYPE_PROGRAME. Once the type is set, initDefaultData fills the display name, image resource and
 * title for that kind from the signed-in user's real name, and returns the same object so calls
 * can be chained.
 */
package com.up366.mobile.common.logic.model;

import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;

import java.io.Serializable;

public class ParentQcode implements Serializable {
    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PROGRAME = 2;
    private String url;
    private long expireTime;
    private int type;

    private String userName;
    private int defaultImage;
    private String title;

    private long curTime;

    public ParentQcode() {

    }

    public ParentQcode(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only types 1 and 2 are handled; with any other type, including the 0 left by the no-argument
     * constructor, the display fields stay null and 0. The public kind appends an invitation
     * suffix to the name, so even an empty name gives a non-empty userName.
     */
    public ParentQcode initDefaultData() {
        if (type == TYPE_PUBLIC) {
            userName = getRealName() + "邀请您";
            defaultImage = R.drawable.qr_parent;
            title = "关注「天学网家长」公众号";
        } else if (type == TYPE_PROGRAME) {
            userName = getRealName();
            defaultImage = R.drawable.parent_small_program;
            title = "「天学网家长」小程序";
        }
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Names longer than 6 characters are cut to their first 6 plus "...", so an 8-character name
     * becomes 9 characters; a null or empty name gives an empty string.
     */
    private String getRealName() {
        String realname = Auth.getUserInfo().getRealname();
        if (StringUtils.isEmptyOrNull(realname))
            return "";
        if (realname.length() <= 6)
            return realname;
        return realname.substring(0, 6) + "...";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParentQcode that = (ParentQcode) o;

        // Every field takes part, including curTime, so two entries for the same url with
        // different curTime values are not equal.
        if (expireTime != that.expireTime) return false;
        if (curTime != that.curTime) return false;
        if (type != that.type) return false;
        if (defaultImage != that.defaultImage) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (userName != null ? !userName.equals(that.userName) : that.userName != null)
            return false;
        return title != null ? title.equals(that.title) : that.title == null;

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (int) (expireTime ^ (expireTime >>> 32));
        result = 31 * result + (int) (curTime ^ (curTime >>> 32));
        result = 31 * result + type;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + defaultImage;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
