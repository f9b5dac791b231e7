package com.up366.qmui.alpha;

/**
 * 为 View 添加点击与 disable 等不同状态间的透明度变换的接口。
 */
public interface QMUIAlphaViewInf {


    /**
     * 设置当 View disable 时是否需要改变透明度。
     *
     * @param changeAlphaWhenDisable 是否需要。
     */
    void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable);

    /**
     * 设置当 View 处于按压（例如用户手指按在按钮上）状态时是否需要改变透明度。
     *
     * @param changeAlphaWhenPress 是否需要。
     */
    void setChangeAlphaWhenPress(boolean changeAlphaWhenPress);
}
