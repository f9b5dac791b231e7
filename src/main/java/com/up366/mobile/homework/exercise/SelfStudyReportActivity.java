/*
 * Shows the result of a self-study test: a score rate plus right and wrong counts from a
 * SelfStudyTestData, with buttons to go back, review or start again. The data is read from
 * WeakRefUtil under the key testDataForSelfStudyReport. onSaveInstanceState puts it into
 * ActivityRefUtil under that same key, so a recreated activity can find it again. Each way out
 * posts, or skips, a NotifityDetailMainActivity event whose flag tells listeners how the user
 * left.
 */
package com.up366.mobile.homework.exercise;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.event_bus.NotifityDetailMainActivity;
import com.up366.logic.homework.SelfStudyTestData;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.common.utils.ActivityRefUtil;

import java.text.MessageFormat;

@ContentView(R.layout.self_study_report_layout)
public class SelfStudyReportActivity extends BaseActivity {
    @ViewInject(R.id.hbam_title_back)
    private ImageView titleBack;
    @ViewInject(R.id.titleBar)
    private AppBarLayout titleBar;
    @ViewInject(R.id.self_study_report_title_text)
    private TextView titleText;
    @ViewInject(R.id.get_score_rate)
    private TextView scoreRate;

    @ViewInject(R.id.right_num_view)
    private TextView numViewRight;
    @ViewInject(R.id.wrong_num_view)
    private TextView numViewWrong;

    @ViewInject(R.id.re_view_question)
    private Button viewQuestion;
    @ViewInject(R.id.do_next_question_again)
    private Button questionAgain;

    /**
     * Read once in onCreate and dereferenced directly by initViewData, so an object must already
     * be stored under the key when the activity starts.
     */
    private SelfStudyTestData testData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // Only when restoring from saved state is the key reset through ActivityRefUtil before the
        // read below; a fresh launch reads whatever WeakRefUtil already holds.
        if(savedInstanceState != null) {
            ActivityRefUtil.resetValue("testDataForSelfStudyReport");
        }
        testData = (SelfStudyTestData) WeakRefUtil.get("testDataForSelfStudyReport");
        initView();
        initViewData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityRefUtil.put("testDataForSelfStudyReport", testData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: this onPageStart is paired with the onPageEnd in onPause under the
        // same simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initView() {

    }

    private void initViewData() {
        // Multiplying by 100 before the integer division keeps the rate from truncating to zero: 7
        // right of 9 gives 700 / 9 = 77, shown as 77%.
        scoreRate.setText(MessageFormat.format("得分率\n{0}%", testData.d.getRightNum() * 100 / testData.d.getQuestionNum()));
        numViewRight.setText(String.valueOf(testData.d.getRightNum()));
        numViewWrong.setText(String.valueOf(testData.d.getWrongNum()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the flag and posting the finished event here means the title-bar button in click
        // sends the same signal, because it routes through this method.
        WeakRefUtil.put("FLAG_NOTIFITY_FINISHED", true);
        NotifityDetailMainActivity event = new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_NOTIFITY_FINISHED);
        EventBusUtils.post(event);
        finish();
    }

    /**
     * Retry posts FLAG_SELF_STUDY_NEW before closing. Review closes without posting anything, so
     * listeners can tell the three exits apart.
     */
    @OnClick({R.id.hw_d_title_back, R.id.re_view_question, R.id.do_next_question_again})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.hw_d_title_back:
                onBackPressed();
                break;

            case R.id.do_next_question_again:
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_SELF_STUDY_NEW));
                finish();
                break;

            case R.id.re_view_question:
                finish();
                break;
        }
    }

}
