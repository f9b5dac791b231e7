/*
 * Carries the outcome of a picture pick or capture: a result code, the chosen images as
 * AlbumHelper.ImageItem entries, and the id of the view that asked for them. The first three
 * constructors read that view id from MediaHelper's current builder at construction time. Only the
 * last constructor takes the id directly.
 */
package com.up366.multimedia.event;

import com.up366.common.TimeUtils;
import com.up366.multimedia.util.AlbumHelper;
import com.up366.multimedia.util.MediaHelper;

import java.util.ArrayList;

public class PictureLoadEvent {

    /**
     * Result code set by every constructor except the first, which takes any value from the
     * caller.
     */
    public static final int OK = 0;
    public static final int ERROR = -1;

    private int resultCode;

    private ArrayList<AlbumHelper.ImageItem> imageItems;

    private String viewId;


    public PictureLoadEvent(int resultCode){
        this.resultCode = resultCode;
        this.viewId = MediaHelper.getInstance().getBuilder().getViewId();
    }

    public PictureLoadEvent(ArrayList<AlbumHelper.ImageItem> imageItems) {
        this.resultCode = OK;
        this.imageItems = imageItems;
        this.viewId = MediaHelper.getInstance().getBuilder().getViewId();
    }

    /**
     * Wraps a single path in a one-item list whose id is the current NTP time in milliseconds, as
     * a string, and whose timestamp is that time as a number.
     */
    public PictureLoadEvent(String imagePath) {
        this.resultCode = OK;

        ArrayList<AlbumHelper.ImageItem> images = new ArrayList<>();
        images.add(new AlbumHelper.ImageItem(String.valueOf(TimeUtils.getCurrentNtpTimeInMillisecond()), imagePath, TimeUtils.getCurrentNtpTimeInMillisecond()));

        this.imageItems = images;
        this.viewId = MediaHelper.getInstance().getBuilder().getViewId();
    }

    public PictureLoadEvent(ArrayList<AlbumHelper.ImageItem> imageItems, String viewId) {
        this.resultCode = OK;
        this.imageItems = imageItems;
        this.viewId = viewId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ArrayList<AlbumHelper.ImageItem> getImageItems() {
        return imageItems;
    }

    public void setImageItems(ArrayList<AlbumHelper.ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Returns the image paths in list order. imageItems is left null by the result-code
     * constructor, so call this only on an event that holds images.
     */
    public String[] getDatas() {
        String[] datas = new String[this.imageItems.size()];
        for (int i = 0; i < this.imageItems.size(); i++) {
            datas[i] = this.imageItems.get(i).imagePath;
        }
        return datas;
    }

}
