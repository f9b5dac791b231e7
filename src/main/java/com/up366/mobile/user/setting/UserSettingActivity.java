/*
 * Runs the user settings screen: onCreate wires each row of the setting layout to its click or
 * switch handler, and onResume checks remote config to flag the about row with a red point.
 * Uploading oral test data shows a progress dialog and starts a background zip-and-share task,
 * whose packing, progress, success and failure come back as EventBus events that rewrite the
 * shared dialog field. Eye-protection switch changes pass through maskQueue so only one open or
 * close runs at a time, with handleMask and onFinished settling rapid toggles to the final state.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.up366.mobile.user.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import com.up366.common.ByteUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.compat.SpecialUserUtils;
import com.up366.mobile.common.compat.ZipFileInfo;
import com.up366.mobile.common.compat.ZipOralDataToShareCompat;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.dialog.BaseDialog;
import com.up366.mobile.common.dialog.DialogOkCancle;
import com.up366.mobile.common.dialog.DialogTip;
import com.up366.mobile.common.dialog.InterestSelectCourseDialog;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.CommonUploadLogEvent;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.MaskCancelEvent;
import com.up366.mobile.common.event.OralUploadLogEvent;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.mask.MaskHelper;
import com.up366.mobile.common.mask.MaskManager;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.BreakReminderUtils;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.SettingActivityLayoutBinding;
import com.up366.mobile.user.account.update.AccountUpdateActivity;
import com.up366.mobile.user.setting.clearcache.ClearCacheActivity;
import com.up366.qmui.util.QMUIDeviceHelper;

import java.util.ArrayDeque;
import java.util.Queue;

import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSettingActivity extends BaseActivity {

    private SettingActivityLayoutBinding binding;
    /**
     * Assigned only in showUploadDialog; the upload error path and the ZipFileInfo and
     * OralUploadLogEvent handlers dereference it, so they rely on an upload having been started on
     * this screen first.
     */
    private BaseDialog dialog;
    /**
     * Holds the requested eye-protection states: the head is the state currently being applied
     * (peeked, not removed, until onFinished), and the rest are toggles made while it runs.
     */
    private Queue<Boolean> maskQueue = new ArrayDeque<>();

    public static void startUserSettingActivity(Context context) {
        context.startActivity(new Intent(context, UserSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that the logout, upload and mask events below reach this screen while
        // it exists.
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.setting_activity_layout);
        binding.aboutUp366.setRightText(PackageUtils.getVersionName() + ".ce3f731版本");
        binding.selectClass.setTextRightMaxEms(6);
        ViewUtil.bindOnClickListener(binding.selectClass, v -> {
            new InterestSelectCourseDialog(this).show(InterestSelectCourseDialog.TYPE_FROM_SETTING,
                    (res, info, data) -> {
                        // A result of 0 means a class was chosen, so the row is reloaded before
                        // the confirmation dialog appears.
                        if (res == 0) {
                            updateSelectClass();
                            AppDialog.create(this).title("班级设置成功")
                                    .message("相关的班级数据将于下次练习时生效").btnOne("我知道了", v1 -> {
                            }).show();
                        }
                    });
        });
        updateSelectClass();

        ViewUtil.bindOnClickListener(binding.submitOralData, v -> {
            uploadOralTest();
        });
        // The upload row is shown only to oral testers; its right text reads "分享" only when
        // today's data has already been uploaded, and tapping that text copies today's data URL.
        binding.submitOralData.setVisibility(SpecialUserUtils.isOralTester() ? View.VISIBLE : View.GONE);
        binding.submitOralData.setRightText(ZipOralDataToShareCompat.isUploadTodayData() ? "分享" : "");
        binding.submitOralData.setRightTextColor(getResources().getColor(R.color.c1));
        binding.submitOralData.setRightTextClickListener(v -> {
            new ClipBoardHelper(this).copyTextToClipboard(ZipOralDataToShareCompat.getTodayDataUrl());
            ToastPopupUtil.show(v, "已复制到剪切板，可以到QQ或微信粘贴");
        });
        // Returning true consumes the long press so it does not also count as a click that would
        // start an upload.
        binding.submitOralData.setOnLongClickListener(v -> {
            deleteData();
            return true;
        });
        ViewUtil.bindOnClickListener(binding.accountSafe, v -> {
            // 我的_账号安全
            Up366AppMonitor.onEvent(CustomEvent.我的_账号安全);
            AccountUpdateActivity.openPage(this, AccountUpdateActivity.PAGE_UPDATE_HOME);
        });
        ViewUtil.bindOnClickListener(binding.aboutUp366, v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_设置_关于天学网);
            AboutUp366Activity.startAboutUp366Activity(this);
        });
        ViewUtil.bindOnClickListener(binding.settingLogoutBtn, s -> {
            // 我的_设置_退出登录
            Up366AppMonitor.onEvent(CustomEvent.我的_设置_退出登录);
            AppDialog.create(this).title("确定要退出登录吗？").left(getString(R.string.cancel), v -> {
            }).right(getString(R.string.confirm), v -> {
                // 我的_设置_退出登录_退出登录_确定
                Up366AppMonitor.onEvent(CustomEvent.我的_设置_退出登录_退出登录_确定);
                Auth.logout();
            }).show();
        });

        ViewUtil.bindOnClickListener(binding.clearCache, v -> {
            // 我的_设置_下载管理
            Up366AppMonitor.onEvent(CustomEvent.我的_设置_下载管理);
            ViewUtil.clickView(v);
            // 跳转前先检测存储权限
            PermissionUtils.checkPermission(this,
                    new String[]{"存储空间权限"},
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    "下载管理",
                    (res, code) -> {
                        // Only a result of 0 opens the download manager screen; any other result
                        // just logs.
                        if (res == 0) {
                            startActivity(new Intent(this, ClearCacheActivity.class));
                        } else {
                            Logger.error("screen error , don't have permission");
                        }
                    });
        });
        binding.pushMessageSwitch.setSwitchBtn(PushMessageHelper.getInst().getPushMessageState());
        binding.pushMessageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Flips the stored push setting only when the switch disagrees with it, so a change
            // event that matches the stored state cannot invert it.
            if (isChecked != PushMessageHelper.getInst().getPushMessageState()) {
                PushMessageHelper.getInst().switchPushMessageState();
            }
        });
        binding.pushMessageSwitch.setOnClickListener(v -> {
            binding.pushMessageSwitch.toggle();
        });
        // Hidden on tablets; on phones it opens the system app details page for this package, and
        // any exception there falls back to a tip asking the user to go there by hand.
        binding.settingNotificationManager.setVisibility(QMUIDeviceHelper.isTablet(this) ? View.GONE : View.VISIBLE);
        ViewUtil.bindOnClickListener(binding.settingNotificationManager, v -> {
            ViewUtil.clickView(v);
            try {
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                Logger.error("打开系统设置界面失败" + e.getMessage());
                DialogTip.showDialog("操作失败了，请到应用设置页手动设置");
            }
        });
        binding.settingMask.setSwitchBtn(MaskHelper.getInst().isHasOpenMask());
        // If eye protection was left on but the permission it needs is missing, the mask dialog is
        // shown at once.
        if (MaskHelper.getInst().isHasOpenMask() && !MaskHelper.getInst().hasPermission(this)) {
            MaskHelper.getInst().showMaskDialog();
        }
        ViewUtil.bindOnClickListener(binding.settingMask, v -> {
            // 我的_设置_护眼模式
            Up366AppMonitor.onEvent(CustomEvent.我的_设置_护眼模式);
            ViewUtil.clickView(v);
            MaskHelper.getInst().setHasOpenMask(!MaskHelper.getInst().isHasOpenMask());
            binding.settingMask.setSwitchBtn(MaskHelper.getInst().isHasOpenMask());
        });
        binding.settingMask.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 我的_设置_护眼模式
            Up366AppMonitor.onEvent(CustomEvent.我的_设置_护眼模式);
            // Example: toggling on, off, on quickly adds true, false, true; only the first call
            // reaches handleMask, and the later two wait because the queue size is already above
            // 1.
            this.maskQueue.add(isChecked);
            MaskHelper.getInst().setHasOpenMask(isChecked);
            if (maskQueue.size() > 1) {
                // 正在切换中，快速多次点击的状态先排队，等当前切换结束后处理
                Logger.info("mask not start, size >1 , " + maskQueue.size());
                return;
            }
            handleMask();
        });

        // Shows the stored study length converted to text by TimeUtilsApp.
        binding.settingStudyTime.setRightText(TimeUtilsApp.getTimeToStringInEnglish(BreakReminderUtils.getStudyLength()));

        binding.userProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", GB.get().getServerUrl("https://www.edu-portal.example/privacy/v5/license.html"));
            startActivity(intent);
        });

        binding.securityProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", GB.get().getServerUrl("https://www.edu-portal.example/privacy/v5/privacy.html"));
            startActivity(intent);
        });

        binding.babySecurityProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", GB.get().getServerUrl("https://www.edu-portal.example/privacy/v5/children-privacy.html"));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 最新版本比当前版本高时显示红点
        Auth.cur().config().fetchModelMap(AppConfigHelper.getInst().getAppModel(), 127, (resp, result) -> {
            if (result != null && result.getVersion() > 127) {
                binding.aboutUp366.setShowRedPoint(true);
            }
        });
    }

    /**
     * 处理护眼事件，异步处理，多次操作开关的时候避免问题
     */
    private synchronized void handleMask() {
        // Peeks rather than polls so the state being applied stays at the head and counts toward
        // the parity check in onFinished; an empty queue means nothing is pending.
        Boolean state = maskQueue.peek();
        if (state == null) {
            return;
        }
        if (state) {
            // Both managers call onFinished when done, which either applies one corrective switch
            // or clears the queue.
            MaskManager.getMgr().openMask(this, this::onFinished);
        } else {
            MaskManager.getMgr().closeMask(this, this::onFinished);
        }
    }

    /**
     * 一次护眼切换结束后，根据排队的操作决定是否还需要再切换
     */
    private void onFinished() {
        // 偶数次操作：最终状态与刚处理的相反，只保留最终状态继续处理
        if (maskQueue.size() % 2 == 0) {
            boolean lastValue = !maskQueue.remove();
            maskQueue.clear();
            maskQueue.add(lastValue);
        } else {
            // 奇数次操作：最终状态与刚处理的相同，无需再切换
            maskQueue.clear();
        }
        // After the odd case the queue is empty and handleMask returns; after the even case it
        // applies the single remaining state, and the next onFinished sees size 1 and clears.
        handleMask();
    }

    /**
     * 刷新选择的班级
     */
    private void updateSelectClass() {
        // Cleared first so a stale class name is not shown while the course list and cached choice
        // are loading.
        binding.selectClass.setRightText("");
        Auth.cur().course().loadCourseList((res, info, courseInfoList) ->
                Auth.cur().cache().load("InterestSelectCourseActivity-sel-course", CourseInfo.class, obj -> {
                    if (obj != null) {
                        // The cached choice is shown only if its course id is still in the freshly
                        // loaded course list, e.g. a saved course that the user has left is
                        // dropped from cache and the row falls back to "未选择".
                        boolean isContains = StreamSupport.stream(courseInfoList)
                                .anyMatch(courseInfo -> courseInfo.getCourseId() == obj.getCourseId());
                        if (isContains) {
                            binding.selectClass.setRightText(obj.getCourseName());
                            binding.selectClass.setRightTextColor(getResources().getColor(R.color.c5));
                        } else {
                            //把原来已经选择的班级删除
                            Auth.cur().cache().clear("InterestSelectCourseActivity-sel-course");
                            binding.selectClass.setRightText("未选择");
                            binding.selectClass.setRightTextColor(getResources().getColor(R.color.c1));
                        }
                    } else {
                        binding.selectClass.setRightText("未选择");
                        binding.selectClass.setRightTextColor(getResources().getColor(R.color.c1));
                    }
                }));
    }

    private void handleReUploadBtn() {
    }

    private void uploadErrorDialog(String info) {
        dialog.create(R.layout.oral_test_submit_upload_failed)
                .setText(R.id.hw_submit_upload_failed_tv_title, "错误信息：\n" + info)
                .setOnClickListener(R.id.hw_submit_upload_failed_tv_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying while offline just shows the same error again; when online the
                        // error layout is replaced by a fresh upload dialog.
                        if (!NetworkUtilsUp.isConnected()) {
                            uploadErrorDialog(info);
                        } else {
                            showUploadDialog();
                        }
                    }
                });
        dialog.showIfNot();
    }

    private void deleteData() {
        DialogOkCancle.showDialog("提示", "是否要删除口语测试数据？", v -> {
            // Only the confirm button clears the data; the toast is posted 500 ms later on the
            // main thread.
            if (v.getId() == R.id.dialog_common_confirm) {
                ZipOralDataToShareCompat share = new ZipOralDataToShareCompat();
                share.clear();
                TaskUtils.postMainTaskDelay(500, () -> ToastPopupUtil.show(UserSettingActivity.this, "数据已删除。"));
            }
        });
    }

    private void uploadOralTest() {
        // The dialog is created on the main thread before the background task starts, so it exists
        // when the packing and upload events arrive.
        showUploadDialog();
        TaskUtils.postGlobalTask(() -> {
            ZipOralDataToShareCompat zipOralDataToShareCompat = new ZipOralDataToShareCompat();
            zipOralDataToShareCompat.share();
        });
    }

    private void showUploadDialog() {
        dialog = new BaseDialog(this);
        dialog.create(R.layout.oral_test_submit_upload).setText(R.id.oral_test_submit_upload_tv_title, "数据上传中").show();
        dialog.setCancelable(false);
    }

    private void uploadUserData() {
        Auth.cur().logMgr().decreaseTryCount();
        Auth.cur().logMgr().getTasksNum(-1, (res, info, data) -> {
            if (data == 0) {
                ToastPopupUtil.show(UserSettingActivity.this, "没有需要上传的数据");
            } else {
                ToastPopupUtil.show(UserSettingActivity.this, "上传中...");
                Auth.cur().logMgr().startBatchQueue();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed activity stops receiving events.
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogout(AuthLoginout logoutEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OralUploadLogEvent e) {
        // Success, failure and progress flags are checked independently, so one event can drive
        // more than one branch.
        if (e.isSuccess()) {
            dialog.create(R.layout.oral_test_submit_upload_success).
                    setOnClickListener(R.id.hw_submit_upload_success_tv_sure, v -> {
                        dialog.dismiss();
                        binding.submitOralData.setRightText("分享");
                        binding.submitOralData.setRightTextColor(getResources().getColor(R.color.c1));
                    }).
                    setText(R.id.upload_text, "数据上传成功").
                    setBackListener(() -> {
                        dialog.dismiss();
                        binding.submitOralData.setRightText("分享");
                        binding.submitOralData.setRightTextColor(getResources().getColor(R.color.c1));
                    });
            dialog.showIfNot();
        }
        if (e.isFailed()) {
            uploadErrorDialog(e.getErrInfo());
        }

        if (e.isProgressUpdate()) {
            // If the dialog currently shows another layout (success or error) the progress bar is
            // absent, so the upload layout is created again before the bar is looked up.
            if (dialog.getView(R.id.my_progress) == null) {
                dialog.create(R.layout.oral_test_submit_upload);
            }
            ProgressBar progressBar = dialog.getView(R.id.my_progress);
            dialog.setText(R.id.oral_test_submit_upload_tv_title, "数据上传中");
            dialog.setText(R.id.hw_submit_upload_tv_size,
                    ByteUtilsUp.downloadSpeed(e.getOverFileSize(), e.getTotalFileSize()));
            dialog.setText(R.id.hw_submit_upload_tv_percent, e.getPercent() + "%");
            progressBar.setProgress(e.getPercent());
            dialog.showIfNot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZipFileInfo info) {
        // Packing uses the same upload layout as progress, re-creating it when the progress bar is
        // not in the current view.
        if (dialog.getView(R.id.my_progress) == null) {
            dialog.create(R.layout.oral_test_submit_upload);
        }
        (dialog.getView(R.id.hw_submit_upload_tv_size)).setTag(System.currentTimeMillis());
        dialog.setText(R.id.oral_test_submit_upload_tv_title, "正在打包");
        dialog.setText(R.id.hw_submit_upload_tv_size, info.getName() + " (" + ByteUtilsUp.bytesToMKB(info.getSize()) + ")");
        dialog.showIfNot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonUploadLogEvent e) {
        e.isSuccess();
    }

    //护眼配置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MaskCancelEvent e) {
        // Re-syncs the switch with the stored mask state when a mask cancel event arrives.
        binding.settingMask.setSwitchBtn(MaskHelper.getInst().isHasOpenMask());
    }
}
