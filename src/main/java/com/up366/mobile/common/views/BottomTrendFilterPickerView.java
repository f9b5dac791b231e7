/*
 * Bottom picker for a start and an end year-month, delivered through SelectFilterCallback when
 * confirm passes its range checks. One pair of wheels serves both ends: filterType records which
 * end the wheels edit, the start and end buttons switch it through setCurrentFilterData, and each
 * wheel change runs handTimeSelect to copy the wheel positions into that end's fields and button
 * text. The four year and month strings are the state confirm validates. Construction inflates the
 * layout, fills the years, builds the adapters and wires the views, ending with both ends on the
 * current month and the start end active.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.databinding.ViewTrendFilterDayPickerBinding;
import com.up366.qmui.util.QMUIDisplayHelper;
import com.up366.view.wheelview.adapter.WheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BottomTrendFilterPickerView extends FrameLayout {

    private ViewTrendFilterDayPickerBinding binding;

    private SelectFilterCallback mCallback;

    private WheelAdapter<String> yearAdapter, monthAdapter;

    /**
     * Four-digit years and two-digit months taken from years and months; confirm joins each pair
     * as yyyy-MM before parsing.
     */
    private String startYear, startMonth, endYear, endMonth;

    /**
     * 0 until the first setCurrentFilterData call; any value other than TYPE_FILTER_START makes
     * handTimeSelect write the end fields.
     */
    private int filterType = 0;

    public static final int TYPE_FILTER_START = 1;
    public static final int TYPE_FILTER_END = 2;

    /**
     * Greys both buttons; setCurrentFilterData then recolours only the text of the active one,
     * leaving its background grey.
     */
    public void resetTaskTab() {
        binding.btStartTime.setTextColor(getResources().getColor(R.color.c12));
        binding.btStartTime.setBackgroundResource(R.drawable.btn_gray_background_5_radius);
        binding.btEndTime.setTextColor(getResources().getColor(R.color.c12));
        binding.btEndTime.setBackgroundResource(R.drawable.btn_gray_background_5_radius);
    }

    /**
     * Nineteen year labels, newest first, so a year-wheel index is a list index.
     */
    private List<String> years = new ArrayList<>();

    /**
     * Index i is month i+1 in two digits, matching the month part of the button text.
     */
    private String[] months = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    public BottomTrendFilterPickerView(@NonNull Context context) {
        this(context, null);
    }

    public BottomTrendFilterPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTrendFilterPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_trend_filter_day_picker, this, true);
        initYears();
        initAdapter();
        initView();
    }

    private void initView() {
        // Only the year wheel is set non-cyclic; the month wheel keeps the wheel's default.
        binding.wvYear.setCyclic(false);

        binding.wvYear.setTypeface(Typeface.DEFAULT_BOLD);
        binding.wvYear.setItemsVisibleCount(5);
        binding.wvYear.setTextRightPadding(QMUIDisplayHelper.dpToPx(40));

        binding.wvYear.setAdapter(yearAdapter);

        binding.wvMonth.setTypeface(Typeface.DEFAULT_BOLD);
        binding.wvMonth.setItemsVisibleCount(5);
        binding.wvMonth.setTextLiftPadding(QMUIDisplayHelper.dpToPx(40));

        binding.wvMonth.setAdapter(monthAdapter);

        // 开始时间和结束时间选择
        binding.btStartTime.setOnClickListener(view -> {
            // Passing the texts currently on both buttons moves the wheels to the tapped end's
            // value and makes that end the one being edited.
            setCurrentFilterData(TYPE_FILTER_START, binding.btStartTime.getText().toString(), binding.btEndTime.getText().toString());
        });

        binding.btEndTime.setOnClickListener(view -> {
            setCurrentFilterData(TYPE_FILTER_END, binding.btStartTime.getText().toString(), binding.btEndTime.getText().toString());
        });

        binding.bottomConfirm.setOnClickListener(v -> {
            if (mCallback != null) {
                try {
                    // Each end is parsed to the first day of its month, so comparing milliseconds
                    // compares whole months.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    Calendar startCalendar = Calendar.getInstance();
                    Calendar endCalendar = Calendar.getInstance();
                    startCalendar.setTime(sdf.parse(startYear + "-" + startMonth));
                    endCalendar.setTime(sdf.parse(endYear + "-" + endMonth));
                    // A start later than the end is rejected with a toast and no callback.
                    if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
                        // The toast's parent view is set only around each showInfo call.
                        ToastPopupUtil.setParentView(binding.getRoot());
                        ToastPopupUtil.showInfo(binding.bottomConfirm, "结束时间不能小于开始时间");
                        ToastPopupUtil.clearParentView();
                        return;
                    }
                    // Adding five months tests the span inclusively: start 01 with end 06 gives
                    // 06, which is not before the end, so it passes; end 07 fails. At most six
                    // calendar months, counting both ends, are accepted.
                    startCalendar.add(Calendar.MONTH, 5);
                    if (startCalendar.getTimeInMillis() < endCalendar.getTimeInMillis()) {
                        ToastPopupUtil.setParentView(binding.getRoot());
                        ToastPopupUtil.showInfo(binding.bottomConfirm, "开始时间和结束时间\n" +
                                "的间隔不得大于6个月");
                        ToastPopupUtil.clearParentView();
                        return;
                    }
                    mCallback.onSelectFilter(startYear, startMonth, endYear, endMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Every wheel change re-reads both wheels, so turning either one updates the end that
        // filterType points at.
        binding.wvYear.setOnItemSelectedListener(index -> {
            handTimeSelect();
        });
        binding.wvMonth.setOnItemSelectedListener(index -> {
            handTimeSelect();
        });
        // 默认选择当前时间
        String currentTime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM");
        String[] split = currentTime.split("-");
        startYear = endYear = split[0];
        startMonth = endMonth = split[1];
        binding.btStartTime.setText(currentTime);
        binding.btEndTime.setText(currentTime);
        // Runs the start button's listener, leaving the wheels on the current month and the start
        // end active.
        binding.btStartTime.callOnClick();
    }

    /**
     * 处理选择时间, 选择开始时间时若结束时间为空则同步设置结束时间
     */
    private void handTimeSelect() {
        // A start edit also fills an empty end with the same value, so after it both ends are set.
        if (filterType == TYPE_FILTER_START) {
            startYear = years.get(binding.wvYear.getCurrentItem());
            startMonth = months[binding.wvMonth.getCurrentItem()];

            if (StringUtils.isEmptyOrNull(endYear) || StringUtils.isEmptyOrNull(endMonth)) {
                endYear = startYear;
                endMonth = startMonth;
                binding.btEndTime.setText(endYear + "-" + endMonth);
            }

            binding.btStartTime.setText(startYear + "-" + startMonth);

        } else {
            // Any filterType other than start, including the initial 0, writes the end value.
            endYear = years.get(binding.wvYear.getCurrentItem());
            endMonth = months[binding.wvMonth.getCurrentItem()];
            binding.btEndTime.setText(endYear + "-" + endMonth);
        }
    }


    private void initYears() {
        // Years are counted back from the NTP-corrected clock, one label per pass; index 0 is the
        // current year.
        long currentNtpTime = TimeUtils.getCurrentNtpTimeInMillisecond();

        // 从当前时间往过去回推
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentNtpTime);
        for (int i = 0; i < 19; i++) {
            years.add(TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy"));
            calendar.add(Calendar.YEAR, -1);
        }

    }

    private void initAdapter() {
        // The adapters read years and months on each call, so no copy has to be kept in step.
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

    /**
     * Moves the wheels to the chosen end's yyyy-MM value and makes that end active. It returns
     * without any change when either text is empty or the chosen one has no '-'. A year outside
     * the list or a month not written with two digits leaves that wheel where it was.
     */
    public void setCurrentFilterData(int currentFilterType, String startYearMonth, String endYearMonth) {
        if (StringUtils.isEmptyOrNull(startYearMonth) || StringUtils.isEmptyOrNull(endYearMonth)) {
            return;
        }

        String[] split;
        if (currentFilterType == TYPE_FILTER_START) {
            split = startYearMonth.split("-");
        } else {
            split = endYearMonth.split("-");
        }
        if (split.length < 2) {
            return;
        }
        String currentYear = split[0], currentMonth = split[1];

        for (String year : years) {
            if (TextUtils.equals(currentYear, year)) {
                binding.wvYear.setCurrentItem(years.indexOf(year));
                break;
            }
        }

        for (int i = 0; i < months.length; i++) {
            if (TextUtils.equals(currentMonth, months[i])) {
                binding.wvMonth.setCurrentItem(i);
                break;
            }
        }

        // Both button texts are rewritten from the arguments for either known type; another code
        // greys both buttons and still stores the code.
        resetTaskTab();
        filterType = currentFilterType;

        switch (currentFilterType) {
            case TYPE_FILTER_START: {
                binding.btStartTime.setText(startYearMonth);
                binding.btEndTime.setText(endYearMonth);
                binding.btStartTime.setTextColor(getResources().getColor(R.color.c1));
                break;
            }
            case TYPE_FILTER_END: {
                binding.btStartTime.setText(startYearMonth);
                binding.btEndTime.setText(endYearMonth);
                binding.btEndTime.setTextColor(getResources().getColor(R.color.c1));
                break;
            }
        }

        // Called after the wheel positions and filterType are set, so any selection handling it
        // starts sees the new end and the new positions.
        binding.wvYear.onItemSelected();

    }

    public void setSelectFilterCallback(SelectFilterCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void setCloseViewListener(View.OnClickListener onClickListener) {
        binding.ibClose.setOnClickListener(onClickListener);
    }

    /**
     * Years arrive as four-digit strings from years and months as two-digit strings from months.
     */
    public interface SelectFilterCallback {
        void onSelectFilter(String startYear, String startMonth, String endYear, String
                endMonth);
    }
}
