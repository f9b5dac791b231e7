/*
 * Content of the sort-and-filter bottom sheet. Two sort headers choose the order field
 * ("wordTimes" or "word") and its direction, and six category chips choose a degree, all editing a
 * private SelectAndSortModel. setModel copies the caller's values in and repaints the sheet, and
 * each tap updates the model and repaints the arrows or chip colors. The confirm button posts
 * WordNoteSortAndSelectChangeEvent with this model and the page, then dismisses the sheet.
 * setBottomSheet must be called before confirm can be tapped, or the click throws
 * IllegalStateException.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event.WordNoteSortAndSelectChangeEvent;
import com.up366.mobile.databinding.WordNoteSelectSortBottomSheetViewBinding;
import com.up366.qmui.widget.dialog.QMUIBottomSheet;

import java.util.HashMap;
import java.util.Map;

public class WordNoteSelectSortContentView extends FrameLayout {

    private WordNoteSelectSortBottomSheetViewBinding binding;
    private Context context;
    private QMUIBottomSheet mBottomSheet;
    /**
     * Maps each chip's label text to its degree, using the same numbers that
     * setClickListenerForCategory assigns by view id. refreshCategorySelectedState finds a chip's
     * degree through its displayed text, so these strings must match the chip texts.
     */
    private Map<String, Integer> map;

    /**
     * The sheet's own copy. setModel copies values into it rather than keeping the caller's
     * object, so taps here do not alter the caller's model directly.
     */
    private SelectAndSortModel model;
    private int curPage;
    private Drawable dNone, dUp, dDown;

    public WordNoteSelectSortContentView(@NonNull Context context) {
        this(context, null);
    }

    public WordNoteSelectSortContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordNoteSelectSortContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.word_note_select_sort_bottom_sheet_view, this, true);
        this.context = context;
        init();
    }

    private void init() {
        map = new HashMap<>();
        map.put(context.getString(R.string.all), 0);
        map.put(context.getString(R.string.ren_du), 2);
        map.put(context.getString(R.string.pin_xie), 3);
        map.put(context.getString(R.string.yun_yong), 4);
        map.put(context.getString(R.string.ting_shuo), 1);
        map.put(context.getString(R.string.qi_ta), 5);

        dNone = ContextCompat.getDrawable(context, R.drawable.detail_icon_no_sel);
        dUp = ContextCompat.getDrawable(context, R.drawable.detail_icon_sel_up);
        dDown = ContextCompat.getDrawable(context, R.drawable.detail_icon_sel_down);
        // setCompoundDrawables uses whatever bounds a drawable already has, unlike the
        // WithIntrinsicBounds variant. Without these calls the arrow icons would have empty bounds
        // and not show.
        dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
        dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
        dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());

        //初始化状态，两种排序默认，一种选择
        model = new SelectAndSortModel("wordTimes", true, 0);
        // Default is wordTimes, descending, degree 0, the same as the list bar's initial state.
        refreshOrderState();

        binding.tvAddCount.setOnClickListener(v -> {
            // Tapping the active field flips its direction, while tapping the other header
            // switches field with a fixed start direction: wordTimes starts descending and word
            // starts ascending. Example: word ascending, tap add count → wordTimes descending, tap
            // again → wordTimes ascending.
            if (TextUtils.equals(model.getOrderField(), "wordTimes")) {
                //切换状态
                model.setOrderDesc(!model.isOrderDesc());
            } else {
                //初始为降序
                model.setOrderField("wordTimes");
                model.setOrderDesc(true);
            }
            refreshOrderState();
        });
        binding.tvCharacterOrder.setOnClickListener(v -> {
            if (TextUtils.equals(model.getOrderField(), "word")) {
                //切换状态
                model.setOrderDesc(!model.isOrderDesc());
            } else {
                //初始为升序
                model.setOrderField("word");
                model.setOrderDesc(false);
            }
            refreshOrderState();
        });
        //confirm button listener
        binding.tvConfirm.setOnClickListener(view -> {
            //选择后确认发送通知
            EventBusUtilsUp.post(new WordNoteSortAndSelectChangeEvent(model, curPage));
            //通知list刷新后隐藏bottom sheet
            if (mBottomSheet == null) {
                // Checked after the event is posted, so the list update is sent even when the
                // sheet reference is missing.
                throw new IllegalStateException("You need set this content view belongs to which QMBottomSheet");
            }
            mBottomSheet.dismiss();
        });

        setClickListenerForCategory(binding.tvAll, binding.tvRenDu, binding.tvPinXie,
                binding.tvYunYong, binding.tvTingShuo, binding.tvQiTa);
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * Copies field by field into the sheet's own model, then repaints both the sort arrows and the
     * chip highlight to match.
     */
    public void setModel(SelectAndSortModel model) {
        this.model.setDegree(model.getDegree());
        this.model.setOrderDesc(model.isOrderDesc());
        this.model.setOrderField(model.getOrderField());
        refreshOrderState();
        refreshCategorySelectedState(binding.tvAll, binding.tvRenDu, binding.tvPinXie,
                binding.tvYunYong, binding.tvTingShuo, binding.tvQiTa);
    }

    /**
     * Any order field other than "wordTimes" or "word" leaves both icons as they were.
     */
    private void refreshOrderState() {
        if (TextUtils.equals("wordTimes", model.getOrderField())) {
            // A down arrow shows descending and an up arrow ascending. The inactive header gets
            // the neutral icon.
            binding.tvAddCount.setCompoundDrawables(null, null, model.isOrderDesc() ? dDown : dUp, null);
            binding.tvCharacterOrder.setCompoundDrawables(null, null, dNone, null);
        } else if (TextUtils.equals("word", model.getOrderField())) {
            binding.tvCharacterOrder.setCompoundDrawables(null, null, model.isOrderDesc() ? dDown : dUp, null);
            binding.tvAddCount.setCompoundDrawables(null, null, dNone, null);
        }
    }

    private void setClickListenerForCategory(TextView... tvs) {
        for (TextView tv : tvs) {
            tv.setOnClickListener(view -> {
                // Maps the tapped chip's id to its degree. An unknown id leaves the degree
                // unchanged, but the chips are still repainted.
                switch (view.getId()) {
                    case R.id.tv_all:
                        model.setDegree(0);
                        break;
                    case R.id.tv_pin_xie:
                        model.setDegree(3);
                        break;
                    case R.id.tv_qi_ta:
                        model.setDegree(5);
                        break;
                    case R.id.tv_ren_du:
                        model.setDegree(2);
                        break;
                    case R.id.tv_ting_shuo:
                        model.setDegree(1);
                        break;
                    case R.id.tv_yun_yong:
                        model.setDegree(4);
                        break;
                    default:
                        break;
                }
                refreshCategorySelectedState(binding.tvAll, binding.tvRenDu, binding.tvPinXie,
                        binding.tvYunYong, binding.tvTingShuo, binding.tvQiTa);

            });
        }
    }

    public void setBottomSheet(QMUIBottomSheet bottomSheet) {
        mBottomSheet = bottomSheet;
    }

    /**
     * A chip is selected when the degree mapped from its text equals the model's degree. Selected
     * chips get white text on bg_round_30dp_c1, the others c5 text on bg_round_30dp_c7. Example:
     * with degree 3 only the pin_xie chip is highlighted.
     */
    private void refreshCategorySelectedState(TextView... textViews) {
        for (TextView tv : textViews) {
            final boolean isSelect = tv.getText() != null && map.get(tv.getText().toString()).intValue() == model.getDegree();
            tv.setTextColor(ContextCompat.getColor(context, isSelect ? R.color.white : R.color.c5));
            tv.setBackground(ContextCompat.getDrawable(context, isSelect ? R.drawable.bg_round_30dp_c1 : R.drawable.bg_round_30dp_c7));
        }
    }
}
