/*
 * Static launchers move the media-picking flow between screens: the album picker, preview, video
 * player, photo capture and crop. Most of them read the shared MediaBuilder from MediaHelper and
 * its PictureVideoGridView, and they log and return when that grid is missing. Capture calls
 * initData to give the builder fresh temp and output paths. startPhotoZoom later reads those same
 * paths, so it expects the temp file that toTakePhoto filled. Results come back to the current
 * activity under the request codes declared here.
 */
package com.up366.multimedia.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.afollestad.materialcamera.MaterialCamera;
import com.afollestad.materialcamera.R;
import com.up366.common.BitmapUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.multimedia.activity.AlbumActivity;
import com.up366.multimedia.activity.PreviewActivity;
import com.up366.multimedia.activity.VideoPlayActivity;
import com.up366.multimedia.builder.MediaBuilder;
import com.up366.multimedia.event.MediaStopEvent;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.multimedia.model.PictureVideo;
import com.up366.multimedia.views.PictureVideoGridView;

import java.io.File;
import java.util.List;

public class SkipUtil {
    public static final int PATTERN_NULL = 0;//空
    public static final int PATTERN_PICTURE = 1;//图片
    public static final int PATTERN_VIDEO = 2;//视频

    public static final int REQUEST_CODE_PHOTO_REQUEST_CUT = 300;//剪裁图片
    public static final int REQUEST_CODE_TAKE_PHOTO = 1020;//拍照
    /**
     * Request code given to MaterialCamera.start when no system capture screen exists, so the two
     * capture sources return under different codes.
     */
    public final static int CAMERA_RQ = 6969;

    /**
     * 跳转到图片选择界面
     */
    public static void toAlbum(String viewId){
        // Uses the current activity rather than a grid context; the picker gets a limit of one
        // item and no existing selection list, only the view id.
        Intent intent = new Intent(GB.get().getCurrentActivity(), AlbumActivity.class);
        intent.putExtra("maxSize", 1);
        intent.putExtra("viewId", viewId);
        GB.get().getCurrentActivity().startActivity(intent);
    }


    /**
     * 跳转到图片选择界面
     */
    public static void toAlbum(){
        // Delegates with the shared builder held by MediaHelper.
        toAlbum(MediaHelper.getInstance().getBuilder());
    }

    /**
     * 跳转到图片选择界面
     */
    public static void toAlbum(MediaBuilder mediaBuilder){
        // Without the grid there is no context, selection or limit to pass, so the launch is
        // skipped.
        PictureVideoGridView gridView = mediaBuilder.getGridView();
        if (gridView == null){
            Logger.error("toSeeVideo error, gridView is null ");
            return ;
        }
        Context context = gridView.getContext();
        String viewId = gridView.getViewUuid();
        Intent intent = new Intent(context, AlbumActivity.class);
        // Passes the grid's current items, its maxCount limit, its UUID and the builder's album
        // type, so the picker opens with what is already chosen.
        intent.putParcelableArrayListExtra("images", gridView.getDatas());
        intent.putExtra("maxSize",gridView.getMaxCount());
        intent.putExtra("viewId", viewId);
        intent.putExtra("album_type", mediaBuilder.getAlbumType());
        context.startActivity(intent);
    }

    /**
     * 跳转到图片查看界面
     */
    protected static  void toGallry(PictureVideo item) {
        PictureVideoGridView gridView = MediaHelper.getInstance().getBuilder().getGridView();
        if (gridView == null){
            Logger.error("toSeeVideo error, gridView is null ");
            return ;
        }
        Context context = gridView.getContext();
        Intent intent = new Intent(context, PreviewActivity.class);
        // The tapped item goes as "cur" alongside the full list, and isAddModel is forwarded
        // unchanged.
        intent.putExtra("cur", item);
        intent.putParcelableArrayListExtra("images", gridView.getDatas());
        intent.putExtra("viewId", gridView.getViewUuid());
        intent.putExtra("isAddModel", gridView.isAddModel());
        context.startActivity(intent);
    }

    /**
     * 查看视频
     **/
    public static void toSeeVideo(String uri) {
        PictureVideoGridView gridView = MediaHelper.getInstance().getBuilder().getGridView();
        if (gridView == null){
            Logger.error("toSeeVideo error, gridView is null ");
            return ;
        }
        // A MediaStopEvent is posted on the event bus before the player activity starts.
        EventBusUtilsUp.post(new MediaStopEvent());
        Intent intent = new Intent(gridView.getContext(),
                VideoPlayActivity.class);
        intent.putExtra("video_src", uri);
        intent.putExtra("isAddModel", gridView.isAddModel());
        gridView.getContext().startActivity(intent);
    }

    /**
     * 启动系统拍照跳转
     */
    public static void toTakePhoto() {
       toTakePhoto(MediaHelper.getInstance().getBuilder());
    }

    public static void toTakePhoto(MediaBuilder builder) {
        // Must run first, because the EXTRA_OUTPUT below reads the temp path that initData has
        // just assigned.
        initData(builder);
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The camera app writes the full photo to the temp file through a URI from FileUtilsUp,
        // with read permission granted on the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,  FileUtilsUp.getUriForFile(new File(builder.getTempPath())));
        Activity context = GB.get().getCurrentActivity();
        try {
            // Without a system capture screen this falls back to MaterialCamera. Its result comes
            // back under CAMERA_RQ (6969), not REQUEST_CODE_TAKE_PHOTO (1020), and MediaHelper
            // takes its picture as the photo. Any exception, including the folder error from
            // startCamera, is logged and swallowed.
            if (isIntentAvailable(intent)) {
                context.startActivityForResult(intent,
                        REQUEST_CODE_TAKE_PHOTO);
            } else {
                startCamera(context);
            }
        } catch (Exception e) {
            Logger.error("start IMAGE_CAPTURE error ...", e);
        }
    }

