/*
 * Fluent holder of settings for picking media: the temp, output and crop paths, the grid view and
 * id, the album type and the crop geometry. Every setter returns the builder so calls chain, and
 * the getters hand the values to whatever code runs the capture or crop. The two zoom-parameter
 * methods write the same ratio and size fields, so whichever runs last sets the geometry for both
 * photo and album cropping.
 */
package com.up366.multimedia.builder;

import com.up366.multimedia.views.PictureVideoGridView;

public class MediaBuilder {
    /**
     * The three path fields are volatile, so a value written on one thread is seen by reads on
     * another.
     */
    private volatile String tempPath;  // 创建一个临时目录
    private volatile String outPath;   // 输出的名字 ,相机和视频需要此值
    private volatile String rCropPath; // 裁切生成的图片路径
    private String viewId;
    private PictureVideoGridView gridView;

    /**
     * Zoom is off by default for both capture and album picking, and with the defaults below a
     * crop is 1:1 and output is 200 by 200.
     */
    private boolean takePhotoSupportZoom = false;
    private boolean selectPictureSupportZoom = false;

    //待选比(宽的比例) 选择剪切框的宽;
    private int apactX = 1;
    //待选比(高的比例) 选择剪切框的高;
    private int apactY = 1;
    //输出宽及高
    private int outX = 200;
    private int outY = 200;

    //相册类型
    private int albumType = 1;


    /**
     * Sets the capture zoom flag and overwrites the shared ratio and output fields. For example,
     * calling this with 4, 3, 800, 600 after the album variant was called with 1, 1 leaves both
     * croppers at 4:3 and 800 by 600.
     */
    public MediaBuilder setTakePhotoSupportZoomParams(boolean takePhotoSupportZoom, int apactX, int apactY, int outX,
                                                      int outY) {
        this.takePhotoSupportZoom = takePhotoSupportZoom;
        this.apactX = apactX;
        this.apactY = apactY;
        this.outX = outX;
        this.outY = outY;
        return this;
    }

    /**
     * The first argument sets selectPictureSupportZoom; takePhotoSupportZoom is untouched.
     */
    public MediaBuilder setSelectPictureSupportZoomParams(boolean selectPictureSupportZoom, int apactX, int apactY, int outX,
                                                          int outY) {
        this.selectPictureSupportZoom = selectPictureSupportZoom;
        this.apactX = apactX;
        this.apactY = apactY;
        this.outX = outX;
        this.outY = outY;
        return this;
    }

    public boolean isTakePhotoSupportZoom() {
        return takePhotoSupportZoom;
    }

    public MediaBuilder setTakePhotoSupportZoom(boolean takePhotoSupportZoom) {
        this.takePhotoSupportZoom = takePhotoSupportZoom;
        return this;
    }

    public String getrCropPath() {
        return rCropPath;
    }

    public MediaBuilder setrCropPath(String rCropPath) {
        this.rCropPath = rCropPath;
        return this;
    }

    public boolean isSelectPictureSupportZoom() {
        return selectPictureSupportZoom;
    }

    public MediaBuilder setSelectPictureSupportZoom(boolean selectPictureSupportZoom) {
        this.selectPictureSupportZoom = selectPictureSupportZoom;
        return this;
    }

    public int getAlbumType() {
        return albumType;
    }

    /**
     * Stored as given; no range is checked here.
     */
    public MediaBuilder setAlbumType(int albumType) {
        this.albumType = albumType;
        return this;
    }


    public PictureVideoGridView getGridView() {
        return gridView;
    }

    /**
     * The builder keeps a reference to the grid view, so the view stays reachable as long as the
     * builder does.
     */
    public MediaBuilder setGridView(PictureVideoGridView gridView) {
        this.gridView = gridView;
        return this;
    }

    public String getTempPath() {
        return tempPath;
    }

    public MediaBuilder setTempPath(String tempPath) {
        this.tempPath = tempPath;
        return this;
    }

    public String getOutPath() {
        return outPath;
    }

    public MediaBuilder setOutPath(String outPath) {
        this.outPath = outPath;
        return this;
    }

    public String getViewId() {
        return viewId;
    }

    public MediaBuilder setViewId(String viewId) {
        this.viewId = viewId;
        return this;
    }

    public int getApactX() {
        return apactX;
    }

    public MediaBuilder setApactX(int apactX) {
        this.apactX = apactX;
        return this;
    }

    public int getApactY() {
        return apactY;
    }

    public MediaBuilder setApactY(int apactY) {
        this.apactY = apactY;
        return this;
    }

    public int getOutX() {
        return outX;
    }

    public MediaBuilder setOutX(int outX) {
        this.outX = outX;
        return this;
    }

    public int getOutY() {
        return outY;
    }

    public MediaBuilder setOutY(int outY) {
        this.outY = outY;
        return this;
    }
}
