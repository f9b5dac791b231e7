/*
 * Renders one subject's wrong-note summary row with its remaining, killed and recently killed
 * counts, and opens the wrong-note detail screen for that subject on tap. The two shorter
 * constructors delegate to the three-argument one, which inflates the layout. setData then fills
 * the texts and installs a click handler that captures the given info. The launch goes through the
 * func_wrongnote gate of AppFuncController, which receives the start action as a callback.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.course.wrongnote.WrongNoteDetailActivity;
import com.up366.mobile.course.wrongnote.modle.WrongNoteSubjectInfo;
import com.up366.mobile.databinding.CourseWrongListItemViewBinding;

public class WrongNoteItemView extends FrameLayout {
    private CourseWrongListItemViewBinding binding;

    public WrongNoteItemView(Context context) {
        this(context, null);
    }

    public WrongNoteItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrongNoteItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.course_wrong_list_item_view, this, true);

    }

    @Override
    protected void onAttachedToWindow() {
        // Forces full width after attachment, overriding whatever width the parent assigned. The
        // params are changed before super runs, and requestLayout makes the new width take effect.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        requestLayout();
        super.onAttachedToWindow();
    }

    public void setData(WrongNoteSubjectInfo info) {
        // A null info leaves the row's previous texts and click listener untouched.
        if (info == null)
            return;

        binding.wrongItemTitle.setText(info.getSubjectName());
        binding.remainderWrongNumber.setText(String.valueOf(info.getWrongCount()));
        binding.killedWrongNumber.setText(String.valueOf(info.getKilledCount()));
        binding.killedWrongTodayNumber.setText(String.valueOf(info.getKilledCountLately()));
        binding.wrongNoteItem.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WrongNoteDetailActivity.class);
            intent.putExtra("stageId", info.getStageId());
            intent.putExtra("subjectId", info.getSubjectId());
            intent.putExtra("type", 1);
            intent.putExtra("fromType", 0);
            AppFuncController.func("func_wrongnote").run(getContext(), () -> getContext().startActivity(intent));
        });
    }
}
