/*
 * Appends a newly captured picture or video to a PictureVideoGridView by adding an
 * AlbumHelper.ImageItem to the view's current data list and passing the list back through
 * setDatas. Both methods first check the current MediaBuilder and skip the add when its view id
 * string equals the decimal id of its grid view.
 */
package com.up366.multimedia.util;

import com.up366.common.TimeUtils;
import com.up366.multimedia.builder.MediaBuilder;
import com.up366.multimedia.views.PictureVideoGridView;

import java.util.ArrayList;

/**
 * @ClassName: GridViewUtil
 * @Description: GridView的相关辅助方法
 */
public class GridViewUtil
{


    /**
     * 向Gridview中添加图片
     */
    public static void addNewPicture(String path, PictureVideoGridView gridView)
    {
        if (gridView == null)
        {
            return;
        }
        MediaBuilder builder = MediaHelper.getInstance().getBuilder();
        // This compares strings: a grid view id of 42 matches only a view id of "42".
        if (builder.getViewId().equals(String.valueOf(builder.getGridView().getId())))
        {
            //向自己添加
            return;
        }
        //添加新项时直接向当前数据源添加
        ArrayList<AlbumHelper.ImageItem> data = gridView.getDatas();
        // A grid view without data gets a fresh list; otherwise its existing list is changed in
        // place before setDatas.
        if (data == null)
        {
            data = new ArrayList<>();
        }
        //Id用时间戳来代替
        data.add(new AlbumHelper.ImageItem(String.valueOf(TimeUtils.getCurrentNtpTimeInMillisecond()), path, TimeUtils.getCurrentNtpTimeInMillisecond()));
        // The new item's id and dateAdd come from two separate clock reads, so they can differ
        // slightly.
        gridView.setDatas(data);
    }

    /**
     * 向Gridview中添加视频
     */
    public static void addNewVideo(String filePath, String posterPath, PictureVideoGridView gridView)
    {
        if (gridView == null)
        {
            return;
        }
        MediaBuilder builder = MediaHelper.getInstance().getBuilder();
        if (builder.getViewId().equals(String.valueOf(builder.getGridView().getId())))
        {
            //向自己添加
            return;
        }
        //添加新项时直接向当前数据源添加
        ArrayList<AlbumHelper.ImageItem> data = gridView.getDatas();
        if (data == null)
        {
            data = new ArrayList<>();
        }
        //Id用时间戳来代替
        data.add(new AlbumHelper.ImageItem(String.valueOf(TimeUtils.getCurrentNtpTimeInMillisecond()), posterPath, filePath));
        // The video item stores the poster in imagePath and the file in videoPath, and leaves
        // dateAdd at 0.
        gridView.setDatas(data);
    }
}
