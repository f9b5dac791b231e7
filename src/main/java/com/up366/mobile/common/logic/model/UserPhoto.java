/*
 * Holds one selectable photo with a name and url, and marks it selected when its url matches the
 * photo url of the user info held by Auth.
 */
package com.up366.mobile.common.logic.model;

import com.up366.common.digest.MD5;
import com.up366.mobile.common.logic.Auth;

public class UserPhoto {
    private String photoName;
    private String url;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Derives an id as the MD5 of photoName followed by url, with a null part concatenated as the
     * text "null". selected plays no part, so the id stays fixed when selection changes.
     */
    public String getUid() {
        return MD5.md5(photoName + url);
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Needs a non-null url and a user info from Auth, because url.equals is called on the url.
     */
    public void initState() {
        selected = url.equals(Auth.getUserInfo().getPhotoUrl());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserPhoto userPhoto = (UserPhoto) o;

        // Equality includes selected, so toggling it changes the hash too.
        if (selected != userPhoto.selected) return false;
        if (photoName != null ? !photoName.equals(userPhoto.photoName) : userPhoto.photoName != null)
            return false;
        return url != null ? url.equals(userPhoto.url) : userPhoto.url == null;
    }

    @Override
    public int hashCode() {
        int result = photoName != null ? photoName.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }
}
