package com.up366.mobile.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.download.DownloadInfo;
import com.up366.common.event.DownloadEvent;
import com.up366.mobile.R;
import com.up366.mobile.book.dict.DictResourceHelper;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.helper.AppResourceUpdateHelper;
import com.up366.mobile.common.utils.MultiFileDownloadManager;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.databinding.ActivityEngineSourceUpdateLayoutBinding;
import com.up366.organize.PageTaskManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Downloads the speech model, exercise and dictionary resources that AppResourceUpdateHelper
 * found missing or out of date, one after another with one progress bar. While it is open the
 * "资源升级" page task is ready; closing it finishes the task so the queued dialogs can follow.
 */
public class AppResourceUpdateActivity extends BaseActivity {
    private ActivityEngineSourceUpdateLayoutBinding binding;
    private MultiFileDownloadManager downloadManager;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, AppResourceUpdateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_engine_source_update_layout);
        EventBusUtilsUp.register(this);
        PageTaskManager.getInst().ready(PageTaskUtils.NAME_RESOURCE);
        binding.progress.setOnAnimPercentUpdateListener(percent -> {
            binding.percentText.setText(percent + "%");
            binding.percentText.setTextColor(binding.progress.getCurrentColor());
        });
        binding.tip.setText("正在检查资源...");
        // The results come in query order: [0] speech model, [1] exercise, [2] dictionary. A null
        // info means that resource is current.
        TaskChainTool tool = new TaskChainTool();
        tool.query(s -> AppResourceUpdateHelper.fetchAsesModelDownloadInfo(s::onResponse));
        tool.query(s -> AppResourceUpdateHelper.fetchXotEngineDownloadInfo(s::onResponse));
        tool.query(s -> AppResourceUpdateHelper.fetchDictModelDownloadInfo(s::onResponse));
        tool.doQueryParallel();
        tool.onSuccess((code, info, params) -> {
            downloadManager = new MultiFileDownloadManager(0);
            for (Object downloadInfo : params) {
                if (downloadInfo != null) {
                    downloadManager.add((DownloadInfo) downloadInfo);
                }
            }
            downloadManager.setCallback((state, current, total, event) -> onDownloadState(state, current, total));
            binding.tip.setText("正在下载资源...");
            downloadManager.startDownload();
        });
        tool.onError((code, info) -> showError(info));
    }

    private void onDownloadState(int state, long current, long total) {
        if (state == 4) {
            // The cached versions were read from the old files.
            ExerciseResourceHelper.clearXotVersionCache();
            DictResourceHelper.clearDictVersionCache();
            binding.progress.setProgress(100);
            binding.tip.setText("资源升级完成");
            finish();
        } else if (state == 5) {
            showError("资源下载失败，请检查网络后重新进入");
        } else if (total > 0) {
            binding.progress.setProgress((int) (current * 100 / total));
        }
    }

    private void showError(String info) {
        binding.progress.setError(true);
        binding.tip.setText(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        // Once finishing, the manager may have no file left for the events of other downloads.
        if (downloadManager != null && !isFinishing()) {
            downloadManager.onDownloadEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
        PageTaskManager.getInst().finished(PageTaskUtils.NAME_RESOURCE);
    }
}
