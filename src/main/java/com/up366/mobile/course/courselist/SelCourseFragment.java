/*
 * Lets the user type a course code, look the course up, and join it. A TextWatcher shows the find
 * button only while the field has text. Find and join clicks call ICourseMgr and open a progress
 * dialog. onEventMainThread dismisses that dialog and reads each JoinCourseEvent by flag: 1 fills
 * in the course details, 2 shows the join outcome. A lookup stores courseId, classId and approve,
 * and the join click later sends the two ids. The host must call setCallback and setViewLayout
 * before a join succeeds, because the join branch and delayHide use both.
 */
package com.up366.mobile.course.courselist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.JoinCourseEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.course.ICourseMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.common.utils.AnimUtils;

@NBSInstrumented
public class SelCourseFragment extends BaseFragment {
    @ViewInject(R.id.isscf_course_code)
    private EditText courseCode;
    @ViewInject(R.id.isscf_result)
    private TextView result;
    @ViewInject(R.id.isscf_result_title)
    private TextView resultTitle;
    @ViewInject(R.id.isscf_find)
    private View find;
    @ViewInject(R.id.isscf_join)
    private View joinBtn;
    @ViewInject(R.id.devid_line)
    private View devide_line;
    @ViewInject(R.id.select_image)
    private ImageView select_image;
    /**
     * Course picture settings, with the default picture shown while loading and after a failed
     * load; built in onCreateView and used only when a lookup succeeds.
     */
    private BitmapDisplayConfig displayConfig;

    /**
     * Set by the last successful lookup and sent unchanged by the join click.
     */
    private int courseId;
    private String classId;

    /**
     * Copied from the last successful lookup; when the join succeeds it picks the message and
     * whether the callback gets 1.
     */
    private int approve = 0; // 是否需要班级审核 0不需要，其他需要

    /**
     * Gets 1 right after a direct join and 0 one second after either kind of successful join, but
     * only if viewLayout is still visible then.
     */
    private CommonCallBack<String> callback;
    /**
     * Container owned by the host; delayHide checks its visibility before notifying.
     */
    private View viewLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is_sel_course_fragment, null);
        // Injection must come before initView, because the annotated fields are null until
        // ViewUtils fills them.
        ViewUtils.inject(this, view);
        initView();

        displayConfig = new BitmapDisplayConfig();
        Drawable drawble = BitmapMgr.getDrawable(R.drawable.default_picture);
        displayConfig.setLoadingDrawable(drawble);
        displayConfig.setLoadFailedDrawable(drawble);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Starts with find invisible, which keeps its space, while the result, join, divider and
     * picture views are gone.
     */
    private void initView() {
        invisible(find);
        gone(result, joinBtn, devide_line, select_image);
        courseCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the first character shows find and fades it in; deleting the last one
                // hides it. The visibility checks stop the animation from replaying on every
                // keystroke.
                if (courseCode.getText().length() > 0) {
                    if (find.getVisibility() != View.VISIBLE) {
                        find.setVisibility(View.VISIBLE);
                        AnimUtils.fadeIn(find);
                    }
                } else {
                    if (find.getVisibility() != View.INVISIBLE) {
                        find.setVisibility(View.INVISIBLE);
                        AnimUtils.fadeOut(find);
                    }
                }
            }
        });
    }

    /**
     * Resets the panel for a new code, then focuses the field and opens the keyboard 300 ms later
     * on the main thread.
     */
    public void showInput() {
        courseCode.setText("");
        invisible(find);
        gone(joinBtn, resultTitle, result, devide_line, select_image);
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                courseCode.requestFocus();
                imm.showSoftInput(courseCode, InputMethodManager.SHOW_IMPLICIT);
                Editable etext = courseCode.getText();
                // Moves the cursor to the end of the text, which is position 0 after the reset
                // above.
                Selection.setSelection(etext, etext.length());
            }
        }, 300);
    }

    /**
     * Each event first hides the join controls and shows the two result texts. A flag other than 1
     * or 2 leaves them in that state with their old text.
     */
    public void onEventMainThread(JoinCourseEvent e) {
        dismissProgressDialog();
        gone(joinBtn, devide_line, select_image);
        visible(result, resultTitle);
        switch (e.getFlag()) {
            case 1:
                switch (e.getCode()) {
                    case 0:
                        resultTitle.setText(e.getDetail().getCourseName());
                        result.setText(e.getDetail().getCourseDesc());
                        // Kept for the join click, which sends these ids.
                        courseId = e.getDetail().getCourseId();
                        classId = e.getDetail().getClassId();
                        approve = e.getDetail().getIsApprove();
                        BitmapMgr.display(select_image, e.getDetail().getPictureUrl(), displayConfig);
                        // The join button, divider and picture are shown again only after a
                        // successful lookup.
                        visible(joinBtn, devide_line, select_image);
                        break;
                    default:
                        // A failed lookup puts the error info in the title and fills the body with
                        // blank spaces.
                        resultTitle.setText(e.getInfo());
                        result.setText("    ");
                        break;
                }
                break;
            case 2:
                switch (e.getCode()) {
                    case 0:
                        // approve is still the value from the last lookup, so the message matches
                        // the course the user joined.
                        if (approve == 0) {
                            resultTitle.setText("加入成功");
                            callback.onResult(1); // 需要通知上层调用者
                        }else {
                            resultTitle.setText("已提交申请，请耐心等候老师审核。");
                        }
                        result.setText("");
                        // Both success cases schedule the delayed close, but only a direct join
                        // also sends 1 right away.
                        delayHide();
                        break;
                    default:
                        resultTitle.setText("加入失败");
                        result.setText(e.getInfo());
                        break;
                }
                break;
        }
    }

    /**
     * After 1000 ms it sends 0, but only if viewLayout is still visible, so a panel the user has
     * already closed is not told again.
     */
    private void delayHide() {
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                if (viewLayout.getVisibility() == View.VISIBLE) {
                    callback.onResult(0); // 需要通知上层操作
                }
            }
        }, 1000);
    }

    @OnClick({
            R.id.isscf_course_code_layout,
            R.id.isscf_find,
            R.id.isscf_join
    })
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            // A tap anywhere on the input row focuses the field, opens the keyboard and puts the
            // cursor after the existing text.
            case R.id.isscf_course_code_layout:
                courseCode.requestFocus();
                imm.showSoftInput(courseCode, InputMethodManager.SHOW_IMPLICIT);
                Editable etext = courseCode.getText();
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.isscf_find:
                showProgressDialog();
                imm.hideSoftInputFromWindow(courseCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Searches with the raw field text. The progress dialog opened here is dismissed
                // in onEventMainThread.
                ContextMgr.getService(ICourseMgr.class).selectCourseByCourseCode(courseCode
                        .getText().toString(), null);
                break;
            case R.id.isscf_join:
                showProgressDialog();
                // Sends the ids stored by the last successful lookup; the join button is only
                // visible after such a lookup.
                ContextMgr.getService(ICourseMgr.class).joinCourse(courseId, classId);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    public void setCallback( CommonCallBack<String> cb )
    {
        callback = cb;
    }

    /**
     * Used by the host when it closes the panel; it removes any open progress dialog and the
     * keyboard.
     */
    public void hide() {
        dismissProgressDialog();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(courseCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setViewLayout(View viewLayout) {
        this.viewLayout = viewLayout;
    }
}
