/*
 * Records the learner through a page's JSInterfaceV7, with RECORD_AUDIO granted and synthetic
 * speech fed in as the microphone input. Before recording, each test fires onPageStarted and
 * onPageFinished by hand so the web view has a current folder. It then writes page.net there, the
 * file that startRecord names in netFiles. AsecEngineHelperTest.microphone returns a counter of
 * the bytes read so far, and stopRecord is called only after the whole of the speech has been
 * read. A score given at once comes back as a recordstatechange event in the evaluated script. A
 * background score is polled through getAsecResult until its code is 0.
 */
package com.up366.mobile.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecEngineHelperTest;
import com.up366.mobile.book.helper.recorder.AsecSessionModel;
import com.up366.mobile.book.jsinterface.JSInterfaceV7;
import com.up366.mobile.book.studyviews.StudyV7View;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;

/**
 * A study page records the learner reading its text (partType 0) and hears the states and
 * the score through "recordstatechange": the wav where the page keeps it, 16 kHz mono, and its url;
 * a recording scored in the background gives its score to getAsecResult.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPageRecordingTest extends StudyTestSupport {

    @Test
    public void pageRecordsAndScoresTheReading() throws Exception {
        // The permission is granted before the page opens and before any startRecord call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StudyV7View view = shownView(openBook("B1005", -1, "u1", "v7-p1"), StudyV7View.class);
        StudyPageWebView web = webView(view);
        String url = shadowOf(web).getLastLoadedUrl();
        // Firing the page's start by hand gives getCurrentDir the page's folder, where page.net is
        // written below.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        JSInterfaceV7 js = (JSInterfaceV7) shadowOf(web).getJavascriptInterface("_android_js_obj_");
        Files.write(new File(web.getCurrentDir(), "page.net").toPath(), "Good morning, everyone!".getBytes());
        byte[] pcm = AsecEngineHelperTest.speech(3);
        // read[0] counts the bytes of pcm the fake microphone has handed out.
        int[] read = AsecEngineHelperTest.microphone(pcm);

        // Events named recordstatechange are delivered by calling the page function onRecord.
        js.registerEvent("recordstatechange", "onRecord");
        js.startRecord("{\"recordId\":\"r1\",\"netFiles\":\"page.net\",\"partType\":0}");
        waitFor(() -> read[0] >= pcm.length);
        // With giveup 0 the recording is kept and scored, not thrown away.
        js.stopRecord("{\"recordId\":\"r1\",\"giveup\":0}");
        // The event's JSON sits as a string inside the script's argument, so its quotes appear
        // escaped; the wait is for the event whose state is 3.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\\\"state\\\":3"));

        // The bridge script calls the page's function with the event.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The script's argument is a JSON object, and its jsFunc field holds the text of the page
        // call.
        String call = JSON.parseObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getString("jsFunc");
        assertTrue(call, call.startsWith("onRecord("));
        // The event is the JSON between onRecord's parentheses.
        JSONObject event = JSON.parseObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')));
        JSONObject info = event.getJSONObject("recordInfo");
        assertEquals("r1", info.getString("recordId"));
        int score = event.getJSONObject("result").getIntValue("score");
        // The score must lie strictly between 60 and 100.
        assertTrue("score " + score, score > 60 && score < 100);
        File wav = new File(view.recordHelper.getRecordPath("r1"));
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            // In the 44-byte WAV header, offset 22 holds the channel count, 24 the sample rate and
            // 40 the size of the data.
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            f.readFully(h.array());
            assertEquals(16000, h.getInt(24));
            assertEquals(1, h.getShort(22));
            // The data size equals the bytes fed in, so the whole of the speech was written.
            assertEquals(pcm.length, h.getInt(40));
        }
        // The recordUrl from the event resolves through the file manager to the same local wav.
        assertEquals(wav.getPath(), Auth.cur().fileMgr().loadSync(info.getString("recordUrl"), null).getPath());

        // Scored in the background (isAsyncAsec), a recording's score is what the page asks for by its id.
        int[] again = AsecEngineHelperTest.microphone(pcm);
        js.startRecord("{\"recordId\":\"r2\",\"netFiles\":\"page.net\",\"partType\":0,\"isAsyncAsec\":true}");
        waitFor(() -> again[0] >= pcm.length);
        js.stopRecord("{\"recordId\":\"r2\",\"giveup\":0}");
        // getAsecResult's "data" is JSON text, so it is parsed a second time to read its code.
        waitFor(() -> JSON.parseObject(JSON.parseObject(js.getAsecResult("{\"recordId\":\"r2\"}")).getString("data")).getIntValue("code") == 0);
        JSONObject result = JSON.parseObject(JSON.parseObject(js.getAsecResult("{\"recordId\":\"r2\"}")).getString("data"));
        assertTrue(result.toJSONString(), result.getJSONObject("result").getIntValue("score") > 60);
    }

    @Test
    public void aRecordingDeletedWhileItFailsToScoreLetsTheNextOneBeScored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StudyPageWebView web = webView(shownView(openBook("B1005", -1, "u1", "v7-p1"), StudyV7View.class));
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        JSInterfaceV7 js = (JSInterfaceV7) shadowOf(web).getJavascriptInterface("_android_js_obj_");
        Files.write(new File(web.getCurrentDir(), "page.net").toPath(), "Good morning, everyone!".getBytes());

        // A recording waiting to be scored, whose sound is gone: asking for it starts its scoring,
        // and the page deletes it before the engine's failure arrives.
        Auth.cur().db().getAsecSessionModelDao().insert(new AsecSessionModel("gone", 0, "page.net", "/gone.wav", 1000, null, Collections.emptyList()));
        // Asking for the result starts scoring a file that is not there.
        js.getAsecResult("{\"recordId\":\"gone\"}");
        // The session is deleted before the engine's failure comes back.
        js.delAsecResult("{\"recordId\":\"gone\"}");

        // The next recording scored in the background still gets its score.
        byte[] pcm = AsecEngineHelperTest.speech(3);
        int[] read = AsecEngineHelperTest.microphone(pcm);
        js.startRecord("{\"recordId\":\"r2\",\"netFiles\":\"page.net\",\"partType\":0,\"isAsyncAsec\":true}");
        waitFor(() -> read[0] >= pcm.length);
        js.stopRecord("{\"recordId\":\"r2\",\"giveup\":0}");
        // The test passes only if the failed and deleted session does not stop r2 from reaching
        // code 0.
        waitFor(() -> JSON.parseObject(JSON.parseObject(js.getAsecResult("{\"recordId\":\"r2\"}")).getString("data")).getIntValue("code") == 0);
    }
}
