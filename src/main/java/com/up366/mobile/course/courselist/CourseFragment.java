/*
 * Main course page that puts the course list into its own child container and adds a course
 * selection panel 400 ms later. Tapping the title or its arrow opens a two-item drop-down menu
 * that sets the list's state to 1 ("当前课程", current) or 2 ("以往课程", past). The select button opens
 * and closes the panel and switches its label between "选课" and "取消". The panel's visibility is the
 * shared open/closed flag read by the toggle, hide and back-press paths, and back presses close an
 * open panel first.
 */
package com.up366.mobile.course.courselist;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.personalinfo.UserInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.DropDownMenu;

/**
 * 课程 主页面
 */
@NBSInstrumented
public class CourseFragment extends BaseFragment {

    @ViewInject(R.id.is_course_title_text)
    private TextView titleView;
    @ViewInject(R.id.is_course_change_im)
    private ImageView changeImageView;
    @ViewInject(R.id.is_course_main_select_btn)
    private TextView selBtn;
    /**
     * Holds the selection fragment; VISIBLE here means the panel is open, and toggleJoinClass,
     * hideJoinClass and onBackPress all branch on it.
     */
    @ViewInject(R.id.iscm_sel_coursse)
    private View selLayout;

    /**
     * Null until the delayed task in initView runs, so toggleJoinClass cannot open the panel
     * during the first 400 ms.
     */
    private SelCourseFragment selFragment;
    private CourseListFragment courseListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is_course_main, null);
        ViewUtils.inject(this, view);
        initView();

        // Teachers get INVISIBLE rather than GONE, so the button's space in the layout is kept.
        if (UserInfo.isTeacher()) {
            invisible(selBtn);
        } else {
            visible(selBtn);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here pairs with page end in onPause, both keyed by the class's
        // simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Returns true when the press was used to close the open panel, and false when nothing was
     * done.
     */
    public boolean onBackPress() {
        if (selLayout != null && selLayout.getVisibility() == View.VISIBLE) {
            hideJoinClass();
            return true;
        }
        return false;
    }

    private void initView() {
        // A list restored with a recreated host is taken again, not stacked under a new one.
        courseListFragment = (CourseListFragment) getChildFragmentManager().findFragmentById(R.id.iscm_list);
        if (courseListFragment == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            courseListFragment = new CourseListFragment();
            ft.add(R.id.iscm_list, courseListFragment);
            // commitAllowingStateLoss does not throw if the host has already saved its state; the
            // add is then just not part of that saved state.
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.show(courseListFragment);
            ft.commitAllowingStateLoss();
        }

        // The course selection panel is attached with a delay
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                // Reuses a selection fragment kept in the child manager before creating one, as
                // the list lookup above does.
                selFragment = (SelCourseFragment) getChildFragmentManager().findFragmentById(R.id.iscm_sel_coursse);
                if (selFragment == null) {
                    selFragment = new SelCourseFragment();
                    getChildFragmentManager().beginTransaction().add(R.id.iscm_sel_coursse, selFragment).commitAllowingStateLoss();
                }
                // The panel gets the shared container view; callback code 0 toggles the panel,
                // code 1 switches the list back to current courses, and other codes are ignored.
                selFragment.setViewLayout(selLayout);
                selFragment.setCallback(new CommonCallBack<String>() {
                    @Override
                    public void onResult(int result) {
                        switch (result) {
                            case 0:
                                toggleJoinClass();
                                break;
                            case 1:
                                gotoCurCourseList();
                                break;
                        }
                    }
                });
            }
        }, 400);

    }

    /**
     * The title text and the arrow icon act alike: the menu opens and any open panel is closed.
     */
    @OnClick({R.id.is_course_title_text,
            R.id.is_course_change_im,
            R.id.is_course_main_select_btn})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.is_course_title_text:
            case R.id.is_course_change_im:
                showTitlePopupWindow(view);
                hideJoinClass();
                break;
            case R.id.is_course_main_select_btn:
                toggleJoinClass();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Three outcomes: a user who is not logged in only gets a dialog saying to log in on the home
     * page first; an open panel slides out and the label resets; otherwise the panel opens only
     * once selFragment exists.
     */
    private void toggleJoinClass() {
        if (!AuthInfo.isAuth()) {
            CuDialog cuDialog = new CuDialog(getActivity());

            cuDialog.create(R.layout.dialog_ok)
                    .setText(R.id.dialog_d_f_msg, "登录后才能使用选课功能！请转到首页登录。")
                    .setOnClickListener(new int[]{R.id.dialog_d_f_ok}, null)
                    .show();
        } else if (selLayout.getVisibility() == View.VISIBLE) {
            // The out animation starts before the view becomes INVISIBLE, and on opening the view
            // becomes VISIBLE before the in animation starts.
            AnimUtils.outToBottom(selLayout);
            selLayout.setVisibility(View.INVISIBLE);
            selFragment.hide();
            selBtn.setText("选课");
        } else if (selFragment != null) {
            selLayout.setVisibility(View.VISIBLE);
            AnimUtils.inFromBottom(selLayout);
            selFragment.showInput();
            selBtn.setText("取消");
        }
    }


    /**
     * The label is reset even when the panel is already closed; toggling happens only while it is
     * open, so toggleJoinClass always takes its closing branch here when logged in.
     */
    private void hideJoinClass() {
        selBtn.setText("选课");
        if (selLayout.getVisibility() == View.VISIBLE) {
            toggleJoinClass();
        }
    }


    /**
     * 弹出下拉菜单
     */
    private void showTitlePopupWindow(View v) {
        // The ids given to addItem come back as v.getId() in the listener, so item 1 maps to list
        // state 1 and item 2 to state 2.
        DropDownMenu dropMenu = new DropDownMenu(getActivity(), titleView, changeImageView);
        dropMenu.addItem(1, "当前课程");
        dropMenu.addItem(2, "以往课程");
        dropMenu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case 1:
                        titleView.setText("当前课程");
                        courseListFragment.setCurCourseState(1);
                        break;
                    case 2:
                        titleView.setText("以往课程");
                        courseListFragment.setCurCourseState(2);
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dropMenu.show();
    }

    /**
     * Reached from the panel's callback code 1; sets the title and state 1 in the same way the
     * menu's first item does.
     */
    public void gotoCurCourseList() {
        titleView.setText("当前课程");
        courseListFragment.setCurCourseState(1);
    }
}
