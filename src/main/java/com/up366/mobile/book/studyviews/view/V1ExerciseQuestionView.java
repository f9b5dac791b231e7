/*
 * Shows one question as a local HTML page in a web view and connects the page's script to native
 * code through a bridge named "jsObj". setData stores the helpers, builds the bridge and loads the
 * page, and calls onEnterPage() in the page once loading finishes. The check-answer button runs
 * the page's checkAnswer() and slides out. The page asks for the button to come back through
 * showCheckButton, and it reports progress and answer logs, which are passed on to the log helper.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.FileUtilsUp;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.V1AudioHelper;
import com.up366.mobile.book.helper.V1ChapterDataHelper;
import com.up366.mobile.book.helper.V1ListenerBookLogHelper;
import com.up366.mobile.book.jsinterface.JSInterfaceV1;
import com.up366.mobile.book.model.AnswerEleAttrInfo;
import com.up366.mobile.book.studyviews.model.V1QuestionInfo;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.V1ExerciseQuestionViewLayoutBinding;

import java.util.List;

public class V1ExerciseQuestionView extends FrameLayout {

    //data relate
    private V1QuestionInfo questionInfo;
    private V1ChapterDataHelper dataHelper;
    private V1AudioHelper audioHelper;
    private int position;
    private V1ListenerBookLogHelper logHelper;

    //view relate
    public V1ExerciseQuestionViewLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
            R.layout.v1_exercise_question_view_layout, this, true);

    public V1ExerciseQuestionView(Context context) {
        this(context, null);
    }

    public V1ExerciseQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1ExerciseQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call once per view: each call builds and registers a new bridge object, starts another page
     * load and rebinds the button.
     */
    public void setData(V1ChapterDataHelper dataHelper, V1QuestionInfo data,
                        int position, V1ListenerBookLogHelper logHelper, V1AudioHelper audioHelper) {
        this.questionInfo = data;
        this.dataHelper = dataHelper;
        this.position = position;
        this.logHelper = logHelper;
        this.audioHelper = audioHelper;
        initWebView();

        // Hides the button after sending checkAnswer() to the page; it reappears only when the
        // page calls showCheckButton.
        ViewUtil.bindOnClickListener(binding.exerciseQuestionViewAnswerButton, v -> {
            binding.exerciseQuestionWebview.callJSMethod("checkAnswer()");
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.exercise_check_button_out_to_right);
            binding.exerciseQuestionViewAnswerButton.startAnimation(animation);
            binding.exerciseQuestionViewAnswerButton.setVisibility(INVISIBLE);
        });
    }


    private void initWebView() {
        V1QuestionInfo q = questionInfo;
        // The bridge gets the audio path under the book directory, while the page itself is loaded
        // from the chapter directory.
        String mp3 = FileUtilsUp.join(dataHelper.getBookPath(), q.getMp3());
        JSInterfaceV1 face = new JSInterfaceV1(dataHelper.getBook(),
                dataHelper.getChapter(), getContext(), q.getQuestionId(),
                mp3, audioHelper, new JSInterfaceV1.ShowAnswerCallBack() {
            @Override
            public void showCheckButton() {
                // Bridge callbacks can arrive off the main thread, so the view change is posted as
                // a main task. The visibility check skips the slide-in when the button is already
                // showing.
                if (binding.exerciseQuestionViewAnswerButton.getVisibility() != VISIBLE) {
                    TaskUtils.postMainTask(new Task() {
                        @Override
                        public void run() {
                            binding.exerciseQuestionViewAnswerButton.setVisibility(VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(V1ExerciseQuestionView.this.getContext(), R.anim.exercise_check_button_in_from_right);
                            binding.exerciseQuestionViewAnswerButton.startAnimation(animation);
                        }
                    });
                }
            }

            @Override
            public void addTaskProgress(String taskNo, float score) {
                logHelper.addTaskProgress(taskNo, score);
            }

            @Override
            public void submitManyExerlogToServer(List<AnswerEleAttrInfo.AnswerJSLog> logs) {
                logHelper.submitManyExerlogToServer(logs);
            }
        });
        binding.exerciseQuestionWebview.addJavascriptInterface(face, "jsObj");
        String fileUrl = FileUtilsUp.join("file:///", dataHelper.getChapterPath(), "questions", q.getQuestionId(), "question.html");
        // Opaque ARGB light gray behind the page.
        binding.exerciseQuestionWebview.setBackgroundColor(0xfff0f0f0);
        binding.exerciseQuestionWebview.loadUrlInQueue(fileUrl, position);
        // Runs onEnterPage() in the page only after loading finishes, when its script functions
        // exist.
        binding.exerciseQuestionWebview.setOnFinishedInterface(() -> {
            binding.exerciseQuestionWebview.callJSMethod("onEnterPage()");
        });
    }

}
