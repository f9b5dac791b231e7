/*
 * Exercises the course's report page through its JavaScript bridge instead of running its script.
 * The first test opens the page and fires onPageFinished by hand. It takes the request address
 * from the shipped report.html with a regex, calls requestDataFromServer as the script would, and
 * parses the javascript: address the bridge loads back to check the counts. The second test calls
 * the bridge's open with a remote address and checks that a view intent for that address is
 * started.
 */
package com.up366.mobile.course.detail;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.countv.HtmlCountJSInterface;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A course's statistics: the report page the app ships, whose script asks the server for the
 * course's figures through the page's bridge and is handed them, counted from the course's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseStatisticsTest extends MidScreensTest {
    @Test
    public void reportPageGetsTheCoursesFigures() throws Exception {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_textbook_layout);
        tap(course.findViewById(R.id.d_c_btn_count));
        await("report page", () -> find(root(course), AnswerWebView.class) != null);
        AnswerWebView page = find(root(course), AnswerWebView.class);
        // The last loaded address is null before anything loads, so String.valueOf turns it into
        // text that endsWith can test.
        await("report page loaded", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("report/report.html"));
        // The shadow web view runs no page callbacks, so onPageFinished is called by hand with the
        // loaded address to let the page's client finish its load handling.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        // The page the app ships asks the bridge for the course's figures at its address, as its script does.
        String script = new String(course.getAssets().open("report/report.html").readAllBytes(), StandardCharsets.UTF_8);
        // The group captures the quoted address passed with request id 1; the course id and a
        // semicolon are appended to it below, as the page's script does.
        Matcher asks = Pattern.compile("requestDataFromServer\\(1, \"([^\"]+)\"").matcher(script);
        assertTrue(script, asks.find());
        HtmlCountJSInterface bridge = (HtmlCountJSInterface) shadowOf(page).getJavascriptInterface("jsCountObj");
        // Polls until the bridge holds the course's book info, so that its courseId, 3001 for the
        // course opened here, can be read.
        await("the course's textbook", () -> bridge.getCourseBookInfo().contains("\"courseId\":3001"));
        bridge.requestDataFromServer(1, asks.group(1) + JSON.parseObject(bridge.getCourseBookInfo()).getString("courseId") + ";");
        await("the figures handed to the page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:HttpClient.onResponse(1,"));
        String answer = shadowOf(page).getLastLoadedUrl();
        // The answer arrives as a javascript:HttpClient.onResponse(1, ...) call. The JSON is cut
        // from the first brace up to the last closing parenthesis, so the object must be the
        // call's last argument.
        JSONObject response = JSON.parseObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf(')')));
        assertEquals(0, response.getIntValue("code"));
        // Counted from the course's data: its homework, questions and activities.
        JSONObject figures = JSON.parseArray(response.getString("data")).getJSONObject(0);
        // data holds a JSON array as a string, and only its first element is checked.
        assertEquals(3, figures.getIntValue("homeWorkNum"));
        assertEquals(2, figures.getIntValue("discussNum"));
        assertEquals(3, figures.getIntValue("activityNum"));
    }

    @Test
    public void aRemotePageTheReportOpensGoesToTheBrowser() throws Exception {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_textbook_layout);
        tap(course.findViewById(R.id.d_c_btn_count));
        await("report page", () -> find(root(course), AnswerWebView.class) != null);
        AnswerWebView page = find(root(course), AnswerWebView.class);
        HtmlCountJSInterface bridge = (HtmlCountJSInterface) shadowOf(page).getJavascriptInterface("jsCountObj");
        // open answers at once; the browser intent is polled for below.
        assertEquals("open", bridge.open("http://www.learnapp.example/help.html", 0));
        boolean[] browsed = new boolean[1];
        await("the browser asked for the page", () -> {
            // Each poll drains the queue of started activities until a view intent for the help
            // address appears, so any other activity started along the way is passed over.
            for (Intent i; !browsed[0] && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                browsed[0] = Intent.ACTION_VIEW.equals(i.getAction()) && "http://www.learnapp.example/help.html".equals(i.getDataString());
            }
            return browsed[0];
        });
    }
}
