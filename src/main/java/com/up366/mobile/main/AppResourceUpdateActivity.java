package com.up366.mobile.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.up366.asecengine.englishengine.AsesModelHelper;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.download.DownloadInfo;
import com.up366.common.event.DownloadEvent;
import com.up366.mobile.R;
import com.up366.mobile.book.dict.DictResourceHelper;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.helper.AppResourceUpdateHelper;
import com.up366.mobile.common.utils.DownloadHelper;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.databinding.ActivityEngineSourceUpdateLayoutBinding;
import com.up366.organize.PageTaskManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the speech model, the exercise engine and the dictionary up to date: each one that is
 * missing or has a newer version on the server is downloaded in turn, with its progress. The
 * resource page task runs while this screen shows.
 */
public class AppResourceUpdateActivity extends BaseActivity {
    private ActivityEngineSourceUpdateLayoutBinding binding;
    private final List<DownloadInfo> queue = new ArrayList<>();
    private DownloadInfo current;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, AppResourceUpdateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_engine_source_update_layout);
        binding.tip.setText("正在检查资源...");
        PageTaskManager.getInst().startRun(PageTaskUtils.NAME_RESOURCE);
        EventBusUtilsUp.register(this);
        AsesModelHelper model = AsesModelHelper.create();
        // A failed look-up leaves that resource as it is.
        new TaskChainTool()
                .query(ret -> AppResourceUpdateHelper.fetchAsesModelDownloadInfo((resp, info) -> {
                    if (info != null && (!model.hasModel() || model.hasUpdate(info.getFileVersion()))) {
                        queue.add(info);
                    }
                    ret.onResponse(0, "", null);
                }))
                .query(ret -> AppResourceUpdateHelper.fetchXotEngineDownloadInfo((resp, info) -> {
                    if (info != null && (!ExerciseResourceHelper.isExistResource() || ExerciseResourceHelper.hasUpdate(info.getFileVersion()))) {
                        queue.add(info);
                    }
                    ret.onResponse(0, "", null);
                }))
                .query(ret -> AppResourceUpdateHelper.fetchDictModelDownloadInfo((resp, info) -> {
                    if (info != null && (!DictResourceHelper.isExistResource() || DictResourceHelper.hasUpdate(info.getFileVersion()))) {
                        queue.add(info);
                    }
                    ret.onResponse(0, "", null);
                }))
                .onSuccess((code, info, results) -> runOnUiThread(this::next));
    }

    private void next() {
        if (isFinishing()) {
            return;
        }
        if (queue.isEmpty()) {
            finish();
            return;
        }
        current = queue.remove(0);
        binding.tip.setText("正在更新资源，剩余 " + (queue.size() + 1) + " 项");
        binding.progress.setError(false);
        binding.progress.setProgress(0);
        binding.percentText.setText("0%");
        DownloadHelper.add(current);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        if (current == null || !current.getKey().equals(event.getKey())) {
            return;
        }
        if (event.getState() == 4) {
            ExerciseResourceHelper.clearXotVersionCache();
            DictResourceHelper.clearDictVersionCache();
            next();
        } else if (event.getState() == 5) {
            binding.progress.setError(true);
            binding.tip.setText(event.getErrInfo());
        } else {
            binding.progress.setProgress(event.getPercent());
            binding.percentText.setText(event.getPercent() + "%");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
        PageTaskManager.getInst().finished(PageTaskUtils.NAME_RESOURCE);
    }
}
