package com.up366.mobile.course.detail;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.up366.mobile.R;
import com.up366.mobile.course.detail.countv.HtmlCountJSInterface;
import com.up366.mobile.flipbook.gjsbook.exercise.webview.AnswerWebView;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A course's statistics: the report page of the course's textbook, whose script asks the server
 * for the figures through the page's bridge and is handed the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseStatisticsTest extends MidScreensTest {
    @Test
    public void reportPageGetsTheCoursesFigures() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_textbook_layout);
        tap(course.findViewById(R.id.d_c_btn_count));
        await("report page", () -> find(root(course), AnswerWebView.class) != null);
        AnswerWebView page = find(root(course), AnswerWebView.class);
        await("report page loaded", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("report/report.html"));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        HtmlCountJSInterface bridge = (HtmlCountJSInterface) shadowOf(page).getJavascriptInterface("jsCountObj");
        await("the course's textbook", () -> bridge.getCourseBookInfo().contains("\"courseId\":3001"));
        bridge.requestDataFromServer(7, "http://school.example/client/course/statistical?courseIdString=3001;&returnMark=1");
        await("the figures handed to the page", () -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:HttpClient.onResponse(7,"));
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("homeWorkNum") && answer.contains("\"code\":0"));
    }
}
