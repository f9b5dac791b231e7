/*
 * Lets a user look up a teaching class by its course code and then ask to join it. The code can be
 * typed, passed in the launching intent, or read from a scanned QR code. findCourse sends the code
 * to the teaching-class manager, keeps the returned FindCourseCodeData in courseCodeData, and
 * shows a course card with either a join button or a status label. The join handler reads that
 * stored data, and only a successful search makes the button visible. A soft-keyboard watcher
 * shows a spacer sized to the keyboard so the content can sit above it.
 */
package com.up366.mobile.me.teacherclass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.helper.SoftKeyboardChangeHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.ErrorMessageTool;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MeAddTearchingClassAcivityLayoutBinding;
import com.up366.mobile.jump.JumpUtils;
import com.up366.mobile.main.FindCourseCodeData;
import com.up366.qmui.util.QMUIKeyboardHelper;
import com.up366.qrcode.view.activity.CaptureActivity;

public class MeAddTeachingClassActivity extends BaseActivity {

    /**
     * Request code given to startActivityForResult for the QR scanner and matched again in
     * onActivityResult.
     */
    private static final int COURSE_SCAN = 11000;
    private MeAddTearchingClassAcivityLayoutBinding binding;
    /**
     * Holds the result of the last successful search; the join handler reads the course id, class
     * id and approval mode from it. It is null until a search succeeds.
     */
    private FindCourseCodeData courseCodeData;
    /**
     * Checked against 0 in the keyboard callback; while it is 0, every keyboard report above 300
     * px resizes the spacer.
     */
    private int placeHolderHight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_add_tearching_class_acivity_layout);
        initView();
        // A code passed through openPage(Context, String) fills the field and starts a search. The
        // search is posted to the main queue, so it runs after onCreate has finished, including
        // the keyboard watcher setup.
        String courseCode = getIntent().getStringExtra("courseCode");
        if (!StringUtils.isEmptyOrNull(courseCode)) {
            binding.searchText.setText(courseCode);
            TaskUtils.postMainTask(() -> findCourse());
        }
        // The spacer is resized only when the reported height is over 300, so small layout changes
        // are ignored; for example, a report of 800 gives an 800-pixel spacer. It is then visible
        // only while the keyboard is shown.
        new SoftKeyboardChangeHelper(binding.getRoot()).onChange((oldIsKeyboardShow, isKeyboardShow, keyboardHeight, contentHeight) -> {
            if (placeHolderHight == 0 && keyboardHeight > 300) {
                ViewGroup.LayoutParams layoutParams = binding.placeHolder.getLayoutParams();
                ((LinearLayout.LayoutParams) layoutParams).height = keyboardHeight;
                binding.placeHolder.setVisibility(View.VISIBLE);
            }
            binding.placeHolder.setVisibility(isKeyboardShow ? View.VISIBLE : View.GONE);

        }).watch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the search field hides the keyboard, and the event is still dispatched
        // normally.
        ViewUtil.hideSoftInputOnTouchOutside(ev, binding.searchText);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the spacer on every resume, for example after coming back from the scanner, so no
        // gap is left once the keyboard is closed.
        binding.placeHolder.setVisibility(View.GONE);
    }

    private void initView() {
        // Opens the keyboard on the search field after a 50 ms delay.
        QMUIKeyboardHelper.showKeyboard(binding.searchText, 50);
        binding.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous course card and empty state, so an old result never
                // stays next to a changed code. The clear icon shows only while there is text.
                binding.courseInfoLayout.setVisibility(View.INVISIBLE);
                binding.emptyState.setVisibility(View.INVISIBLE);
                if (StringUtils.isEmptyOrNull(binding.searchText.getText().toString())) {
                    binding.searcherDeleteImage.setVisibility(View.INVISIBLE);
                } else {
                    binding.searcherDeleteImage.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.searchText.setOnKeyListener((v, keyCode, event) -> {
            // Searches only on Enter key release, so one press runs one search. It returns false
            // so the key event still reaches the field.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                findCourse();
            }
            return false;
        });
        binding.qrSearchClass.setOnClickListener(v -> {
            ViewUtil.clickView(v);
            // The scanner opens only when the camera permission check reports code 0.
            PermissionUtils.checkPermission(this, new String[]{"相机权限"}, new String[]{Manifest.permission.CAMERA}, "添加教学班",
                    (code, info) -> {
                        if (code == 0) {
                            startActivityForResult(new Intent(this, CaptureActivity.class), COURSE_SCAN);
                        }
                    });
        });
        binding.searcherDeleteImage.setOnClickListener(v -> {
            // Setting empty text also fires afterTextChanged, which hides the result views and
            // this icon.
            binding.searchText.setText("");
            QMUIKeyboardHelper.hideKeyboard(binding.searchText);
        });
        binding.addHowGetCourse.setOnClickListener(v -> {
            startActivity(new Intent(this, MeHowGetCourseActivity.class));
        });
        binding.approveBtn.setOnClickListener((v) -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_我的教学班_添加教学班_申请加入);
            // While the join request runs, the button is replaced by the status area with a
            // spinner. The search field and scan button are disabled so neither the code nor
            // courseCodeData can change mid-request; the callback enables them again first.
            binding.approveBtn.setVisibility(View.INVISIBLE);
            binding.approveStatus.setVisibility(View.VISIBLE);
            binding.approveStatus.setText("");
            showApproveLoading();

            binding.searchText.setEnabled(false);
            binding.qrSearchClass.setEnabled(false);

            Auth.cur().teachingClassMgr().courseCodeToJoinCourse(courseCodeData.getCourseId(), courseCodeData.getClassId(), (resp, result) -> {
                binding.searchText.setEnabled(true);
                binding.qrSearchClass.setEnabled(true);
                dismissApproveLoading();
                // Response code 7 is not treated as a failure and is shown as waiting for review.
                // Any other error brings the button back so the user can retry, with a separate
                // message for poor network.
                if (resp.isError() && resp.getCode() != 7) {
                    binding.approveStatus.setVisibility(View.INVISIBLE);
                    binding.approveBtn.setVisibility(View.VISIBLE);
                    if (ErrorMessageTool.isPoorNetwork(resp)) {
                        ToastPopupUtil.showInfo(v, "加入失败：网络原因，请稍\n后重试！");
                    } else {
                        ToastPopupUtil.showError(v, resp.getInfo());
                    }
                    return;
                }
                // Marks the course list as out of date so it reloads with the new class.
                ViewDataInvalidRecord.$("course-list").invalid();
                // isApprove 1, or code 7, means the teacher must approve, so the label reads
                // pending. isApprove 0 means the user joined at once, and the class list is
                // fetched again. Any other value leaves the label empty.
                if (courseCodeData.getIsApprove() == 1 || resp.getCode() == 7) {
                    binding.approveStatus.setText("等待审核");
                    ToastPopupUtil.showSuccess(v, "您的申请已提交，等待老师的审核");
                } else if (courseCodeData.getIsApprove() == 0) {
                    binding.approveStatus.setText("已添加");
                    Auth.cur().teachingClassMgr().fetchTeachingClass();
                    ToastPopupUtil.showSuccess(v, "您已经加入该班级");
                }

                Up366AppMonitor.onEvent(CustomEvent.我的_我的教学班_添加教学班_加入成功);
            });
        });
    }

    /**
     * Shows the spinner image next to the status and starts its animation; dismissApproveLoading
     * undoes both.
     */
    private void showApproveLoading() {
        binding.approveLoading.setVisibility(View.VISIBLE);
        binding.approveLoading.setImageResource(R.drawable.icon_button_loading);
        AnimUtils.showAnimation(binding.approveLoading);
    }

    private void dismissApproveLoading() {
        binding.approveLoading.setImageDrawable(null);
        AnimUtils.cancelAnimation(binding.approveLoading);
    }

    /**
     * An empty field gives a prompt and sends no request. Otherwise the keyboard is hidden, a
     * loading toast is shown, and the manager is queried by code. The callback hides every result
     * view first and then shows the one that matches the outcome.
     */
    private void findCourse() {
        TextView v = binding.searchText;
        String text = v.getText().toString();
        if (StringUtils.isEmptyOrNull(text)) {
            ToastPopupUtil.showInfo(v, "请先输入课程码！");
            return;
        }
        QMUIKeyboardHelper.hideKeyboard(v);
        ToastPopupUtil.showLoading(v, "正在搜索");
        Auth.cur().teachingClassMgr().findCourseByCode(text, (resp, data) -> {
            ToastPopupUtil.dismiss(v);
            binding.emptyState.setVisibility(View.INVISIBLE);
            binding.courseInfoLayout.setVisibility(View.INVISIBLE);
            binding.approveBtn.setVisibility(View.INVISIBLE);
            binding.approveStatus.setVisibility(View.INVISIBLE);
            binding.approveLoading.setVisibility(View.INVISIBLE);
            if (!resp.isError()) {
                courseCodeData = data;
                binding.courseInfoLayout.setVisibility(View.VISIBLE);
                binding.courseName.setText(data.getCourseName());
                binding.teacherName.setText(data.getLecturerName());
                // approveStatus 0 means not yet joined, so the join button shows; 1 means waiting
                // for review; any other value means already added.
                if (data.getApproveStatus() == 0) {
                    binding.approveBtn.setVisibility(View.VISIBLE);
                } else if (data.getApproveStatus() == 1) {
                    binding.approveStatus.setVisibility(View.VISIBLE);
                    binding.approveStatus.setText("等待审核");
                } else {
                    binding.approveStatus.setVisibility(View.VISIBLE);
                    binding.approveStatus.setText("已添加");
                }
            } else {
                // Code 4 means the server found no class. With no connection, a retry view runs
                // the search again. A connected but poor network also gets a retry view; any other
                // error shows the server's message.
                if (resp.getCode() == 4) {
                    //服务器没查询出结果
                    binding.emptyState.setVisibility(View.VISIBLE);
                    binding.emptyState.showEmptyState(R.drawable.bg_empty_state2, "没有找到这个班级呀");
                } else if (!NetworkUtilsUp.isConnected()) {
                    binding.emptyState.setVisibility(View.VISIBLE);
                    binding.emptyState.showPoorNetStateError(v2 -> {
                        binding.emptyState.setVisibility(View.INVISIBLE);
                        findCourse();
                    });
                } else {
                    binding.emptyState.setVisibility(View.VISIBLE);
                    if (NetworkUtilsUp.isConnected() && ErrorMessageTool.isPoorNetwork(resp)) {
                        binding.emptyState.showPoorNetStateError(v2 -> {
                            binding.emptyState.setVisibility(View.INVISIBLE);
                            ViewUtil.clickView(v2);
                            findCourse();
                        });
                    } else {
                        binding.emptyState.showEmptyState(R.drawable.bg_empty_state4, "搜索失败: " + resp.getInfo());
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COURSE_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    String resultString = data.getStringExtra("result_string");
                    if (StringUtils.isEmptyOrNull(resultString)) {
                        ToastPopupUtil.showInfo(this, "未能识别课程码，请扫描课程的二维码");
                        return;
                    }
                    binding.searchText.setText(JumpUtils.getCourseCodeFromUrl(resultString));
                    findCourse();
                }
                break;
        }
    }


    /**
     * Opens the screen with no preset code, so the user types or scans one.
     */
    public static void openPage(Context context) {
        context.startActivity(new Intent(context, MeAddTeachingClassActivity.class));
    }

    /**
     * Opens the screen with a preset code, which onCreate reads back under the key courseCode and
     * searches at once.
     */
    public static void openPage(Context context, String courseCode) {
        Intent intent = new Intent(context, MeAddTeachingClassActivity.class);
        intent.putExtra("courseCode", courseCode);
        context.startActivity(intent);
    }
}
