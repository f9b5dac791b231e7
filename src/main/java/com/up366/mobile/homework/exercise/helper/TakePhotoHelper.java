/*
 * Lets the user capture or pick images, and in one mode record a video, and turns the choice into
 * a file path, a JavaScript call string for homework answers, or an entry in the shared
 * Bimp.tempSelectBitmap list. A getPhoto overload stores the mode, image limit, output location
 * and callback in fields, then shows an action sheet. A tapped item sets a permission index and
 * requests permissions, and permissionsCallback then starts the camera, a gallery picker, the
 * in-app album or the video recorder. The host Activity must forward its results to
 * onActivityResult, which sends camera or gallery images through a crop step and reports the
 * cropped file, or adds items to the selection list. The path and mode fields are shared by all
 * these steps, so a new pick started before the last result arrives overwrites them.
 */
package com.up366.mobile.homework.exercise.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.FileUtilsHelper;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.AttachmentUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.flipbook.logic.speech.video.VideoUtil;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.course.detail.addimg.activity.AlbumActivity;
import com.up366.mobile.course.detail.addimg.util.Bimp;
import com.up366.mobile.course.detail.addimg.util.ImageItem;
import com.up366.mobile.course.detail.addimg.util.VideoRecordUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

public class TakePhotoHelper {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; TAKEPHOTO,
     * GETLOCALPHOTO and TAKE_PICTURE also serve as selectType values.
     */
    private static final int GETLOCALPHOTO = 200;
    private static final int TAKEPHOTO = 100;
    private static final int PHOTO_REQUEST_CUT = 300;
    public static final int TAKE_PICTURE = 400;
    /**
     * Modes kept in fromType: HW and USER_PHOTO go through cropping and a single-file callback,
     * PIC and PIC_VIDEO add items to Bimp.tempSelectBitmap, and PIC_VIDEO also offers video
     * recording.
     */
    public static final int PHOTO_TYPE_HW     = 1;
    public static final int PHOTO_FLAGE_NUM_ACTQUE = 0;  //主观题
    public static final int PHOTO_FLAGE_NUM_FEEDBACK = 1;  //问题反馈
    public static final int PHOTO_FLAGE_NUM_USER_PHOTO = 2;  //用户头像
    public static final int PHOTO_TYPE_PIC    = 2;
    public static final int PHOTO_TYPE_PIC_VIDEO    = 3;  // pic + video 3
    public static final int PHOTO_TYPE_USER_PHOTO       = 0;  // 用户头像

    private final Activity context;
    private int fromType; // PHOTO_TYPE_*
    /**
     * Also sets the cap on Bimp.tempSelectBitmap in onActivityResult, 3 when it is 1 and 9
     * otherwise, and is passed to AlbumActivity as the flag extra.
     */
    private int flagNum;//显示几张图片
    /**
     * Prefix for cropped output files: a random UUID and .jpg are appended to it for each photo.
     */
    private String outDir;
    private CommonCallBack<String> callBack;
    /**
     * Crop input and output: the source is the camera's temporary file or the resolved gallery
     * path, and the destination is built from outDir; the File fields mirror these paths for
     * onActivityResult.
     */
    private String photoCachePath;
    private String photoOutPath;
    private File cachePicFile;
    private File picOutFile;

    public TakePhotoHelper(final Activity context) {
        this.context = context;
    }

    /**
     * Homework mode with one image; the caller supplies both the output prefix and the callback.
     */
    public void getPhoto(String outDir, final CommonCallBack<String> callBack) {
        getPhoto(PHOTO_TYPE_HW, 1, outDir , callBack);
    }

    /**
     * The capture path the user chose, as one of the request codes; onActivityResult uses it to
     * delete the camera's temporary file after cropping and to route recorder results.
     */
    private int selectType;

