/*
 * Fetches similar questions through ICourseSimilarQueMgr twice: first for a question that has
 * none, expecting a nonzero code, then for one that has some, expecting code 0. From the second
 * answer it builds a SimilarQuestionTestData, puts it under ExerciseHomeworkActivity.TEST_DATA_KEY
 * and opens that activity with an empty Intent. The test answers q1 through the page's bridge and
 * hands the paper in from the answer card. It confirms the dialog, opens the report from the
 * Intent the exercise page started, and checks that one answer is right.
 */
package com.up366.mobile.homework.exercise;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitStarted;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitView;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.idle;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.similarquestion.ICourseSimilarQueMgr;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.SimilarQuestionTestData;
import com.up366.logic.course.logic.detail.homework.UrlSimilarQuestionInfo;
import com.up366.mobile.R;
import com.up366.mobile.homework.exercise.webview.HWJSInterface;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Similar questions, as a book's exercise page asks for them (AnswerActivity.similarQuestion): the
 * paper from the server (none for a question without similar ones), done on the exercise pages,
 * marked on the phone, handed in, and its report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SimilarQuestionReportTest extends MidScreensTest {
    @Test
    public void similarQuestionsDoneAndReported() {
        // One-element arrays, so that the callback from result can store what the server sends and
        // the waits can poll it.
        UrlSimilarQuestionInfo[] paper = new UrlSimilarQuestionInfo[1];
        // -100 marks "no answer yet": the first wait ends once the callback writes any other code.
        int[] code = {-100};
        ContextMgr.getService(ICourseSimilarQueMgr.class).getSimilarQuestionList("Q-99", "B1001", "1", result(code, paper));
        await("no similar questions", () -> code[0] != -100);
        // Any nonzero code passes here, and paper[0] is not checked for this question.
        assertTrue(code[0] != 0);
        code[0] = -100;
        ContextMgr.getService(ICourseSimilarQueMgr.class).getSimilarQuestionList("Q-11", "B1001", "1", result(code, paper));
        // Code 0 is taken as success, after which paper[0] holds the paper, its standard answers
        // and its resource path prefix.
        await("similar questions", () -> code[0] == 0);

        // Handed to the exercise pages as the book's page hands them.
        SimilarQuestionTestData testData = new SimilarQuestionTestData();
        // model is set before generateExerciseId is called below, which is passed this same model.
        testData.model = HWEngineModel.MODEL_SIMILAR_QUESTION;
        testData.bookId = "B1001";
        testData.questionId = "Q-11";
        testData.d = new ExerciseData();
        testData.d.setExerciseId(ExerciseData.generateExerciseId("Q-11", testData.model));
        testData.d.setHasSubmit(0);
        testData.d.setPaperXml(paper[0].getPaperData());
        testData.d.setStandardXml(paper[0].getAnswerData());
        testData.d.setResourceDir(paper[0].getPathPrefix());
        // The Intent given to open is empty, so this put has to come before open: the activity is
        // expected to find the data under this key.
        WeakRefUtil.put(ExerciseHomeworkActivity.TEST_DATA_KEY, testData);
        ExerciseHomeworkActivity exercise = MidScreensTestEnv.open(ExerciseHomeworkActivity.class, new Intent());
        // The "相似题" title shows that the similar-question data was taken up.
        awaitText(root(exercise), "相似题");
        await("question page", () -> find(exercise.findViewById(R.id.hw_pager), WebView.class) != null);
        HWJSInterface page = (HWJSInterface) shadowOf(find(exercise.findViewById(R.id.hw_pager), WebView.class)).getJavascriptInterface("jsObj");
        page.saveAnswer("q1", "", "<answers>A</answers>");
        // Gives the saved answer time to settle before the answer card is opened.
        idle(500);

        tap(exercise.findViewById(R.id.hw_title_card));
        tap(awaitView(exercise, R.id.btn_submit_question));
        await("asked to confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // awaitStarted returns the Intent that the exercise page started for the report. The
        // report screen is then opened with that Intent.
        SimilarQuestionReportActivity report = MidScreensTestEnv.open(SimilarQuestionReportActivity.class,
                awaitStarted(exercise, SimilarQuestionReportActivity.class));
        // One right answer: q1 was answered A and marked right on the phone against the standard
        // answers.
        assertEquals("1", ((TextView) report.findViewById(R.id.right_num_view)).getText().toString());
    }

    /**
     * Builds the callback that stores the result and its code. paper is written before code, and
     * the waits poll only code.
     */
    private static CommonCallBack<UrlSimilarQuestionInfo> result(int[] code, UrlSimilarQuestionInfo[] paper) {
        return new CommonCallBack<UrlSimilarQuestionInfo>() {
            @Override
            public void onResult(int c, String info, UrlSimilarQuestionInfo result) {
                paper[0] = result;
                code[0] = c;
            }
        };
    }
}
