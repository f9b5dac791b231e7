/*
 * Opens exercises through StudyActivity with only exercise_type and exercise_data extras, after a
 * book page has been shown and the bundles installed. The homework test answers through
 * ExerciseJSInterfaceV2 and polls the server's stored answer until the upload queue has delivered
 * it. It then opens the report type and reads the answer back from the paper data. The offline
 * test checks that an open feedback dialog survives a failed upload, and the last test checks the
 * dialog for an unknown type. openExercise and paper are static helpers shared for this.
 */
package com.up366.mobile.book;

import static com.up366.mobile.book.StudyPageBridgeTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.exercise.js.v2.ExerciseJSInterfaceV2;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.common.logic.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Exercise pages without a book; a homework's paper downloads, the page of its type in the
 * exercise bundle shows, the answers are saved and uploaded, and the report shows them again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExercisePageTest extends StudyTestSupport {

    @Test
    public void homeworkIsAnsweredUploadedAndReported() {
        shownView(openBook("B1005", -1, null, null), StudyV7View.class);
        installBundles();
        String homework = "{\"testId\":\"HW-1\",\"paperId\":\"PAPER-1\",\"testName\":\"Unit 1 Test\",\"status\":0}";

        // The page is loaded from the installed exercise bundle, in the folder named by the
        // exercise type.
        ExerciseHtmlView page = shownView(openExercise("homework", homework), ExerciseHtmlView.class);
        assertTrue(loadedUrl(page).endsWith("/exerciseV1/homework/index.html"));
        ExerciseJSInterfaceV2 js = (ExerciseJSInterfaceV2) shadowOf(webView(page)).getJavascriptInterface("_android_js_obj_");
        // paper decodes a Base64 field of loadPaperData, so this checks the downloaded paper's XML
        // text.
        assertTrue(paper(js, "paperXmlStr").contains("I ___ to school yesterday."));
        String answer = "<elements><element id=\"1\" answer=\"A\"/></elements>";
        JSONObject submit = new JSONObject();
        submit.put("userAnswerXmlStr", answer);
        submit.put("duration", 60000);
        // The answer goes in as a JSON string nested inside "data", and uploadId matches the
        // homework's testId.
        js.submitAnswerData(new JSONObject().fluentPut("uploadId", "HW-1").fluentPut("type", "submit")
                .fluentPut("data", submit.toJSONString()).toJSONString());

        // Once the upload queue has sent it, the report shows the answer it fetches from the server.
        waitFor(() -> {
            // uploaded[0] records success and uploaded[1] records that the callback ran; an array
            // lets the lambda set both. The inner wait covers one fetch, and the outer wait
            // repeats the fetch until the server returns no error.
            boolean[] uploaded = {false, false};
            Auth.cur().homework().fetchUserAnswer("HW-1", (resp, result) -> {
                uploaded[0] = !resp.isError();
                uploaded[1] = true;
            });
            waitFor(() -> uploaded[1]);
            return uploaded[0];
        });
        // The same homework with status 2 instead of 0 opens the report page instead of the
        // answering page.
        ExerciseHtmlView report = shownView(openExercise("homework_report", homework.replace("\"status\":0", "\"status\":2")),
                ExerciseHtmlView.class);
        assertTrue(loadedUrl(report).endsWith("/exerciseV1/homework/report.html"));
        js = (ExerciseJSInterfaceV2) shadowOf(webView(report)).getJavascriptInterface("_android_js_obj_");
        // The answer read back must equal the XML submitted above, character for character.
        assertEquals(answer, paper(js, "userAnsXmlStr"));
    }

    /** A question's feedback the learner has open is not failed by another upload that fails: the answers sent offline. */
    @Test
    public void questionFeedbackStaysOpenWhenTheAnswersFailToUpload() {
        shownView(openBook("B1005", -1, null, null), StudyV7View.class);
        installBundles();
        String homework = "{\"testId\":\"HW-1\",\"paperId\":\"PAPER-1\",\"testName\":\"Unit 1 Test\",\"status\":0}";
        ExerciseHtmlView page = shownView(openExercise("homework", homework), ExerciseHtmlView.class);
        ExerciseJSInterfaceV2 js = (ExerciseJSInterfaceV2) shadowOf(webView(page)).getJavascriptInterface("_android_js_obj_");
        // Advances the main looper by 300 ms before feedback is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Requests question feedback with a score of 45; the wait below looks for the dialog
        // holding the state_select view.
        js.questionFeedBackRec("{\"score\":45,\"recordUrl\":\"\",\"courseId\":0}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.state_select) != null);
        View select = ShadowDialog.getLatestDialog().findViewById(R.id.state_select);

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing the active network and re-running checkNetworkConnect makes the app see no
        // connection. The submit that follows then reports "网络未连接" in its upload progress.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkUtilsUp.checkNetworkConnect();
        js.submitAnswerData(new JSONObject().fluentPut("uploadId", "HW-1").fluentPut("type", "submit")
                .fluentPut("data", "{\"userAnswerXmlStr\":\"<elements/>\",\"duration\":60000}").toJSONString());
        waitFor(() -> data(js.getUploadProgressInfo()).contains("网络未连接"));
        // Drains the main looper so any UI reaction to the failed upload has run before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, select.getVisibility());
    }

    @Test
    public void anUnknownTypeShowsADialog() {
        shownView(openBook("B1005", -1, null, null), StudyV7View.class);
        installBundles();
        // "dictation" has no page in the exercise bundle, and the dialog names the type in
        // parentheses.
        shownView(openExercise("dictation", "{}"), ExerciseHtmlView.class);
        waitFor(() -> dialogShows("未定义类型的页面(dictation)"));
    }

    static StudyActivity openExercise(String type, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class)
                .putExtra("exercise_type", type).putExtra("exercise_data", data);
        // open returns a controller, and get() hands back the created activity.
        return open(StudyActivity.class, intent).get();
    }

    static String paper(ExerciseJSInterfaceV2 js, String field) {
        // The response is unwrapped by data(), and the named field is decoded from Base64 with the
        // default flags.
        return new String(Base64.decode(JSON.parseObject(data(js.loadPaperData())).getString(field), Base64.DEFAULT));
    }
}
