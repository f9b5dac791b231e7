/*
 * Handles the results of album picks, photo capture, cropping and video recording through one
 * shared MediaBuilder that holds the target grid view and the temporary, output and crop paths. A
 * pick or photo either goes on to cropping via SkipUtil or ends in notifyData, which posts a
 * PictureLoadEvent and appends the result to the builder's grid view. A recorded video gets a
 * poster frame saved first. handleItemClick sets the grid view and view id on the builder that
 * these later results use.
 */
package com.up366.multimedia.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.multimedia.builder.MediaBuilder;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.multimedia.model.PictureVideo;
import com.up366.multimedia.views.PictureVideoGridView;

public class MediaHelper
{
    /**
     * Eager singleton; createNewBuilder can swap the builder inside it, so read the builder
     * through getInstance each time instead of keeping an old one.
     */
    private static final MediaHelper helper = new MediaHelper();

    private MediaBuilder builder = new MediaBuilder();

    public static MediaHelper getInstance()
    {
        return helper;
    }

    public void onAlbumSelected(PictureLoadEvent result, int maxCount)
    {
        // Only a single pick with zoom enabled goes to cropping. The first item's imagePath
        // becomes the crop source, under a fresh output path (and, on Android 11 and later, a
        // fresh crop path). Any other selection is posted unchanged.
        if (maxCount == 1 && getBuilder().isSelectPictureSupportZoom())
        {
            getInstance().getBuilder().setTempPath(result.getImageItems().get(0).imagePath)
                    .setOutPath(PathUtils.makeOutPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                getBuilder().setrCropPath(PathUtils.makerCropPath());
                FileUtilsUp.mkdirParentDir(getBuilder().getrCropPath());
            }
            SkipUtil.startPhotoZoom();
        }
        else
        {
            EventBusUtilsUp.post(result);
        }
    }

    //处理拍照和相片裁剪结果
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Request codes other than these three return without posting anything.
        if (requestCode == SkipUtil.REQUEST_CODE_TAKE_PHOTO
                || requestCode == SkipUtil.REQUEST_CODE_PHOTO_REQUEST_CUT
                || requestCode == SkipUtil.CAMERA_RQ)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                switch (requestCode)
                {
                    case SkipUtil.REQUEST_CODE_TAKE_PHOTO:
                        // With zoom enabled the photo is handed to cropping; otherwise the temp
                        // file is renamed to the output path and that path is announced.
                        if (getBuilder().isTakePhotoSupportZoom())
                        {
                            SkipUtil.startPhotoZoom();
                        }
                        else
                        {
                            FileUtilsUp.renameFile(getBuilder().getTempPath(), getBuilder().getOutPath());
                            notifyData(getBuilder().getOutPath());
                        }
                        break;
                    case SkipUtil.REQUEST_CODE_PHOTO_REQUEST_CUT:
                        // On API 30 and later the cropped image is copied from the crop path to
                        // the output path before it is announced.
                        if (Build.VERSION.SDK_INT >= 30)
                        {
                            FileUtilsUp.copyFileOrDir(getBuilder().getrCropPath(), getBuilder().getOutPath());
                        }
                        notifyData(getBuilder().getOutPath());
                        break;
                    case SkipUtil.CAMERA_RQ:
                        //选中视频区域，返回值中存储视频
                        String url = intent.getDataString();
                        // Drops the first seven characters of the returned data string and treats
                        // the rest as a file path.
                        String videoPath = url.substring(7);
                        // Only paths ending in .mp4 count as video; any other file is handled as a
                        // photo.
                        if (videoPath.endsWith(".mp4"))
                        {
                            //加载视频海报
                            Bitmap bitmap = SkipUtil.getVideoFrame(0L, videoPath);
                            //生成的视频海报路径，添加新视频时使用
                            String posterPath = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."));
                            // The poster is named after the video: for /x/clip.mp4 the name is
                            // clip, which gives clip.jpg under the media cache directory.
                            String posterPaths = FileUtilsUp.join(PathUtils.getPath(), posterPath + ".jpg");
                            BitmapUtilsUp.saveBitmap(bitmap, posterPaths);
                            EventBusUtilsUp.post(new PictureLoadEvent(posterPaths));
                            //添加新项目
                            GridViewUtil.addNewVideo(videoPath, posterPaths, getBuilder().getGridView());
                        }
                        else
                        {
                            //拍照的备用相机返回照片，按拍照结果处理
                            getBuilder().setTempPath(videoPath);
                            // The recursive call with the photo code runs the photo branch above
                            // on the file now held in the temp path.
                            onActivityResult(SkipUtil.REQUEST_CODE_TAKE_PHOTO, resultCode, intent);
                        }
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // A result other than OK, for any of the three codes, posts an event carrying -1.
                EventBusUtilsUp.post(new PictureLoadEvent(-1));
            }
        }
    }

    public void handleItemClick(PictureVideoGridView gridView, View view, PictureVideo bean)
    {
        getBuilder().setGridView(gridView);
        // This id contains letters, so it can never equal a decimal grid view id, and GridViewUtil
        // does not skip the add.
        getBuilder().setViewId("viewUu11id");
        // Type 1 opens the gallery, type 2 plays the video at bean.url, and any other type acts
        // like the add button.
        if (bean.type == 1)
        {
            SkipUtil.toGallry(bean);
        }
        else if (bean.type == 2)
        {
            //跳转视频
            SkipUtil.toSeeVideo(bean.url);
        }
        else
        {
            //没有数据，新建一个
            gridView.getAddListener().onClick(view);
        }
    }

    public void deleteItem(PictureVideoGridView gridView, int position)
    {
        gridView.delete(position);
    }


    /**
     * The event is posted before the item is added, so listeners run before the grid view gets the
     * item.
     */
    private void notifyData(String path)
    {
        //通知选择回调完成
        EventBusUtilsUp.post(new PictureLoadEvent(path));

        //将图片添加到对应的GridView中
        GridViewUtil.addNewPicture(path, getBuilder().getGridView());
    }

    public MediaBuilder getBuilder()
    {
        return builder;
    }

    /**
     * Replaces the shared builder, so later getBuilder calls return the new one.
     */
    public MediaBuilder createNewBuilder()
    {
        return builder = new MediaBuilder();
    }
}
