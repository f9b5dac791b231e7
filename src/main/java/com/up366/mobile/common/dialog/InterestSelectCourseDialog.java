/*
 * Lets the user pick one course from their course list in a large dialog and reports the result
 * through a callback when the dialog closes. show() builds the view binding, wires the views,
 * restores the last confirmed course from cache and loads the course list before showing. When
 * opened from the course flow, an empty or single-entry list returns at once without showing
 * anything. The selection lives in currentChecked, which item views change through checkListener.
 * Each change refreshes the controller, so the data view re-marks check flags and updates the OK
 * button. Confirming caches a copy of the selection and sets hasConfirm, so the dismiss callback
 * reports code 0 rather than -1.
 */
package com.up366.mobile.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.views.InterestSelectCourseItemView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.InterestSelectCourseActivityLayoutBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class InterestSelectCourseDialog {
    /**
     * Cache key under which the last confirmed course is stored and restored.
     */
    public static final String CACHE_KEY = "InterestSelectCourseActivity-sel-course";
    private final Activity context;

    private InterestSelectCourseActivityLayoutBinding binding;
    private USV5ListViewDataController<CourseInfo> controller;
    private Adapter adapter;
    /**
     * Stays null until the cache load or a tap on a row sets it.
     */
    private CourseInfo currentChecked = null;
    private List<CourseInfo> courseList;
    private BaseDialog dialog;

    /**
     * Item views call this when tapped. The refresh re-runs the data view, which moves the check
     * mark and updates the OK button.
     */
    private ICallbackCodeInfoObj<CourseInfo> checkListener = (code, info, obj) -> {
        currentChecked = obj;
        controller.refresh();
    };
    /**
     * Tells a dismissal through OK apart from the back button or any other close.
     */
    private boolean hasConfirm = false;
    public static final int TYPE_FROM_COURSE = 0;
    public static final int TYPE_FROM_SETTING = 1;
    @Retention(RetentionPolicy.SOURCE)
    @interface FromType {}

    public InterestSelectCourseDialog(Activity context) {
        this.context = context;
        controller = new USV5ListViewDataController<>(context);
    }

    /**
     * createDialog must run before initView, because initView uses both the binding and the dialog
     * that createDialog produces. The dismiss listener is attached before the dialog can be shown.
     */
    public void show(@FromType int type, final ICallbackCodeInfoObj<CourseInfo> callback) {
        this.dialog = createDialog();
        initView(type);

        // Restores the previously confirmed course as the preselection.
        Auth.cur().cache().load(CACHE_KEY, CourseInfo.class, obj -> {
            currentChecked = obj;
            controller.refresh();
        });

        // Fires on every dismissal: code 0 after OK, -1 otherwise. Either way it passes the
        // current selection, which may be null.
        dialog.setOnDismissListener(d -> {
            callback.onResult(hasConfirm ? 0 : -1, null, currentChecked);
        });

        Auth.cur().course().loadCourseList((code, info, courseInfoList) -> {
            // In the course flow, no courses yields a CourseInfo with id -1, and one course yields
            // that course, both with code 0. The dialog is never shown, so the dismiss listener
            // can't fire and the callback runs exactly once.
            if (type == TYPE_FROM_COURSE) {
                if (courseInfoList.size() == 0) {
                    CourseInfo i = new CourseInfo();
                    i.setCourseId(-1);
                    callback.onResult(0, null, i);
                    return;
                } else if (courseInfoList.size() == 1) {
                    callback.onResult(0, null, courseInfoList.get(0));
                    return;
                }
            }
            // The settings flow always reaches this point, so the dialog is shown even for zero or
            // one course.
            courseList = courseInfoList;
            initController();
            dialog.show();
        });
    }

    private void initView(@FromType int type) {
        adapter = new Adapter();
        if (type == TYPE_FROM_COURSE) {
            binding.tip.setText(R.string.interest_select_course_tip_course);
        }
        if (type == TYPE_FROM_SETTING) {
            binding.tip.setText(R.string.interest_select_course_tip_setting);
        }

        binding.titleBack.setOnClickListener(v -> {
            dialog.dismiss();
        });

        binding.recycleView.setLayoutManager(new LinearLayoutManager(context));
        binding.recycleView.setAdapter(adapter);
        // Relies on currentChecked being set, since the data view keeps the button disabled while
        // it is null. Only the listed fields are copied into the cached object.
        binding.btnOk.setOnClickListener(v -> {
            CourseInfo temp = new CourseInfo();
            temp.setCourseId(currentChecked.getCourseId());
            temp.setCourseCode(currentChecked.getCourseCode());
            temp.setCourseName(currentChecked.getCourseName());
            temp.setIsShelf(currentChecked.getIsShelf());
            temp.setOrganId(currentChecked.getOrganId());
            temp.setStageId(currentChecked.getStageId());
            temp.setSubjectId(currentChecked.getSubjectId());
            temp.setDisplayOrder(currentChecked.getDisplayOrder());
            temp.setIsGoods(currentChecked.getIsGoods());

            // Only the last factor is long, so 6*30*24*3600 = 15,552,000 is computed as an int,
            // and then multiplying by 1000L gives 15,552,000,000 ms, about 180 days.
            Auth.cur().cache().put(CACHE_KEY, temp, 6 * 30 * 24 * 3600 * 1000L);
            hasConfirm = true;
            dialog.dismiss();
        });
    }


    private void initController() {
        EmptyViewModel emptyModel = new EmptyViewModel.Builder()
                .setType(EmptyViewModel.TYPE_NO_DATA)
                .setTipImage(R.drawable.bg_empty_state3)
                .setTipMessage("暂未找到该学校")
                .build();

        // 无数据
        controller.setNoDataView(datas -> datas.add(new BaseRecyclerAdapter.DataHolder<>(BaseRecyclerAdapter.TYPE_NODATA, emptyModel)));

        // 使用已加载的课程列表
        controller.setLocalLoader(() -> controller.onLoadLocalData(courseList));

        // 标记选中的课程
        controller.setDataView((list, datas) -> {
            binding.btnOk.setEnabled(currentChecked != null);
            for (int i = 0; i < list.size(); i++) {
                CourseInfo info = list.get(i);
                // Matches by course id rather than by reference, so a course restored from cache
                // still marks the matching row.
                info.setCheck(currentChecked != null && info.getCourseId() == currentChecked.getCourseId());
                // View type 1 is the course row handled by Adapter below.
                datas.add(new BaseRecyclerAdapter.DataHolder<>(1, info));
            }
        });

        controller.setAdapter(adapter);
        controller.setEnable(true);
    }

    public static void openPage(Activity ac) {
        Intent it = new Intent(ac.getIntent());
        it.setClass(ac, InterestSelectCourseDialog.class);
        ac.startActivity(it);
    }


    /**
     * Inflates with no parent and sets the binding field as a side effect, which initView depends
     * on.
     */
    private BaseDialog createDialog() {
        BaseDialog dialog = new BaseDialog(context, R.style.LargeDialog_White);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.interest_select_course_activity_layout, null, false);
        dialog.create(binding.getRoot());
        return dialog;
    }

    /**
     * Type 1 rows become course item views bound with checkListener. Every other type, such as the
     * no-data row, goes to the default handler.
     */
    private class Adapter extends USV5RecyclerAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new BaseRecyclerAdapter.BaseViewHolder(new InterestSelectCourseItemView(parent.getContext()));
            }
            return defaultHandler(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseRecyclerAdapter.DataHolder<?> dataHolder = datas.get(position);
            switch (dataHolder.viewType) {
                case 1:
                    InterestSelectCourseItemView v = (InterestSelectCourseItemView) holder.itemView;
                    v.setData((CourseInfo) dataHolder.o, checkListener);
                    break;
                default:
                    defaultHandler(holder, position);
                    break;
            }
        }
    }
}