    private static void initData(MediaBuilder builder) {
        // Each call makes new temp and output paths, so files from an earlier capture are not
        // reused, and each path gets its parent directories created.
        builder
        .setTempPath(PathUtils.makeTemPath())
        .setOutPath(PathUtils.makeOutPath());

        // On Android 11 (R) and later a separate crop output path is also made, and startPhotoZoom
        // writes there instead of to the output path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            builder.setrCropPath(PathUtils.makerCropPath());
            FileUtilsUp.mkdirParentDir(builder.getrCropPath());
        }

        FileUtilsUp.mkdirParentDir(builder.getTempPath());
        FileUtilsUp.mkdirParentDir( builder.getOutPath());
    }

    /**
     * 判断是否有可处理该 Intent 的界面
     */
    private static boolean isIntentAvailable(
            Intent intent) {
        final PackageManager packageManager = GB.get().getCurrentActivity().getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        // True when one or more activities resolve the intent; an empty list means no app can
        // handle it.
        return list.size() > 0;
    }

    /**
     * 调用系统剪裁 生成uri
     */
    protected static void startPhotoZoom() {
        MediaBuilder builder = MediaHelper.getInstance().getBuilder();
        // The input is the temp file from capture; the crop result goes to rCropPath on R and
        // later, otherwise to outPath.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // On R and later a MediaStore image row is inserted first, with DATA pointing at
            // rCropPath and a JPEG mime type, and only then is that file given as EXTRA_OUTPUT.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA,builder.getrCropPath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME,new File(builder.getrCropPath()).getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE,"image/jpeg");
            final Uri videoCollection =
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            GB.get().getApplicationContext().getContentResolver().insert(videoCollection,values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(builder.getrCropPath())));
        }else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(builder.getOutPath())));
        }
        intent.setDataAndType(FileUtilsUp.getUriForFile(new File(builder.getTempPath())), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", builder.getApactX());
        intent.putExtra("aspectY", builder.getApactY());
        // outputX, outputY 是剪裁图片的宽高
        intent.putExtra("outputX", builder.getOutX());
        intent.putExtra("outputY", builder.getOutY());
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // With a crop screen the result returns under REQUEST_CODE_PHOTO_REQUEST_CUT (300);
        // without one, the temp photo is shrunk here instead of being cropped.
        if (isIntentAvailable(intent)) {
            GB.get().getCurrentActivity().startActivityForResult(intent, REQUEST_CODE_PHOTO_REQUEST_CUT);
        } else {
            // The size bounds are read from the builder now, while the tasks below fetch the
            // builder again at the moment they run.
            int maxWidth = builder.getOutX();
            int maxHeight = builder.getOutY();
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    MediaBuilder currentBuilder = MediaHelper.getInstance().getBuilder();
                    // Runs as a global background task: the temp photo is compressed into outPath
                    // within outX by outY at quality 80.
                    BitmapUtilsUp.compressBitmap(currentBuilder.getOutPath(),currentBuilder.getTempPath(),maxWidth,maxHeight,80);
                    // The event and the grid update run on the main task queue only after
                    // compression has finished, so both see the finished output file.
                    TaskUtils.postMainTask(new Task() {
                        @Override
                        public void run() throws Exception {
                            MediaBuilder currentBuilder = MediaHelper.getInstance().getBuilder();
                            EventBusUtilsUp.post(new PictureLoadEvent(currentBuilder.getOutPath()));
                            GridViewUtil.addNewPicture(currentBuilder.getOutPath(), currentBuilder.getGridView());
                        }
                    });
                }
            });
        }
    }


    /**
     * 启动拍照
     * @param context
     */
    private static void startCamera(Context context) {
        final File saveFolder = new File(PathUtils.getPath());
        // Creates the folder when it is missing; if that fails, the RuntimeException propagates to
        // toTakePhoto, which logs it and starts no camera.
        if (!saveFolder.exists() && !saveFolder.mkdirs()) {
            throw new RuntimeException(
                    "Unable to create save directory, make sure WRITE_EXTERNAL_STORAGE permission is granted.");
        }
        // The cast needs an Activity context, and stillShot puts MaterialCamera in photo mode.
        new MaterialCamera((Activity) context)
                .stillShot()
                .labelConfirm(R.string.mcam_use_stillshot)
                .saveDir(saveFolder)
                .start(CAMERA_RQ);
    }

    /**
     * 获取视频截屏
     *
     * @param timeMs 截取的时间
     */
    public static Bitmap getVideoFrame(long timeMs,String url) {
        // Returns null when the source cannot be set or no frame is extracted; errors are logged,
        // not thrown.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            // 类似与：retriever.getFrameAtIndex(index);
            bitmap = retriever.getFrameAtTime(timeMs);// 0可以获取第一帧。根据需求截屏
        } catch (Exception e) {
            Logger.error(e.getMessage(),e);
        } finally {
            // release is always attempted, and its own failure is only logged, so the bitmap (or
            // null) is still returned.
            try {
                retriever.release();
            } catch (Exception e) {
                Logger.error(e.getMessage(),e);
            }
        }
        return bitmap;
    }
}
