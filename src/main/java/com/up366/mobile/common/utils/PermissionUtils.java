/*
 * Runs runtime permission checks for screens that extend BaseActivity and reports the outcome to
 * an ICallbackCodeInfo: 0 with "Granted", or -1 with a reason. Only one request is held at a time,
 * in static fields. checkPermission stores the request and asks the system only after the user
 * taps through an explanation dialog. The activity must forward onRequestPermissionsResult and
 * onResume here. A denial leads to a dialog that opens the settings pages, and each later resume
 * rechecks without asking again, until everything passes or the user cancels. Before API 23
 * permissions are probed directly, audio by trying to record. A separate index-based path serves
 * older screens through IPermissionsCallback.
 */
package com.up366.mobile.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.up366.asecengine.asecmgr.RecordFactory;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Used both for the system prompt and for launching the unknown-sources settings screen;
     * onRequestPermissionsResult ignores any other code.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 901;
    /**
     * These statics hold the single pending request, and a new checkPermission overwrites them.
     * onGranted and onDenied clear context, permissions and callback, but leave errorTips and
     * funName as they were.
     */
    private static Context context;
    private static String[] permissions;
    private static ICallbackCodeInfo callback;
    private static String[] errorTips;
    private static String funName;
    /**
     * The permission dialog currently shown, if any. Later steps retitle it in place instead of
     * opening a second one, and its dismiss listener sets this back to null.
     */
    private static AppDialog dialog;
    /**
     * True from the moment the explanation dialog is needed until a result with the main request
     * code arrives. While it is set, onResume starts no recheck.
     */
    private static boolean onWaitSystemPermissionDialog = false;

    /**
     * True from the moment the deferred check starts until the request is granted or denied;
     * onResume only rechecks while it is set.
     */
    public static boolean onRequestPermissions = false;

    /**
     * Throws at once on arrays of different lengths or a non-BaseActivity context. The check
     * itself is deferred to the main thread through postLazyTaskMain under the key
     * "checkPermissionTask" with delay 100, and only then are the statics overwritten.
     */
    public static void checkPermission(final Context context, final String[] errorTips, final String[] permissions, final String funName, final ICallbackCodeInfo callback) {
        if (errorTips.length != permissions.length)
            throw new IllegalStateException("errorTips.length != permissions.length");
        if ((context instanceof BaseActivity) == false) {
            throw new IllegalStateException("context 需要继承 BaseActivity!");
        }
        TaskUtils.postLazyTaskMain("checkPermissionTask", 100, () -> {
            onRequestPermissions = true;
            PermissionUtils.context = context;
            PermissionUtils.errorTips = errorTips;
            PermissionUtils.funName = funName;
            PermissionUtils.permissions = permissions;
            PermissionUtils.callback = callback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Stops at the first permission that fails; onGranted runs only when every entry
                // passes.
                boolean granted = true;
                for (String permission : permissions) {
                    boolean result = false;
                    // 检测权限
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    }
                    // 安装权限在 api 26 及以上需另行检测
                    if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                        // On API 26 and up, the install permission counts when either the
                        // self-check or canRequestPackageInstalls is true; below 26 it always
                        // counts as granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            result |= context.getPackageManager().canRequestPackageInstalls();
                        } else {
                            result = true;
                        }
                    }
                    if (!result) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    onGranted();
                    return;
                }
                // Set before the dialog check, so onResume also waits when a dialog is already up;
                // in that case the visible dialog is kept unchanged and this call returns.
                onWaitSystemPermissionDialog = true;
                if (dialog != null)
                    return;
                // The system prompt is raised only when the user taps the single button. The
                // dialog has its close button hidden and cannot be cancelled, so the user's only
                // way on is through the prompt.
                dialog = AppDialog.create(context)
                        .title("权限申请")
                        .message("示例应用“" + funName + "”功能需要您的访问" + StringUtils.join(errorTips, ",") + "才能正常使用")
                        .btnOne("下一步", v -> ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_PERMISSIONS_REQUEST_CODE))
                        .setBtnCloseVisibility(View.INVISIBLE)
                        .setCancelable(false)
                        .setOnDissmissListener(dialog -> PermissionUtils.dialog = null)
                        .show();
            } else { // 版本过低采用这种检测方式
                // Below API 23 the probing runs on a background task, and its result arrives
                // through onRequestLowerVersionPermissionsResult.
                checkLowerVersionPermissions(permissions);
            }
        });
    }

    /**
     * Recheck run from onResume. It uses the same test as checkPermission but never opens the
     * system prompt. The index i of the first failing permission picks the text. For example, with
     * record and storage requested and only storage missing, i is 1 and both title and message
     * name errorTips[1].
     */
    private static void checkPermissionNoRequest(final Context context, final String[] errorTips, final String[] permissions, final ICallbackCodeInfo callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = true;
            int[] grantResults = new int[permissions.length];
            int i = 0;
            for (; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean result = false;
                // Entries after the first failure are never filled in, because the loop breaks
                // there.
                grantResults[i] = ContextCompat.checkSelfPermission(context, permission); //确保获取最新状态
                // 检测权限
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
                // 安装权限在 api 26 及以上需另行检测
                if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        result |= context.getPackageManager().canRequestPackageInstalls();
                    } else {
                        result = true;
                    }
                }
                if (!result) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                onGranted();
                return;
            }
            int finalI = i;
            String title = getTitleString(errorTips, "失败", finalI);
            String message = getMessageString(finalI, errorTips, "才能正常使用，请点击“去授权”并设置", "为允许。");
            // An existing dialog only gets new text; its buttons keep the index they captured when
            // it was built.
            if (PermissionUtils.dialog != null) {
                PermissionUtils.dialog.title(title);
                PermissionUtils.dialog.message(message);
                return;
            }
            PermissionUtils.dialog = AppDialog.create(context)
                    .title(title)
                    .setCancelable(false)
                    .message(message)
                    .setOnDissmissListener(dialog -> {
                        PermissionUtils.dialog = null;
                    })
                    .btnClose(v -> onDenied(getTitleString(errorTips, "失败！", finalI)))
                    .right("去授权", v -> {
                        // A denied install permission on API 26 and up opens the unknown-sources
                        // settings screen; any other case opens the app's details page. When the
                        // user comes back and the activity forwards onResume, the check runs
                        // again.
                        final int index = finalI;
                        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permissions[index])
                                && grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQUEST_PERMISSIONS_REQUEST_CODE);
                            }
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            ((Activity) context).startActivityForResult(intent, 1024);
                        }
                    })
                    .left("取消", v -> {
                        // Cancel and close both end the request with -1 and the failure title as
                        // the reason.
                        onDenied(getTitleString(errorTips, "失败！", finalI));
                    })
                    .show();
        } else { // 版本过低采用这种检测方式
            checkLowerVersionPermissions(permissions);
        }
    }

    /**
     * Only RECORD_AUDIO is actually probed; camera and every other permission are taken as
     * granted. The probe runs off the main thread because it opens the recorder.
     */
    private static void checkLowerVersionPermissions(String[] permissions) {
        TaskUtils.postGlobalTask(() -> {
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                final String permission = permissions[i];
                if (Manifest.permission.CAMERA.equals(permission)) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) { // 检测录音方式
                    grantResults[i] = checkRecordPermissions();
                } else {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
            }
            // 检测结果交给主线程处理
            TaskUtils.postMainTask(() -> onRequestLowerVersionPermissionsResult(REQUEST_PERMISSIONS_REQUEST_CODE, permissions, grantResults));
        });
    }

    /**
     * Calls the callback before clearing the statics, so it must only run while a request is
     * pending and callback is non-null. Dismissing the dialog also fires its listener, which nulls
     * the same field.
     */
    private static void onGranted() {
        onRequestPermissions = false;
        callback.onResult(0, "Granted");
        callback = null;
        context = null;
        permissions = null;
        if (PermissionUtils.dialog != null) {
            PermissionUtils.dialog.dismiss();
            PermissionUtils.dialog = null;
        }
    }

    /**
     * Unlike onGranted, it tolerates a callback that is already cleared, so a late tap after the
     * request has ended only tidies up.
     */
    private static void onDenied(String info) {
        onRequestPermissions = false;
        if (callback != null) {
            callback.onResult(-1, info);
            callback = null;
        }
        context = null;
        permissions = null;
        if (PermissionUtils.dialog != null) {
            PermissionUtils.dialog.dismiss();
            PermissionUtils.dialog = null;
        }
    }

    /**
     * Returns early on a different request code, on results arriving after the request was
     * cleared, and on empty arrays, which the platform sends when the prompt is interrupted.
     * onWaitSystemPermissionDialog is cleared before those checks, so onResume can recheck again.
     */
    public static void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS_REQUEST_CODE)
            return;
        onWaitSystemPermissionDialog = false;
        if (PermissionUtils.context == null)
            return;
        if (permissions.length == 0) {
            return;
        }
        if (grantResults.length == 0) {
            return;
        }
        // 检查是否授权成功，如果失败要给用户提示，通过 settings 重新开启权限
        boolean denied = false;
        int i = 0;
        // Finds the first denied entry. For example, with results GRANTED then DENIED, i is 1 and
        // the dialog names errorTips[1]. This works because the system returns results in the
        // order of the array that was requested.
        for (; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                denied = true;
                break;
            }
        }
        if (!denied) {
            onGranted();
            return;
        }
        int finalI = i;
        String title = getTitleString(errorTips, "失败", finalI);
        String message = getMessageString(finalI, errorTips, "才能正常使用，请点击“去授权”并设置", "为允许。");
        if (PermissionUtils.dialog != null) {
            PermissionUtils.dialog.title(title);
            PermissionUtils.dialog.message(message);
            return;
        }
        PermissionUtils.dialog = AppDialog.create(context)
                .title(title)
                .setCancelable(false)
                .message(message)
                .setOnDissmissListener(dialog -> {
                    PermissionUtils.dialog = null;
                })
                .btnClose(v -> onDenied(getTitleString(errorTips, "失败！", finalI)))
                .right("去授权", v -> {
                    final int index = finalI;
                    // Here permissions and grantResults are the arrays the system passed in, not
                    // the stored fields.
                    if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permissions[index])
                            && grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        ((Activity) context).startActivityForResult(intent, 1024);
                    }
                })
                .left("取消", v -> {
                    onDenied(getTitleString(errorTips, "失败！", finalI));
                })
                .show();
    }

    /**
     * The request code always matches here, because checkLowerVersionPermissions passes the main
     * code itself.
     */
    private static void onRequestLowerVersionPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS_REQUEST_CODE)
            return;
        int i = 0;
        boolean denied = false;
        for (; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                denied = true;
                break;
            }
        }
        if (!denied) {
            onGranted();
            return;
        }
        int finalI = i;
        String title = getTitleString(errorTips, "失败", finalI);
        String message = getMessageString(finalI, errorTips, "才能正常使用，请打开手机的权限管理应用，并设置", "为允许，然后再点击“确定”按钮重试。");
        if (PermissionUtils.dialog != null) {
            PermissionUtils.dialog.title(title);
            PermissionUtils.dialog.message(message);
            return;
        }
        // Pressing confirm calls checkPermission again with the stored values, so after changing
        // permissions elsewhere the user can retry the probe without leaving the screen.
        PermissionUtils.dialog = AppDialog.create(context)
                .title(title)
                .setCancelable(false)
                .message(message)
                .setOnDissmissListener(dialog -> {
                    PermissionUtils.dialog = null;
                })
                .btnClose(v -> onDenied(getTitleString(errorTips, "失败！", finalI)))
                .right("确定", v -> checkPermission(context, errorTips, permissions, funName, callback))
                .left("取消", v -> {
                    onDenied(getTitleString(errorTips, "失败！", finalI));
                })
                .show();
    }

    @NonNull
    private static String getTitleString(String[] errorTips, String strDesc, int finalI) {
        // finalI must be a valid index into errorTips. That holds because checkPermission requires
        // errorTips and permissions to have the same length, and finalI always points at a failed
        // permission.
        return "获取" + errorTips[finalI] + strDesc;
    }

    @NonNull
    private static String getMessageString(int finalI, String[] errorTips, String strDesc, String strTail) {
        // The tip appears twice, once in what the feature needs and once in what to set to
        // allowed.
        return "示例应用“" + funName + "”功能需要" + errorTips[finalI] + strDesc + errorTips[finalI] + strTail;
    }

    private static int checkRecordPermissions() {
        // If SpeechRecordHelper finished recording less than 3000 ms ago by elapsedRealtime, the
        // permission is taken as granted without opening the recorder again.
        if (SystemClock.elapsedRealtime() - SpeechRecordHelper.endRecordTime < 3000) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // Stays -3 when RecordFactory returns no recorder or when startRecording or read throws;
        // otherwise it takes the value read returns.
        int minSize = -3;
        try {
            AudioRecord audioRecord = RecordFactory.create();
            if (audioRecord != null) {
                audioRecord.startRecording();
                byte[] buffer = new byte[1024];
                minSize = audioRecord.read(buffer, 0, buffer.length);
                audioRecord.stop();
            }
        } catch (Exception e) {
            try {
                // After a failure the recorder factory is torn down, and any error from that is
                // ignored.
                RecordFactory.destory();
            } catch (Exception e1) {
            }
        }
        // 未能读到录音数据时视为没有录音权限
        if (minSize == -3) {
            OpLog.report("checkRecordPermissions-DENIED", "PERMISSION_DENIED");
            return PackageManager.PERMISSION_DENIED;
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    public static void onResume() { // 触发重新二次检测
        // The activity's onResume must call this. It does nothing while the system prompt is
        // pending or no request is active; otherwise it schedules a recheck that never prompts.
        if (onWaitSystemPermissionDialog)
            return;
        if (!onRequestPermissions)
            return;
        TaskUtils.postLazyTaskMain("onResumeCheckPermission", 100, () -> {
            if (!onRequestPermissions) //在上面的任务前被之前的逻辑变为false,不再继续执行
                return;
            checkPermissionNoRequest(context, errorTips, permissions, callback);
        });
    }

    public static void checkInstallPermission(Context context, String funName, ICallbackCodeInfo callback) {
        // Adds REQUEST_INSTALL_PACKAGES on API 23 and up; below that, only storage is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkPermission(context, new String[]{"存储权限", "安装app权限"}, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, funName, callback);
        } else {
            PermissionUtils.checkPermission(context, new String[]{"存储权限"}, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, funName, callback);
        }
    }

    public static void checkStoragePermission(Context context, String funName, ICallbackCodeInfo callback) {
        checkPermission(context, new String[]{"存储空间权限"}, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, funName, callback);
    }

    public static void checkRecordPermission(Context context, String funName, ICallbackCodeInfo callback) {
        checkPermission(context, new String[]{"录音权限", "存储空间权限"},
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, funName, callback);
    }

    public static void checkReadPhoneStatePermission(Context context, String funName, ICallbackCodeInfo callback) {
        checkPermission(context, new String[]{"读取电话状态权限"}, new String[]{Manifest.permission.READ_PHONE_STATE}, funName, callback);
    }

    /**
     * Answers at once and never prompts; below API 23 it always returns true.
     */
    public static boolean checkReadPhoneStatePermissionSync(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkCameraPermission(Context context, String funName, ICallbackCodeInfo callback) {
        checkPermission(context, new String[]{"相机权限"}, new String[]{Manifest.permission.CAMERA}, funName, callback);
    }

    /**
     * The older screens' request: permisionIndexCount picks what is asked (1 camera, 2 and 3
     * storage, 5 recording, 6 camera and recording, 11 camera, recording and storage) and the
     * callback gets that index back once it is granted.
     */
    public static int permisionIndexCount = 0;
    /**
     * A separate request code keeps these results apart from checkPermission's. The three fields
     * below hold the single pending index request.
     */
    private static final int REQUEST_INDEX_PERMISSIONS_CODE = 902;
    private static IPermissionsCallback indexCallback;
    private static int requestedIndex;
    private static boolean indexNotRetry;

    /**
     * The index is read from permisionIndexCount at call time, so callers must set that field
     * first.
     */
    public static void requestToUserPermission(Context context, IPermissionsCallback callback) {
        requestIndexPermission(context, callback, false);
    }

    /**
     * As requestToUserPermission, but a refusal is answered with -1 instead of a toast.
     */
    public static void requestPermissionForNotRetry(Activity activity, IPermissionsCallback callback) {
        requestIndexPermission(activity, callback, true);
    }

    private static void requestIndexPermission(Context context, IPermissionsCallback callback, boolean notRetry) {
        // Only permissions not yet granted are requested. A context that is not an Activity cannot
        // prompt: a notRetry caller gets -1 and any other caller gets no callback at all.
        int index = permisionIndexCount;
        String[] wanted = permissionsOfIndex(index);
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(index);
        } else if (context instanceof Activity) {
            indexCallback = callback;
            requestedIndex = index;
            indexNotRetry = notRetry;
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_INDEX_PERMISSIONS_CODE);
        } else if (notRetry) {
            callback.onResult(-1);
        }
    }

    /**
     * Any index not listed, such as 2 or 3, asks for storage only.
     */
    private static String[] permissionsOfIndex(int index) {
        switch (index) {
            case 1:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 5:
                return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 6:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            case 11:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * The older screens pass their permission results here.
     */
    public static void onIndexPermissionsResult(int requestCode, int[] grantResults) {
        // A result with no pending index callback, such as a second delivery, is dropped.
        if (requestCode != REQUEST_INDEX_PERMISSIONS_CODE || indexCallback == null || grantResults.length == 0) {
            return;
        }
        // The callback is cleared before answering, so each request is answered at most once. The
        // first entry that is not granted ends the loop; for example, results GRANTED then DENIED
        // give -1 or the toast.
        IPermissionsCallback callback = indexCallback;
        indexCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (indexNotRetry) {
                    callback.onResult(-1);
                } else {
                    ToastUtils.showToastMessage("未获得所需权限，请在设置中允许后重试。");
                }
                return;
            }
        }
        // Everything granted: the callback gets the index captured at request time, even if
        // permisionIndexCount has changed since.
        callback.onResult(requestedIndex);
    }
}
