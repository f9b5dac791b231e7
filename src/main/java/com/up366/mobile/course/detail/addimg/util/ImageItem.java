package com.up366.mobile.course.detail.addimg.util;

import java.io.Serializable;

/**
 * A picture of the phone's gallery, or one just taken, that the learner may pick for a show, a
 * question or a homework answer.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
