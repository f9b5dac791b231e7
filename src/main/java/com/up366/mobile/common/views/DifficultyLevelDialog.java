/*
 * A modal picker for one of five difficulty levels that reports the choice through a callback. The
 * constructor records the task's stage id. Each show call inflates a fresh layout, relabels the
 * rows with grade names for certain stage ids, shows the dialog, and then wires every row, radio
 * button and both buttons to onClick. onClick keeps mDifficultyLevel and the highlight in step;
 * confirm passes the level to the callback and closes, while close just closes without calling
 * back.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.up366.common.callback.ICallbackResponse;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.mobile.databinding.DifficultyLevelDialogLayoutBinding;

public class DifficultyLevelDialog implements View.OnClickListener {

    /**
     * Recreated on each show call, so it refers only to the views of the dialog shown most
     * recently.
     */
    DifficultyLevelDialogLayoutBinding binding;
    /**
     * Level sent on confirm; it stays 1 if the user confirms without tapping any row.
     */
    private int mDifficultyLevel = 1;
    private AlertDialog mDialog;
    private ICallbackResponse<Integer> mCallback;
    private int stageId = 0;

    /**
     * Reads stageId through getExtParam, so the task must carry non-null extra parameters.
     */
    public DifficultyLevelDialog(TaskInfoV2 mTaskInfo) {
        this.stageId = mTaskInfo.getExtParam().getStageId();
    }

    public void show(Context context, ICallbackResponse<Integer> callbackResponse) {
        mCallback = callbackResponse;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.difficulty_level_dialog_layout, null, false);
        // For these two stage ids the five rows are relabelled as grade levels from grade 7 first
        // term up to entrance-exam level; other ids keep the layout's labels.
        if (stageId == 11321 || stageId == 2) {
            binding.levelText1.setText("七年级上");
            binding.levelText2.setText("七年级下");
            binding.levelText3.setText("八年级上");
            binding.levelText4.setText("八年级下");
            binding.levelText5.setText("中考难度");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
        mDialog = builder.create();
        Window window = mDialog.getWindow();
        if (window != null) {
            // A ColorDrawable created without a color is fully transparent, so the layout's own
            // background shows instead of the dialog frame.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        // The view is set after create but before show, so it is in place when the dialog first
        // appears.
        mDialog.setView(binding.getRoot());
        mDialog.show();
        initView();
    }

    private void initView() {
        ViewUtil.bindOnClickListener(binding.difficultyLevel1, this);
        ViewUtil.bindOnClickListener(binding.difficultyLevel2, this);
        ViewUtil.bindOnClickListener(binding.difficultyLevel3, this);
        ViewUtil.bindOnClickListener(binding.difficultyLevel4, this);
        ViewUtil.bindOnClickListener(binding.difficultyLevel5, this);

        ViewUtil.bindOnClickListener(binding.radioButton1, this);
        ViewUtil.bindOnClickListener(binding.radioButton2, this);
        ViewUtil.bindOnClickListener(binding.radioButton3, this);
        ViewUtil.bindOnClickListener(binding.radioButton4, this);
        ViewUtil.bindOnClickListener(binding.radioButton5, this);

        ViewUtil.bindOnClickListener(binding.btnConfirm, this);
        ViewUtil.bindOnClickListener(binding.btnClose, this);
    }

    @Override
    public void onClick(View v) {
        // A row and its radio button share one case, so tapping either selects the same level.
        // Each case clears all five before marking its own, leaving exactly one highlighted in
        // light blue.
        switch (v.getId()) {
            case R.id.difficulty_level_1:
            case R.id.radio_button_1:
                resetView();
                mDifficultyLevel = 1;
                binding.difficultyLevel1.setBackgroundColor(0xFFE7F6FF);
                binding.radioButton1.setChecked(true);
                break;
            case R.id.difficulty_level_2:
            case R.id.radio_button_2:
                resetView();
                mDifficultyLevel = 2;
                binding.difficultyLevel2.setBackgroundColor(0xFFE7F6FF);
                binding.radioButton2.setChecked(true);
                break;
            case R.id.difficulty_level_3:
            case R.id.radio_button_3:
                resetView();
                mDifficultyLevel = 3;
                binding.difficultyLevel3.setBackgroundColor(0xFFE7F6FF);
                binding.radioButton3.setChecked(true);
                break;
            case R.id.difficulty_level_4:
            case R.id.radio_button_4:
                resetView();
                mDifficultyLevel = 4;
                binding.difficultyLevel4.setBackgroundColor(0xFFE7F6FF);
                binding.radioButton4.setChecked(true);
                break;
            case R.id.difficulty_level_5:
            case R.id.radio_button_5:
                resetView();
                mDifficultyLevel = 5;
                binding.difficultyLevel5.setBackgroundColor(0xFFE7F6FF);
                binding.radioButton5.setChecked(true);
                break;
            case R.id.btn_confirm:
                if (mCallback != null) {
                    // The first argument is always null here; only the level carries data.
                    mCallback.onResult(null, mDifficultyLevel);
                }
                mDialog.dismiss();
                break;
            case R.id.btn_close:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * Returns all five radio buttons to unchecked and all five rows to a white background.
     */
    private void resetView() {
        binding.radioButton1.setChecked(false);
        binding.radioButton2.setChecked(false);
        binding.radioButton3.setChecked(false);
        binding.radioButton4.setChecked(false);
        binding.radioButton5.setChecked(false);
        binding.difficultyLevel1.setBackgroundColor(0xFFFFFFFF);
        binding.difficultyLevel2.setBackgroundColor(0xFFFFFFFF);
        binding.difficultyLevel3.setBackgroundColor(0xFFFFFFFF);
        binding.difficultyLevel4.setBackgroundColor(0xFFFFFFFF);
        binding.difficultyLevel5.setBackgroundColor(0xFFFFFFFF);
    }
}
