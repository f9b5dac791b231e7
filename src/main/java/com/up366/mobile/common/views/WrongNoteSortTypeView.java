/*
 * Provides the sort selector for the wrong-note detail list, with knowledge, question-type and
 * wrong-count options. The chosen option and direction live in the static fields type and
 * orderDesc. The posted WrongNoteDetailOrderRefresh event carries no data, so any reader must take
 * the choice from those statics. Because the statics are shared, constructing any instance resets
 * them to wrong count, descending, and the last instance clicked decides the values every reader
 * sees.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event.WrongNoteDetailOrderRefresh;
import com.up366.mobile.databinding.ViewWrongNoteSortTypeBinding;

public class WrongNoteSortTypeView extends FrameLayout {

    private ViewWrongNoteSortTypeBinding binding;

    Drawable dNone, dUp, dDown;
    /**
     * Sort option code, assigned in orderDatasByType: 3 for wrong count, 2 for knowledge and 1 for
     * question type.
     */
    public static int type = 3;
    public static boolean orderDesc = true;
    int curSelId = 0;
    int noSelectColor = 0xFF717171;
    int selectColor = 0xFF10A4FF;


    public WrongNoteSortTypeView(@NonNull Context context) {
        this(context, null);
    }

    public WrongNoteSortTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrongNoteSortTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_wrong_note_sort_type, this, true);
        initDrawable(context);
        resetDrawables();
        curSelId = binding.wrongCount.getId();
        type = 3;
        orderDesc = true;
        // The starting state shows the down icon on wrong count, matching orderDesc true. The text
        // stays grey and no event is posted until a click.
        binding.wrongCount.setCompoundDrawables(null, null, dDown, null);
        binding.knowledge.setOnClickListener(this::onClickView);
        binding.queType.setOnClickListener(this::onClickView);
        binding.wrongCount.setOnClickListener(this::onClickView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    private void initDrawable(Context context) {
        dNone = context.getDrawable(R.drawable.detail_icon_no_sel);
        dUp = context.getDrawable(R.drawable.detail_icon_sel_up);
        dDown = context.getDrawable(R.drawable.detail_icon_sel_down);
        // setBounds is required because setCompoundDrawables draws with the bounds already set
        // rather than the drawable's intrinsic size.
        dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
        dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
        dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());
    }

    private void resetDrawables() {
        binding.queType.setTextColor(noSelectColor);
        binding.knowledge.setTextColor(noSelectColor);
        binding.wrongCount.setTextColor(noSelectColor);
        binding.queType.setCompoundDrawables(null, null, dNone, null);
        binding.knowledge.setCompoundDrawables(null, null, dNone, null);
        binding.wrongCount.setCompoundDrawables(null, null, dNone, null);
    }


    /**
     * Repeating the current option flips the direction, and picking a new option starts at
     * descending. For example, from wrong count descending, tapping wrong count sets orderDesc to
     * false and shows the up icon.
     */
    public void onClickView(View view) {
        if (view.getId() == curSelId) {
            orderDesc = !orderDesc;
        } else {
            curSelId = view.getId();
            orderDesc = true;
        }
        orderDatasByType();
    }

    private void orderDatasByType() {
        resetDrawables();
        switch (curSelId) {
            case R.id.wrong_count:
                // Wrong count shows the down icon for descending, whereas the knowledge and
                // question-type cases below show the up icon for descending, so the arrow's
                // meaning differs by column.
                binding.wrongCount.setCompoundDrawables(null, null, orderDesc ? dDown : dUp, null);
                binding.wrongCount.setTextColor(selectColor);
                type = 3;
                EventBusUtilsUp.post(new WrongNoteDetailOrderRefresh());
                break;
            case R.id.knowledge:
                binding.knowledge.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                binding.knowledge.setTextColor(selectColor);
                type = 2;
                EventBusUtilsUp.post(new WrongNoteDetailOrderRefresh());
                break;
            case R.id.que_type:
                binding.queType.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                binding.queType.setTextColor(selectColor);
                type = 1;
                EventBusUtilsUp.post(new WrongNoteDetailOrderRefresh());
                break;
        }
    }
}