    /**
     * These shorter overloads set outDir to a new .jpg path in the image cache before delegating;
     * the one-argument and fromType/flagNum forms pass no callback, and the callback form fixes
     * flagNum at 2.
     */
    public void getPhoto(int fromType) {
        outDir = FileHelper.getImgCacheDir() + UUID.randomUUID().toString() + ".jpg";
        getPhoto(fromType, 1, outDir, null);
    }

    public void getPhoto(int fromType, final CommonCallBack<String> callBack) {
        outDir = FileHelper.getImgCacheDir() + UUID.randomUUID().toString() + ".jpg";
        getPhoto(fromType, 2, outDir, callBack);
    }

    public void getPhoto(int fromType, int flagNum) {
        outDir = FileHelper.getImgCacheDir() + UUID.randomUUID().toString() + ".jpg";
        getPhoto(fromType, flagNum, outDir, null);
    }

    /**
     * Stores every setting in fields that the dialog, permission and result handlers read later;
     * PIC_VIDEO goes through the video-aware check, and every other mode shows the two-item sheet.
     */
    public void getPhoto(int fromType, int flagNum, String outDir, final CommonCallBack<String> callBack) {
        this.fromType = fromType;
        this.flagNum = flagNum;
        this.outDir = outDir;
        this.callBack = callBack;
        if (this.fromType != PHOTO_TYPE_PIC_VIDEO) {
            initSheetDialog();
        } else {
            addImgSheetDialog();
        }
    }

    /**
     * With items already selected, the photo-only sheet is shown only when no recording exists at
     * the path AttachmentUtils.replaceExtMp4 derives from the first item; if one exists, a toast
     * says only one video can be recorded and no sheet opens. With nothing selected yet, the sheet
     * is picked by the channel check below.
     */
    private void addImgSheetDialog() {
        if(Bimp.tempSelectBitmap.size() != 0) {
            String path = Bimp.tempSelectBitmap.get(0).getImagePath();
            String recordPath = AttachmentUtils.replaceExtMp4(path);
            if (!FileUtils.isFileExists(recordPath)) {
                initSheetDialog();
            } else {
                ToastUtils.showToastMessage("只能录制一个视频");
            }
        } else {
            // 按渠道决定是否提供录视频选项
            if("UP366-PAD".equals("UP366-MOBILE")) {
                initSheetDialog();
            } else {
                initSheetVideoDialog();
            }
        }
    }

