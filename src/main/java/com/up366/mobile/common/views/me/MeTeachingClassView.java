/*
 * Shows one joined teaching class as a card and lets the user quit it. setData fills the course
 * name, lecturer, join date and course code, and wires the delete button to log an analytics event
 * and open a confirmation dialog. Confirming calls the teaching class manager's quitCourse. On
 * success the manager reloads the class list; on failure a toast tells a poor network apart from
 * other errors. In every analytics event here, a status below 2 counts as an ongoing class and a
 * status of 2 or above as a past one.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.databinding.MeTearchingClassItemViewLayoutBinding;
import com.up366.mobile.user.setting.MeTeachingClass;

public class MeTeachingClassView extends FrameLayout {

    private MeTearchingClassItemViewLayoutBinding binding;

    public MeTeachingClassView(Context context) {
        super(context);
        initAttr(context, null, 0);
    }

    public MeTeachingClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs, 0);
    }

    public MeTeachingClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout and attaches it to this view; shared by all three constructors.
     */
    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.me_tearching_class_item_view_layout, this, true);
    }

    /**
     * Forces full width once the view is attached, overriding the width in the parent's layout
     * params. The requestLayout call makes the new width take effect.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    public void setData(MeTeachingClass teachingClass) {
        binding.courseName.setText(teachingClass.getCourseName());
        binding.courseTeacher.setText(teachingClass.getLecturerName());
        // A join time of 0 is treated as absent and leaves the date text empty. Otherwise the
        // pattern prints the date followed by the literal suffix text.
        String time = "";
        if (teachingClass.getJoinTime() != 0) {
            time = TimeUtilsApp.formatTime(teachingClass.getJoinTime(), "yyyy-MM-dd加入");
        }
        binding.time.setText(time);
        binding.courseCode.setText(StringUtils.format("课程码:%s", teachingClass.getCourseCode()));
        // The listener is replaced on each setData, so it always refers to the most recently bound
        // class.
        binding.deleteBtn.setOnClickListener(v -> {
            if (teachingClass.getStatus() < 2) {
                Up366AppMonitor.onEvent(CustomEvent.我的_我的教学班_进行中教学班退出);
            } else {
                Up366AppMonitor.onEvent(CustomEvent.我的_我的教学班_往期教学班退出);
            }
            showDeleteDialog(teachingClass);
        });
    }


    private void showDeleteDialog(MeTeachingClass teachingClass) {
        AppDialog.create(getContext()).title("确定要退出该教学班吗？")
                .setOnDissmissListener(dialog -> {
                }).left("取消", v -> {
        }).right("确定", v -> {
            // The loading toast stays until the quitCourse callback replaces it with an info or
            // success toast.
            ToastPopupUtil.showLoading(MeTeachingClassView.this, "退出中");
            Auth.cur().teachingClassMgr().quitCourse(teachingClass, (resp, result) -> {
                // A poor-network error gets a fixed retry message, and any other error shows the
                // response's own message.
                if (resp.isError()) {
                    if (ErrorMessageTool.isPoorNetwork(resp)) {
                        ToastPopupUtil.showInfo(MeTeachingClassView.this, "退出失败：网络原因，请稍后重试！");
                    } else {
                        ToastPopupUtil.showInfo(MeTeachingClassView.this, resp);
                    }
                } else {
                    if (teachingClass.getStatus() < 2) {
                        Up366AppMonitor.onEvent(CustomEvent.我的_我的教学班_进行中教学班退出_退出成功);
                    } else {
                        Up366AppMonitor.onEvent(CustomEvent.我的_我的教学班_往期教学班退出_退出成功);
                    }
                    ToastPopupUtil.showSuccess(MeTeachingClassView.this, "退出成功");
                    // Reloading after a successful quit refreshes the list that drives these
                    // cards.
                    Auth.cur().teachingClassMgr().loadTeachingClass();
                }
            });
        }).show();
    }
}
