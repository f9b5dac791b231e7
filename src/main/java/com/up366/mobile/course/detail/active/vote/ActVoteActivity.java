/*
 * Fetches a vote's title and text and, in a separate request, its options with their current
 * counts, building one check box per option at run time. optionViews and optionIds are parallel
 * lists filled together in showOptions, so index i of one matches index i of the other when ticked
 * boxes are turned into option ids on submit. A successful vote calls loadVote again, which
 * rebuilds the boxes with the new counts and clears the ticks.
 */
package com.up366.mobile.course.detail.active.vote;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.course.db.vote.ActVoteInfo;
import com.up366.logic.course.db.vote.ActVoteResult;
import com.up366.logic.course.logic.detail.active.IActivityMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote activity of a course: its question, then one row per option with the votes it has so
 * far; the learner ticks options and sends them ("投票"), after which the counts are read again.
 * Sending with nothing ticked is refused. The caller passes "activityId" and "courseName".
 */
@ContentView(R.layout.act_vote_activity)
public class ActVoteActivity extends BaseActivity {
    @ViewInject(R.id.act_vote_title_text)
    private TextView titleText;
    @ViewInject(R.id.act_vote_name)
    private TextView voteName;
    @ViewInject(R.id.act_vote_content)
    private TextView voteContent;
    @ViewInject(R.id.act_vote_options)
    private LinearLayout optionsLayout;
    @ViewInject(R.id.act_vote_submit)
    private Button submit;

    private String activityId;
    /**
     * Same order and length as optionIds; showOptions is the only place that refills either list.
     */
    private final List<CheckBox> optionViews = new ArrayList<CheckBox>();
    private final List<String> optionIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        activityId = getIntent().getStringExtra("activityId");
        titleText.setText(getIntent().getStringExtra("courseName"));
        loadVote();
    }

    private void loadVote() {
        IActivityMgr actMgr = ContextMgr.getService(IActivityMgr.class);
        actMgr.getActVoteInfoFromWeb(activityId, RefreshViewLogicUtil.getLabelName("ActVoteActivity"), new IActivityMgr.actVoteInfoResult() {
            @Override
            public void onResult(int code, String info, ActVoteInfo voteInfo) {
                // A failed or empty info request shows a toast and leaves the title and text as
                // they were; the options request below still runs.
                if (code != 0 || voteInfo == null) {
                    showToastMessage("获取投票失败：" + info);
                    return;
                }
                voteName.setText(voteInfo.getTitle());
                voteContent.setText(voteInfo.getContent());
            }
        });
        actMgr.getActVoteResultFromWeb(activityId, new IActivityMgr.actVoteResult() {
            @Override
            public void onResult(int code, String info, List<ActVoteResult> voteResults) {
                // A failed results request is silent, and any old boxes stay.
                if (code == 0 && voteResults != null) {
                    showOptions(voteResults);
                }
            }
        });
    }

    private void showOptions(List<ActVoteResult> results) {
        // All three are cleared first so a reload replaces the rows instead of adding a second
        // set.
        optionsLayout.removeAllViews();
        optionViews.clear();
        optionIds.clear();
        for (ActVoteResult result : results) {
            CheckBox option = new CheckBox(this);
            // E.g. content "A" with 3 votes reads "A（3票）".
            option.setText(result.getContent() + "（" + result.getVoteCount() + "票）");
            optionsLayout.addView(option);
            optionViews.add(option);
            optionIds.add(result.getOptionId());
        }
    }

    @OnClick({R.id.act_vote_title_back, R.id.act_vote_submit})
    public void onClick(View v) {
        if (v.getId() == R.id.act_vote_title_back) {
            finish();
            return;
        }
        // Collects the ids of ticked boxes by index; with no options loaded the list stays empty
        // and the vote is refused.
        List<String> chosen = new ArrayList<String>();
        for (int i = 0; i < optionViews.size(); i++) {
            if (optionViews.get(i).isChecked()) {
                chosen.add(optionIds.get(i));
            }
        }
        if (chosen.isEmpty()) {
            showToastMessage("请选择投票选项");
            return;
        }
        // The dialog is closed in the callback on both success and failure.
        showProgressDialog();
        ContextMgr.getService(IActivityMgr.class).submitActVoteResultToWeb(activityId, chosen, new IActivityMgr.actVoteVoteResult() {
            @Override
            public void onResult(int code, String info) {
                dismissProgressDialog();
                if (code == 0) {
                    showToastMessage("投票成功");
                    // Reads the title, text and counts again; the rebuilt boxes come back
                    // unticked.
                    loadVote();
                } else {
                    showToastMessage("投票失败：" + info);
                }
            }
        });
    }
}