    /**
     * Two options, camera or album. Each sets selectType and the permission index and then
     * requests permissions; the actual intent is started later from permissionsCallback, not here.
     */
    public void initSheetDialog() {
        final String[] stringItems = {"拍照", "相册选取"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Homework and avatar shots are cropped (TAKEPHOTO); shots in other modes
                        // go straight into the selection list (TAKE_PICTURE).
                        selectType = (fromType == PHOTO_TYPE_HW || fromType == PHOTO_TYPE_USER_PHOTO) ? TAKEPHOTO : TAKE_PICTURE;
                        // The index is written to the static PermissionUtils field before the
                        // request; permissionsCallback switches on 1, 2 and 11.
                        PermissionUtils.permisionIndexCount = 1;
                        PermissionUtils.requestToUserPermission(context, permissionsCallback);
                        break;
                    case 1:
                        selectType = GETLOCALPHOTO;
                        PermissionUtils.permisionIndexCount = 2;
                        PermissionUtils.requestToUserPermission(context, permissionsCallback);
                        break;
                }
                // The sheet is dismissed after any tap, including a position with no case.
                dialog.dismiss();
            }
        });
    }
    /**
     * Three-option variant: position 1 maps to permission index 11 for video recording, and the
     * album moves to position 2.
     */
    public void initSheetVideoDialog() {
        final String[] stringItems = {"拍照", "录视频", "相册选取"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        selectType = (fromType == PHOTO_TYPE_HW || fromType == PHOTO_TYPE_USER_PHOTO) ? TAKEPHOTO : TAKE_PICTURE;
                        PermissionUtils.permisionIndexCount = 1;
                        PermissionUtils.requestToUserPermission(context, permissionsCallback);
                        break;
                    case 1:
                        PermissionUtils.permisionIndexCount = 11;
                        PermissionUtils.requestToUserPermission(context, permissionsCallback);
                        break;
                    case 2:
                          PermissionUtils.permisionIndexCount = 2;
                          PermissionUtils.requestToUserPermission(context, permissionsCallback);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The camera writes to a fresh file in the image cache, and the crop output is planned as
     * outDir plus a new UUID name. The request code follows the same rule as selectType, so the
     * result reaches either the crop branch or the list branch.
     */
    private void takePictureToPhoto() {
        photoCachePath = FileHelper.getImgCacheDir() + UUID.randomUUID().toString() + ".jpg";
        photoOutPath = outDir + UUID.randomUUID().toString() + ".jpg";
        cachePicFile = new File(photoCachePath);
        picOutFile = new File(photoOutPath);
        //确保目录存在
        FileUtilsHelper.mkdirParentDir(picOutFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With EXTRA_OUTPUT set, the camera app writes the shot to this URI instead of returning
        // the image in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(context, cachePicFile));
        try {
            // If no activity resolves the capture intent, VideoRecordUtil.startCamera is launched
            // instead.
            if(isIntentAvailable(context, intent)) {
                context.startActivityForResult(intent, fromType == PHOTO_TYPE_HW || fromType == PHOTO_TYPE_USER_PHOTO ? TAKEPHOTO : TAKE_PICTURE);
            } else {
                VideoRecordUtil.startCamera(context);
            }
        } catch (Exception e) {
            // Clearing cachePicFile makes a later TAKEPHOTO result skip cropping; the callback
            // gets code -1 with a message.
            cachePicFile = null;
            Logger.error("start IMAGE_CAPTURE error ...", e);
            callBack.onResult(-1, "照相机不可用...");
        }
    }

    //获取本地图片
    private void getLocalPicToPhoto() {
        // Opens a chooser for any app that can supply an image; the result returns under
        // GETLOCALPHOTO with the chosen item's URI in getData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivityForResult(intent, GETLOCALPHOTO);
        } catch (Exception e) {
            Logger.error("start IMAGE_CAPTURE error ...", e);
            callBack.onResult(-1, "相册选取不可用...");
        }
    }
    /**
     * 把Uri里面的Bitmap取出来，并裁剪输出到文件
     */
    private void startPhotoZoom(Uri uri) {
        // Homework uses a 3:4 crop box scaled to 768x900, and every other mode a 1:1 box at
        // 200x200. Because return-data is false and EXTRA_OUTPUT is picOutFile, onActivityResult
        // reads the cropped file under PHOTO_REQUEST_CUT rather than getting a bitmap back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (fromType == PHOTO_TYPE_HW) {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 4);
            intent.putExtra("outputX", 768);
            intent.putExtra("outputY", 900);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picOutFile));
        intent.putExtra("return-data", false);          //设置为不返回数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Without a crop app, the source is downscaled into photoOutPath on a background task at
        // quality 80, and the callback is invoked with that path on the main thread. No
        // PHOTO_REQUEST_CUT result follows, so the callback gets the plain path in every mode.
        if (isIntentAvailable(context, intent)) {
            context.startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } else {
            final int width = fromType == PHOTO_TYPE_HW ? 1000 : 200;
            // Width and height limits are equal, for example 1000 by 1000 for homework and 200 by
            // 200 otherwise.
            final int maxHeight = width;
            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    BitmapUtil.compressBitmap(photoOutPath, photoCachePath, width, maxHeight, 80);
                    TaskUtils.postMainTask(new Task() {
                        @Override
                        public void run() throws Exception {
                            callBack.onResult(0, photoOutPath);
                        }
                    });
                }
            });
        }
    }

    /**
     * Synchronous: writes a copy of srcPath, limited to 1000 by 1000 at quality 80, to a new cache
     * file and returns its path, doing the disk and bitmap work on the calling thread.
     */
    public String compressBitmap(String srcPath){
            String outPath = FileHelper.getImgCacheDir() + UUID.randomUUID().toString() + ".jpg";
            BitmapUtil.compressBitmap(outPath, srcPath, 1000, 1000, 80);
            return outPath;
    }
    /**
     * 判断是否有可处理该 Intent 的 Activity
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        // Querying first lets callers choose a fallback instead of startActivityForResult throwing
        // ActivityNotFoundException when nothing can handle the intent.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    /**
     * Receives the permission index and starts the matching action: 1 the camera, 2 the gallery
     * picker for homework and avatar modes or the in-app AlbumActivity for the others, and 11 the
     * video recorder.
     */
    private IPermissionsCallback permissionsCallback =  new IPermissionsCallback(){

        @Override
        public void onResult(int permissionIndexCount) {
            switch (permissionIndexCount){
                case 1:
                    takePictureToPhoto();
                    break;
                case 2:
                    if (fromType == TakePhotoHelper.PHOTO_TYPE_HW || fromType == TakePhotoHelper.PHOTO_TYPE_USER_PHOTO) {
                        getLocalPicToPhoto();
                    } else {
                        //使用应用内相册
                        Intent intent = new Intent(context, AlbumActivity.class);
                        intent.putExtra("flag",flagNum);
                        // Started with startActivity, not startActivityForResult, so album picks
                        // do not come back through onActivityResult here.
                        context.startActivity(intent);
                    }
                    break;
                case 11:
                    VideoRecordUtil.startRecorder(context);
                    break;
            }
        }
    };

    /**
     * Must be called from the host Activity's own onActivityResult. Any result other than
     * RESULT_OK is ignored, so a cancelled camera or crop screen leaves the fields as they were.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKEPHOTO:
                     // Null after a failed camera launch; cropping is then skipped and nothing is
                     // reported.
                     if (cachePicFile != null) {
                        startPhotoZoom(FileUtils.getUriForFile(context, cachePicFile));
                    }
                    break;
                case GETLOCALPHOTO: {
                    Uri uri = intent.getData();
                    if (uri == null) {
                        Logger.error("start IMAGE_CAPTURE error ...");
                        callBack.onResult(-1, "选取失败...");
                    } else {
                        ContentResolver resolver = context.getContentResolver();
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = resolver.query(uri, proj, null, null, null);
                        // On SDK 19 and above, a picker URI path such as /document/image:42
                        // carries the image id after the colon; id 42 is then looked up by _ID in
                        // the external images table to get the file path.
                        if (Build.VERSION.SDK_INT>18) {//从 Uri 路径中取出图片 id 再到媒体库查询
                            photoCachePath = uri.getPath();
                            if(!TextUtils.isEmpty(photoCachePath) && photoCachePath.contains(":")){
                                String imgIndex = photoCachePath.split(":")[1];
                                if (cursor != null) {
                                    cursor.close();
                                }
                                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Images.Media._ID + "=?", new String[]{imgIndex}, null);
                            }
                        }
                        // If no row is found, photoCachePath keeps its earlier value, for example
                        // the raw URI path set above on newer SDKs.
                        if (cursor != null && cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            photoCachePath = cursor.getString(column_index);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // The crop output gets a fresh name under outDir, as in the camera path.
                        photoOutPath = outDir + UUID.randomUUID().toString() + ".jpg";
                        cachePicFile = new File(photoCachePath);
                        picOutFile = new File(photoOutPath);
                        //确保目录存在
                        FileUtilsHelper.mkdirParentDir(picOutFile);
                        if (cachePicFile != null) {
                            startPhotoZoom(FileUtils.getUriForFile(context, cachePicFile));

                        }
                    }
                }
                    break;
                case PHOTO_REQUEST_CUT: {
                    // picOutFile is the crop destination set before cropping began, either by
                    // takePictureToPhoto or by the gallery branch.
                    final String ansValue = picOutFile.getAbsolutePath();
                    if (fromType == TakePhotoHelper.PHOTO_TYPE_HW) {
                        // 图片上传相关
                        String url = AliFileMgr.getDownloadUrlByFilePath(ansValue);
                        String objectId = AliFileMgr.getObjectKey(ansValue, null);
                        ContextMgr.getService(ISpeechMgr.class).saveData(MD5.md5(url), ansValue + ";" + objectId);
                        // MessageFormat inserts string arguments literally, so the result keeps
                        // {0} and {1} wrapped in doubled apostrophes, and the size uses pattern #
                        // without grouping. For a 123456-byte file the call reads
                        // getPicture(''{0}'', ''{1}'', ''…'', 123456), with the URL in the third
                        // slot.
                        String jsMethodTempl = "getPicture({0}, {1}, {2}, {3,number,#})";
                        String jsMethod = MessageFormat.format(jsMethodTempl, "''{0}''", "''{1}''", "''" + url + "''", picOutFile.length());
                        callBack.onResult(0, jsMethod);
                    } else {
                        callBack.onResult(0, ansValue);
                    }
                    // Only the camera's temporary shot is deleted; a gallery source is the user's
                    // own file and is kept.
                    if (selectType == TAKEPHOTO) { // 拍照
                        FileUtils.deleteFile(cachePicFile);
                    }
                    break;
                }
                case TAKE_PICTURE: {
                    // 通知媒体库扫描相机目录
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan covers the system camera folder as a whole, not the shot's own
                    // file.
                    scanIntent.setData(Uri.fromFile(new File(FileUtils.getSystemCameraPath())));
                    context.sendBroadcast(scanIntent);
                    //新建图片
                    if (Bimp.tempSelectBitmap.size() < (flagNum == 1 ? 3 : 9) && resultCode == Activity.RESULT_OK) {
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setImagePath(Uri.fromFile(cachePicFile).getPath());
                        Bimp.tempSelectBitmap.add(takePhoto);
                    }
                    break;
                }
                case VideoRecordUtil.CAMERA_RQ: {
                    // 录像返回
                    if (Bimp.tempSelectBitmap.size() < (flagNum == 1 ? 3 : 9)) {
                        String videoPath = intent.getDataString().substring(7);
                        // For an .mp4, the frame at time 0 is saved as a JPEG in the image cache
                        // under the video's base name (/sdcard/v.mp4 gives v.jpg), and that image
                        // path is added to the selection list.
                        if (videoPath.endsWith(".mp4")) {
                            Bitmap bMap =
                                    VideoUtil.getVideoFrame(0L, videoPath);
                            String name = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."));
                            String recordCachePath = FileHelper.getImgCacheDir() + name + ".jpg";
                            BitmapUtil.saveMyBitmap(recordCachePath, bMap);
                            ImageItem takePhoto = new ImageItem();
                            takePhoto.setImagePath(recordCachePath);
                            Bimp.tempSelectBitmap.add(takePhoto);
                        }  else if (selectType == TAKE_PICTURE) {
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.fromFile(new File(FileUtils.getSystemCameraPath())));
                            context.sendBroadcast(scanIntent);
                            ImageItem takePhoto = new ImageItem();
                            takePhoto.setImagePath(videoPath);
                            Bimp.tempSelectBitmap.add(takePhoto);
                        } else if (selectType == TAKEPHOTO) {
                            if ( null != videoPath)
                            startPhotoZoom(FileUtils.getUriForFile(context, new File(videoPath)));
                        }
                    } else {
                        // When the list is already at its cap nothing is added, and only an
                        // mcam_error extra, if present, is logged.
                        if (intent != null) {
                            Exception exception = (Exception) intent.getSerializableExtra("mcam_error");
                            if (exception != null) {
                                exception.printStackTrace();
                                Logger.debug("VideoRecordUtil.CAMERA_RQ " + exception.getMessage());
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
