/*
 * Callbacks a content page uses to act on its host: move the pager one page, report that the page
 * is created, show or hide title-bar buttons, set the title, pass video rectangles and top offset
 * to the pager, or get the pager itself.
 */
package com.up366.mobile.ui.flipbook.speech.pages.callback;

import com.up366.mobile.ui.flipbook.speech.pages.viewpager.SpeechViewPager;

import java.util.Map;

public interface ISpeechActivityCallBack {
    /**
     * 上一页
     */
    void gotoLastPage();

    /**
     * 下一页
     */
    void gotoNextPage();

    /**
     * 页面创建完成后
     */
    void onPageCreate();

    /**
     * 是否显示设置按钮
     */
    void showSetBtn(boolean showFlag);

    /**
     * 是否显示返回按钮
     */
    void showBackToPageBtn(boolean showFlag);

    /**
     * 设置title
     */
    void setTitle(String title);

    /**
     * 设置视窗口矩形点集合
     */
    void setSlideRectMap(Map<String, SpeechViewPager.Rect> map);

    /**
     * 设置viewPager顶部位置
     */
    void setSlideTopPosition(int top);

    /**
     * 获取ViewPager实例
     */

    SpeechViewPager getViewPager();
}
