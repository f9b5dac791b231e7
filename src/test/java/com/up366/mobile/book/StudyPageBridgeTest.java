/*
 * Drives the JS interface objects that the study web views register, calling them as page script
 * would. Each test then checks either the JSON answer a method returns or the script the web view
 * evaluated last. An async call returns a key at once, and its result arrives later as an
 * evaluated script that contains that key, so the test waits until the key shows up. Each test
 * first opens a book with openBook and waits for the shown view and its loaded web view. The audio
 * tests read CommonAudioHelper's private fields by reflection to reach the MediaPlayer kept for an
 * id.
 */
package com.up366.mobile.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.task.TaskExecutor;
import com.up366.mobile.book.exercise.ExerciseHtmlView;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.jsinterface.ChapterJSInterface;
import com.up366.mobile.book.jsinterface.JSInterfaceV7;
import com.up366.mobile.book.studyviews.ChapterHtmlView;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.alifile.FileMapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * A study page's calls to the app, driven as the page's script makes them, and what the
 * app sends back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPageBridgeTest extends StudyTestSupport {

    @Test
    public void aPageLeftForAnotherOneLoadsAgain() {
        // With no class (-1) and a chapter and page given, the activity shows a StudyV7View;
        // webView returns only once that view has loaded a URL.
        StudyPageWebView web = webView(shownView(openBook("B1005", -1, "u1", "v7-p1"), StudyV7View.class));
        String page = shadowOf(web).getLastLoadedUrl();
        // A blank page becomes the last loaded URL, so the wait below passes only if
        // loadUrlInQueue really loads the page again, not merely returns true.
        web.loadUrl("about:blank");
        assertTrue(web.loadUrlInQueue(page, 0));
        waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void pageStoresReadsAsksTheServerCopiesAndSubmits() {
        StudyActivity book = openBook("B1005", -1, "u1", "v7-p1");
        StudyV7View view = shownView(book, StudyV7View.class);
        StudyPageWebView web = webView(view);
        // The cast fails the test if the object registered under this name is not a JSInterfaceV7.
        JSInterfaceV7 js = (JSInterfaceV7) shadowOf(web).getJavascriptInterface("_android_js_obj_");

        // A round trip: the value saved under "answer" comes back as the "data" of loadData's
        // answer.
        js.saveData("{\"key\":\"answer\",\"value\":\"apple\"}");
        assertEquals("apple", data(js.loadData("{\"key\":\"answer\"}")));
        assertEquals("B1005", JSON.parseObject(data(js.getBookInfo())).getString("bookId"));
        // An empty request asks for the task of the page that was opened, v7-t1.
        assertEquals("v7-t1", JSON.parseObject(data(js.getTaskInfo("{}"))).getString("taskId"));

        // An async call: the server's answer comes back through the bridge script.
        String key = js.httpRequest("{\"url\":\"http://book-api.learnapp.example/front/books/tree\",\"param\":{\"bookId\":\"B1006\"}}");
        // Only the last evaluated script is checked, so the wait keeps stepping until the script
        // carrying this key is the latest one.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(key));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("window.WebViewJavascriptBridge._onAsyncFuncResult("));
        // The server's reply text is carried inside that script.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("Lessons 1-2"));

        js.copyToClipboard("{\"text\":\"a red apple\"}");
        assertEquals("a red apple", data(js.pasteFromClipboard()));

        // The score goes through the task log and the upload queue to the server, with its token.
        String submitKey = js.submitTask("{\"taskNo\":\"v7-t1\",\"score\":100,\"percent\":100,\"urlList\":[],\"elementAttr\":[]}");
        // submitTask is async as well, so its key is awaited the same way.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(submitKey));
        JSONObject[] finished = new JSONObject[1];
        // Each round posts a new request and waits for its reply; the round fails while the list
        // is still empty, because the score may not have left the upload queue yet.
        waitFor(() -> {
            boolean[] answered = {false};
            HttpUtilsUp.post(new RequestParams<String>("http://dsb-api.learnapp.example/client/book/finished-task/list") {
                @Override
                public void initParams(java.util.Map<String, Object> params) {
                    params.put("bookId", "B1005");
                }

                @Override
                public void onResponse(Response resp, String result) {
                    JSONArray done = JSON.parseArray(result);
                    // A null or empty list leaves finished[0] null, so the outer wait sends
                    // another request.
                    finished[0] = done == null || done.isEmpty() ? null : done.getJSONObject(0);
                    answered[0] = true;
                }
            });
            // The nested waitFor steps the main looper so the response callback can run.
            waitFor(() -> answered[0]);
            return finished[0] != null;
        });
        assertEquals("v7-t1", finished[0].getString("taskId"));
        assertEquals(100f, finished[0].getFloatValue("score"), 0);

        // The page's do-it-now exercise: the exercise page of the task, with its chapter's paper.
        installBundles();
        // installBundles runs first and waits until the exercise resource exists. The launch then
        // starts a second StudyActivity, which startedActivity picks out of the book's started
        // intents.
        js.launchXotEngine("{\"type\":\"textbook\",\"data\":{\"bookId\":\"B1005\",\"contentChapterId\":\"u1\",\"taskId\":\"v7-t1\"}}");
        ExerciseHtmlView exercise = shownView(startedActivity(book, StudyActivity.class).get(), ExerciseHtmlView.class);
        assertTrue(loadedUrl(exercise).endsWith("/exerciseV1/homework/index.html"));
        assertTrue(ExercisePageTest.paper(exercise.jsInterfaceV2, "paperXmlStr").contains("It is a red ___."));
    }

    @Test
    public void aRecordingKeptOnThePhonePlaysFromItsFileNotItsAddress() throws Exception {
        // The recording needs the v7 page's interface, so the book is opened on page v7-p1.
        StudyPageWebView web = webView(shownView(openBook("B1005", -1, "u1", "v7-p1"), StudyV7View.class));
        JSInterfaceV7 js = (JSInterfaceV7) shadowOf(web).getJavascriptInterface("_android_js_obj_");
        // An upload left the recording's file on the phone, mapped to its address in storage.
        File recording = new File(RuntimeEnvironment.getApplication().getFilesDir(), "r1.mp3");
        // The bytes only give the file content; the media player's info provider treats every
        // source as one second of sound.
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        String url = "https://up366-files.oss-cn-beijing.aliyuncs.example/rec/r1.mp3";
        // The file map ties the storage key and the URL to the local file path.
        Auth.cur().db().getFileMapInfoDao().insertOrReplace(
                new FileMapInfo("rec/r1.mp3", url, recording.getPath(), "up366", ".mp3", System.currentTimeMillis()));

        js.playAudio("{\"id\":\"a1\",\"src\":\"" + url + "\",\"type\":3,\"autoDestroy\":false}");
        // The player made for id "a1" is kept in the helper's stateMap under that id.
        Map<String, Object> players = ReflectionHelpers.getField(CommonAudioHelper.getInstance(), "stateMap");
        MediaPlayer player = ReflectionHelpers.getField(players.get("a1"), "mediaPlayer");
        // The data source is set later, so the test waits until it is not null.
        waitFor(() -> shadowOf(player).getDataSource() != null);
        // The source must be the local file's path, not the URL the page passed.
        assertEquals(DataSource.toDataSource(recording.getPath()), shadowOf(player).getDataSource());
    }

    @Test
    public void anAudioStartedTwiceQuicklyCanStillBeStopped() throws Exception {
        CommonAudioHelper audio = CommonAudioHelper.getInstance();
        File sound = new File(RuntimeEnvironment.getApplication().getFilesDir(), "s1.mp3");
        Files.write(sound.toPath(), new byte[]{1, 2, 3});
        // The audio thread is busy while the same audio is started twice.
        TaskExecutor audioThread = ReflectionHelpers.getStaticField(CommonAudioHelper.class, "executor");
        // The latch holds the audio thread inside the posted task, so the work of both
        // startPlaying calls queues up behind it.
        CountDownLatch busy = new CountDownLatch(1);
        audioThread.post(busy::await);
        audio.startPlaying("a2", sound.getPath());
        Map<String, Object> players = ReflectionHelpers.getField(audio, "stateMap");
        MediaPlayer first = ReflectionHelpers.getField(players.get("a2"), "mediaPlayer");
        // As on a phone, a released player refuses its setup.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        audio.startPlaying("a2", sound.getPath());
        // The second call has put a new player in stateMap under the same id.
        MediaPlayer second = ReflectionHelpers.getField(players.get("a2"), "mediaPlayer");
        // Releasing the latch lets both queued starts run in order.
        busy.countDown();

        audio.stopPlay("a2");
        // Stopping must reach the second player and bring it to END.
        waitFor(() -> shadowOf(second).getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void catalogReadsALastPageWhoseNameHasQuotes() {
        ChapterHtmlView view = shownView(openBook("B1006", -1, null, null), ChapterHtmlView.class);
        // The catalog view registers its interface as "jsChapterObj", not under the v7 name.
        ChapterJSInterface js = (ChapterJSInterface) shadowOf(webView(view)).getJavascriptInterface("jsChapterObj");
        // The page studied last, as the progress keeps its name.
        Auth.cur().bookProgress().get("B1006").setShortSchedule("Unit 1 \"Hello\"");
        // Parsing succeeds only if the quotes in the page name are escaped in the JSON text, and
        // the name comes back whole.
        assertEquals("Unit 1 \"Hello\"", JSON.parseObject(js.getLatestStudyInfo()).getString("fullPageName"));
    }

    /** The data of an answer {"result":{...},"data":...}, as text. */
    static String data(String answer) {
        // When "data" holds an object, fastjson's getString returns it as JSON text, so callers
        // can parse it again.
        return JSON.parseObject(answer).getString("data");
    }
}
