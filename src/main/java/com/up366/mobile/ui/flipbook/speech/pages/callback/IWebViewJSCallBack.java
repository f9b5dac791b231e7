/*
 * Lists what a content page's web view offers its host: running JS functions by name, paging,
 * showing the back-to-page and settings buttons, loading a new page, and placing, muting and
 * showing videos, posters and play images. SpeechActivity holds the current page's instance and
 * sends it "onPageExchange()" when the page is left and "openControlPanel()" from the settings
 * button. It forwards back presses to backToPage while the page's back-to-page button is shown.
 */
package com.up366.mobile.ui.flipbook.speech.pages.callback;

import com.up366.mobile.ui.flipbook.speech.pages.webview.SpeechJSInterface;

public interface IWebViewJSCallBack {
    /**
     * 初始化当前页面与之对应的Js方法回调；
     */
    void initCallBack();

    /**
     * 提供与页面进行交互的JS接口
     */
    void setJsInterface(SpeechJSInterface inter);

    /**
     * 显示页面对应的返回按钮.
     */
    public void showBackToPageBtn(boolean showFlag);

    /**
     * 显示页面对应的设置按钮.
     */
    public void showSetBtn(boolean showFlag);

    /**
     * 调用页面中与Js对应的监听函数
     */
    void callJSMethod(String method);

    /**
     * 上一页
     */
    public void gotoLastPage();

    /**
     * 下一页
     */
    public void gotoNextPage();

    /**
     * 返回至主页面
     */
    void backToPage();

    /**
     * 设置滑动界面信息
     */
    void setSlidePostion(String id, int left, int top, int right, int bottom);

    /**
     * 加载新页
     */
    void loadNewPage(String url, String mode, int start);


    /**
     * 更新视频静音与多路播放
     */
    public void setVideoMute(String videoId, boolean state);

    /**
     * 固定位置
     */
    public void setVideoPosition();

    /**
     * 固定位置
     */
    public void setVideoPosition(int height);

    /**
     * 获取视频图片文件路径
     */
    public String getVideoImage(String videoId);

    /**
     * 设置是否显示视频播放图片
     */
    public void setVideoPlayImage(String videoId, boolean state);

    /**
     * 隐藏视频播放图片
     */
    public void hideVideoPlayImage();

    /**
     * 设置是否显示视频海报图片
     */
    public void setPosterImgShow(String videoId, boolean state);

    /**
     * Unlike setPosterImgShow, takes no video id.
     */
    public void hidePosterImg();

    /**
     * 设置是否显示视频
     */
    public void isShowVideo(boolean state);

    /**
     * 设置视频初始化参数
     */
    public void initVedioViewInPage(String videoId , int width, int height, int top, int left, String poster, String src);


    public void setVideoLock(boolean state);

}
