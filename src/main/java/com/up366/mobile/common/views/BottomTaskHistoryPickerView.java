/*
 * Bottom picker that lets the user choose a task filter (all, completed or overdue) together with
 * a year and month, and reports the choice through SelectResultCallback when the confirm button is
 * pressed. The constructor inflates the layout, fills the year list, builds the two wheel adapters
 * and then wires the views, in that order, because the adapters and listeners read the years list
 * and the binding. taskType and the highlighted button are kept in step by the three button
 * listeners and by setCurrentSelect. Each of these greys all buttons first and then highlights
 * one. The wheel positions are read only when confirm is pressed.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.databinding.ViewMonthPickerBinding;
import com.up366.view.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BottomTaskHistoryPickerView extends FrameLayout {

    /**
     * Task-type codes passed to the callback and accepted by setCurrentSelect; they also pick
     * which of the three buttons is shown highlighted.
     */
    public static final int TASK_SELECT_ALL = 0;
    public static final int TASK_SELECT_COMPLETE = 1;
    public static final int TASK_SELECT_OVERDUE = 2;

    private SelectResultCallback mCallback;

    /**
     * Year labels, newest first: index 0 is the current year and index 18 the year eighteen years
     * earlier, so a year-wheel index is also a list index.
     */
    private List<String> years = new ArrayList<>();

    /**
     * Two-digit month labels, so wheel index i is month i+1 and the text matches the month part of
     * a yyyy-MM string.
     */
    private String[] months = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    /**
     * Current task-type code reported on confirm; it starts as TASK_SELECT_ALL.
     */
    private int taskType = TASK_SELECT_ALL;

    private ViewMonthPickerBinding binding;

    private WheelAdapter<String> yearAdapter, monthAdapter;

    public BottomTaskHistoryPickerView(@NonNull Context context) {
        this(context, null);
    }

    public BottomTaskHistoryPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTaskHistoryPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this FrameLayout; every later step reaches the views
        // through binding, so this must come first.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_month_picker, this, true);

        // initYears runs before the adapters are handed to the wheels in initView, because the
        // year adapter reports years.size() as its item count.
        initYears();
        initAdapter();
        initView();

    }

    private void initView() {
        // 重设样式:去掉选中的线, 调整文字大小
        binding.wvSelectYear.setDividerColor(Color.WHITE);
        binding.wvSelectYear.setTextColorCenter(0xFF5C7CFF);
        binding.wvSelectYear.setTextSize(16);
        binding.wvSelectYear.setTextColorOut(0xFF333333);
        // The year wheel does not wrap from the oldest year back to the current one; the month
        // wheel keeps the wheel's default.
        binding.wvSelectYear.setCyclic(false);
        binding.wvSelectYear.setLineSpacingMultiplier(2.f);

        binding.wvSelectMonth.setDividerColor(Color.WHITE);
        binding.wvSelectMonth.setTextColorCenter(0xFF5C7CFF);
        binding.wvSelectMonth.setTextSize(16);
        binding.wvSelectMonth.setTextColorOut(0xFF333333);
        binding.wvSelectMonth.setLineSpacingMultiplier(2.f);

        binding.wvSelectYear.setAdapter(yearAdapter);
        binding.wvSelectMonth.setAdapter(monthAdapter);

        // Each task button greys all three through resetTaskTab, records its code and then
        // highlights itself, so only one is shown selected at a time.
        binding.btAllTask.setOnClickListener(view -> {
            resetTaskTab();
            taskType = TASK_SELECT_ALL;
            binding.btAllTask.setTextColor(Color.WHITE);
            binding.btAllTask.setBackgroundResource(R.drawable.b8_btn_blue_background);
        });
        binding.btCompletedTask.setOnClickListener(view -> {
            resetTaskTab();
            taskType = TASK_SELECT_COMPLETE;
            binding.btCompletedTask.setTextColor(Color.WHITE);
            binding.btCompletedTask.setBackgroundResource(R.drawable.b8_btn_blue_background);
        });
        binding.btOverdueTask.setOnClickListener(view -> {
            resetTaskTab();
            taskType = TASK_SELECT_OVERDUE;
            binding.btOverdueTask.setTextColor(Color.WHITE);
            binding.btOverdueTask.setBackgroundResource(R.drawable.b8_btn_blue_background);
        });
        binding.bottomConfirm.setOnClickListener(v -> {
            // Without a callback the press does nothing. The wheel positions index straight into
            // years and months: year item 1 with month item 2 gives the previous year and "03".
            if (mCallback != null) {
                String selectYear = years.get(binding.wvSelectYear.getCurrentItem());
                String selectMonth = months[binding.wvSelectMonth.getCurrentItem()];
                mCallback.onSelectResult(taskType, selectYear, selectMonth);
            }
        });
    }


    private void initAdapter() {
        // Both adapters read years and months on each call rather than holding copies, so the
        // wheels show whatever the lists hold when asked.
        yearAdapter = new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return years.size();
            }

            @Override
            public String getItem(int index) {
                return years.get(index);
            }

            @Override
            public int indexOf(String o) {
                return 0;
            }
        };
        monthAdapter = new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return months.length;
            }

            @Override
            public String getItem(int index) {
                return months[index];
            }

            @Override
            public int indexOf(String o) {
                return 0;
            }
        };
    }

    private void initYears() {
        // Years are counted from the NTP-corrected clock rather than the device clock, formatting
        // one label per pass and stepping the calendar back a year each time.
        long currentNtpTime = TimeUtils.getCurrentNtpTimeInMillisecond();

        // 从当前时间往过去回推19年
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentNtpTime);
        for (int i = 0; i < 19; i++) {
            years.add(TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy"));
            calendar.add(Calendar.YEAR, -1);
        }

    }

    /**
     * Puts all three task buttons in the grey unselected state; callers highlight the chosen one
     * afterwards.
     */
    public void resetTaskTab() {
        binding.btAllTask.setTextColor(0xFF999999);
        binding.btAllTask.setBackgroundResource(R.drawable.btn_gray_background);
        binding.btCompletedTask.setTextColor(0xFF999999);
        binding.btCompletedTask.setBackgroundResource(R.drawable.btn_gray_background);
        binding.btOverdueTask.setTextColor(0xFF999999);
        binding.btOverdueTask.setBackgroundResource(R.drawable.btn_gray_background);
    }

    /**
     * The close button's action comes from the host; this view does not hide itself.
     */
    public void setCloseViewListener(View.OnClickListener onClickListener) {
        binding.ibClose.setOnClickListener(onClickListener);
    }

    public void setSelectResultCallback(SelectResultCallback callback) {
        mCallback = callback;
    }

    /**
     * An empty or null year_month falls back to the current month from the device clock. Input
     * that does not split into exactly two parts leaves both wheels where they are, and a year
     * outside the 19-year list or a month not written as two digits (such as "3" instead of "03")
     * leaves that wheel unchanged.
     */
    public void setCurrentSelect(int selectTaskType, String year_month) {
        if (year_month == null || year_month.length() == 0) {
            year_month = TimeUtilsApp.formatTime(System.currentTimeMillis(), "yyyy-MM");
        }
        String[] split = year_month.split("-");
        if (split.length == 2) {
            for (String year : years) {
                if (TextUtils.equals(split[0], year)) {
                    binding.wvSelectYear.setCurrentItem(years.indexOf(year));
                }
            }

            for (int i = 0; i < months.length; i++) {
                if (TextUtils.equals(split[1], months[i])) {
                    binding.wvSelectMonth.setCurrentItem(i);
                }
            }
        }

        // The task type is applied even when the date part was skipped; a code other than the
        // three constants leaves all buttons grey while still being stored in taskType.
        resetTaskTab();
        taskType = selectTaskType;

        switch (selectTaskType) {
            case TASK_SELECT_ALL: {
                binding.btAllTask.setTextColor(Color.WHITE);
                binding.btAllTask.setBackgroundResource(R.drawable.b8_btn_blue_background);
                break;
            }
            case TASK_SELECT_COMPLETE: {
                binding.btCompletedTask.setTextColor(Color.WHITE);
                binding.btCompletedTask.setBackgroundResource(R.drawable.b8_btn_blue_background);
                break;
            }
            case TASK_SELECT_OVERDUE: {
                binding.btOverdueTask.setTextColor(Color.WHITE);
                binding.btOverdueTask.setBackgroundResource(R.drawable.b8_btn_blue_background);
                break;
            }
        }
    }

    public interface SelectResultCallback {
        void onSelectResult(int taskType, String year, String month);
    }
}
