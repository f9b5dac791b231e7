package com.up366.multimedia.listener;

import android.view.View;

import com.up366.multimedia.model.PictureVideo;

/**
 * @ClassName: OnPicVideoItemClickListener
 * @Description: 图片、视频点击事件接口
 */
public interface OnPicVideoItemClickListener {

    /**
     * 当前item被点击
     */
    void onItemClick(View view, PictureVideo bean, int position, boolean isLongClick);

    /**
     * 当前item的删除按钮被点击
     */
    void onDeleteItem(View view, PictureVideo bean, int position);

}
