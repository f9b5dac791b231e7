/*
 * Shows one wrong-note knowledge point as a list row and opens the study screen to review it when
 * the row is tapped. setInfo fills the type name, knowledge name and wrong-times count, and stores
 * the model in a field. The click listener installed at inflate time reads that same field to
 * build the JSON payload it sends as an Intent extra. setInfo must therefore be called before the
 * row is clicked, because the listener dereferences the stored model.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.course.wrongnote.modle.WrongNoteKnowledgeInfo;
import com.up366.mobile.databinding.CourseWrongDetailItemViewBinding;

public class WrongDetailItemView extends FrameLayout {
    private CourseWrongDetailItemViewBinding binding;
    private WrongNoteKnowledgeInfo info;

    public WrongDetailItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public WrongDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WrongDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so each instance inflates its layout and gets its click
     * listener exactly once, whichever constructor the layout inflater picks.
     */
    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.course_wrong_detail_item_view, this, true);
        setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), StudyActivity.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stageId", info.getStageId());
            jsonObject.put("subjectId", info.getSubjectId());
            jsonObject.put("bookId", info.getBookId());
            jsonObject.put("qtypeId", info.getqTypeId());
            jsonObject.put("knowledgeId", info.getKnowledgeId());
            jsonObject.put("knowledgeName", info.getKnowledgeName());
            jsonObject.put("uid", Auth.UID());
            jsonObject.put("isKill", 0);
            jsonObject.put("killFlag", 0);

            // fromJob is sent as a boolean derived from the numeric from-type, and only the value
            // 1 gives true; for example, 0 or 2 give false.
            jsonObject.put("fromJob", info.getFromType() == 1);
            jsonObject.put("isCurJob", info.isCurJob());
            jsonObject.put("courseId", info.getCourseId());
            jsonObject.put("studyTaskId", info.getStudyTaskId());
            // assignId is added only when it is positive, so a value of 0 or below leaves the key
            // out of the payload instead of sending it.
            if (info.getAssignId() > 0)
                jsonObject.put("assignId", info.getAssignId());

            intent.putExtra("exercise_type", "wrongnote_review");
            // Both extras are plain strings, so the JSON object is serialized here rather than
            // passed as an object.
            intent.putExtra("exercise_data", jsonObject.toJSONString());
            getContext().startActivity(intent);
        });
    }

    public void setInfo(WrongNoteKnowledgeInfo info) {
        this.info = info;
        binding.typeName.setText(info.getqTypeName());
        binding.knowledgeName.setText(info.getKnowledgeName());
        // The count goes through String.valueOf because passing an int to setText would be read as
        // a string resource ID.
        binding.wrongCount.setText(String.valueOf(info.getWrongTimes()));
    }
}
