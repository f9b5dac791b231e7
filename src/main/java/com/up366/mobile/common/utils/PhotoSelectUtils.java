/*
 * Shows a two-item action sheet for camera or album, checks the matching runtime permission, then
 * sets the shared media builder's zoom option and jumps to the camera or album screen. Position 0
 * is the camera; any other position takes the album path.
 */
package com.up366.mobile.common.utils;

import android.content.Context;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.up366.multimedia.util.MediaHelper;
import com.up366.multimedia.util.SkipUtil;

public class PhotoSelectUtils {
    //拍照、相册选择功能封装
    public static void showPictureDialog(Context context, String funName, boolean isGridView,
                                         boolean takePhotoZoom, boolean selectPhotoZoom) {
        ActionSheetDialog dialog = new ActionSheetDialog(context, new String[]{"拍照", "相册选取"}, null);
        dialog.title("添加照片").titleTextSize_SP(13f);
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            // The sheet is dismissed right after the permission check is issued, without waiting
            // for its result; the jump happens only when the callback reports code 0, and any
            // other code does nothing.
            if (position == 0) {
                PermissionUtils.checkCameraPermission(context, funName, (code, info) -> {
                    if (code == 0) {
                        // The zoom flag is set on the shared MediaHelper builder just before
                        // navigating, so it applies to the screen opened next.
                        MediaHelper.getInstance().getBuilder().setTakePhotoSupportZoom(takePhotoZoom);
                        SkipUtil.toTakePhoto();
                    }
                });
                dialog.dismiss();
            } else {
                PermissionUtils.checkStoragePermission(context, funName, (code, info) -> {
                    if (code == 0) {
                        MediaHelper.getInstance().getBuilder().setSelectPictureSupportZoom(selectPhotoZoom);
                        // A grid view uses the no-argument toAlbum; otherwise the literal
                        // "curViewId" is passed.
                        if (isGridView) {
                            SkipUtil.toAlbum();
                        } else {
                            SkipUtil.toAlbum("curViewId");
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
