package com.up366.mobile.course.detail;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.findText;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.course.db.question.CourseQuestion;
import com.up366.logic.course.db.question.CourseQuestionInfo;
import com.up366.logic.course.logic.detail.question.ICourseQuestionMgr;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.ShadowNumericAddress;
import com.up366.mobile.course.detail.addimg.util.Bimp;
import com.up366.mobile.course.detail.addimg.util.ImageItem;
import com.up366.mobile.course.detail.question.detail.CourseQueReplyAdapter;
import com.up366.mobile.course.detail.question.publish.QuestionPublishActivity;
import com.up366.mobile.welcome.MidScreensTestEnv;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * A course's questions and answers, from the shell's course tab: the questions with their last
 * answers, asking one (a question without its subject is refused), with a picture, liking a reply.
 * The object store speaks HTTPS with its own certificate, which the device trusts, and its
 * download addresses reach the server through the device's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = ShadowNumericAddress.class)
public class CourseQuestionsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("javax.net.ssl.trustStore", "stubs/com/up366/stubserver/oss.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.getBaseUrl()).getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        for (String p : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "http.proxyHost", "http.proxyPort"}) {
            System.clearProperty(p);
        }
    }

    @Before
    public void login() {
        MidScreensTestEnv.login(server);
    }

    @After
    public void close() {
        MidScreensTestEnv.closeAll();
    }

    @Test
    public void questionsListedAndOneAsked() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_answer_layout);
        View asked = reopenUntilShown(course, "现在完成时和一般过去时有什么区别？");
        assertNotNull("a classmate's question to the student is listed", asked);
        assertNull("another course's question", findText(asked.getRootView(), "阅读课的书在哪里买？"));

        tap(course.findViewById(R.id.curse_detail_ask_question));
        QuestionPublishActivity ask = follow(course, QuestionPublishActivity.class);
        ((EditText) ask.findViewById(R.id.question_publish_content)).setText("which 和 that 什么时候不能互换？");
        tap(ask.findViewById(R.id.question_publish_send));
        awaitToast("请填写内容后再发布");
        ((EditText) ask.findViewById(R.id.question_publish_subject)).setText("定语从句的关系代词");
        tap(ask.findViewById(R.id.question_publish_send));
        awaitToast("发布成功");

        assertNotNull("the question asked is listed", reopenUntilShown(course, "定语从句的关系代词"));
        assertNotNull("the student's earlier question is listed", reopenUntilShown(course, "Unit 2 的作文怎么开头？"));
    }

    /**
     * A question with a picture from the album: the picture goes to the object store, the question
     * read back holds it as sent, and its address serves it.
     */
    @Test
    public void questionAskedWithPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 'b', 'o', 'a', 'r', 'd', (byte) 0xff, (byte) 0xd9};
        Files.write(picture.toPath(), bytes);
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_answer_layout);
        tap(course.findViewById(R.id.curse_detail_ask_question));
        QuestionPublishActivity ask = follow(course, QuestionPublishActivity.class);
        ImageItem chosen = new ImageItem(); // as the album leaves its choice
        chosen.setImagePath(picture.getPath());
        Bimp.tempSelectBitmap.add(chosen);
        ((EditText) ask.findViewById(R.id.question_publish_subject)).setText("黑板上的这句怎么翻译？");
        ((EditText) ask.findViewById(R.id.question_publish_content)).setText("见图");
        tap(ask.findViewById(R.id.question_publish_send));
        await("the question sent", ask::isFinishing);

        String url = AliFileMgr.getDownloadUrlByFilePath(picture.getAbsolutePath());
        assertArrayEquals("stored", bytes, server.getStore().ossObject(url.substring(url.indexOf('/', 7) + 1)));

        // The question read back (its id from the list shown: the stored questions, which the
        // next list's answer may replace already) holds the picture as it was sent.
        View shown = reopenUntilShown(course, "黑板上的这句怎么翻译？");
        assertNotNull(shown);
        RecyclerView list = (RecyclerView) rowOf(shown).getParent();
        String id = ((CourseQuestion) ((RecyclerCommonAdpter<?>) list.getAdapter()).getDatas()
                .get(list.getChildAdapterPosition(rowOf(shown)))).getDiscussId();
        CourseQuestionInfo[] info = new CourseQuestionInfo[1];
        ContextMgr.getService(ICourseQuestionMgr.class).loadCourseQuestionInfoFromWeb(id, (code, msg, q) -> info[0] = q);
        await("the question read back", () -> info[0] != null);
        ImageAttachInfo attached = info[0].getAttachmentUrl().get(0);
        assertEquals(Arrays.asList(url, url, url, url), Arrays.asList(attached.getId(), attached.getPictureUrl(),
                attached.getViewUrl(), attached.getDownloadUrl()));
        BitmapMgr.loadImage(attached.getPictureUrl());
        await("the picture served", () -> BitmapMgr.getBitmapFileFromDiskCache(url) != null);
        assertArrayEquals(bytes, Files.readAllBytes(BitmapMgr.getBitmapFileFromDiskCache(url).toPath()));
    }

    /**
     * A reply liked, and taken back after the list is opened again, with the list's own control. No
     * screen of the app shows that list yet, so it is shown here in the course page.
     */
    @Test
    public void replyLiked() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_answer_layout);
        RecyclerView replies = showReplies(course);
        tap(likeOf(replies));
        await("the like counted", () -> "1".equals(likeOf(replies).getText().toString()));

        RecyclerView again = showReplies(course);
        await("the like kept", () -> "1".equals(likeOf(again).getText().toString()));
        tap(likeOf(again));
        await("the like taken back", () -> "0".equals(likeOf(again).getText().toString()));
        RecyclerView third = showReplies(course);
        await("none kept", () -> "0".equals(likeOf(third).getText().toString()));
    }

    private static RecyclerView showReplies(DetailCourseMainActivity course) {
        CourseQueReplyAdapter adapter = new CourseQueReplyAdapter(course);
        adapter.footerLayoutId = R.layout.listview_footerview; // as a list's footer (RefreshViewUtil.ListFooter) sets it
        RecyclerView list = new RecyclerView(course);
        list.setLayoutManager(new LinearLayoutManager(course));
        list.setAdapter(adapter);
        course.setContentView(list);
        ContextMgr.getService(ICourseQuestionMgr.class).loadDiscussReplyListFromWeb("DIS-1", null, 1, 1, "replyLiked",
                (code, info, rows) -> adapter.setDatas(rows));
        awaitText(list, "现在完成时强调对现在的影响。");
        return list;
    }

    private static TextView likeOf(RecyclerView replies) {
        return (TextView) rowOf(awaitText(replies, "现在完成时强调对现在的影响。")).findViewById(R.id.que_zan_num);
    }

    /**
     * The page's three lists (all, mine, asked of me) load at once, and each first page replaces
     * every stored question (CourseQuestionMgr): what a list shows depends on which answer came
     * last, so the page is opened again, as a student would, until the question shows.
     */
    private static View reopenUntilShown(DetailCourseMainActivity course, String text) {
        for (int i = 0; i < 8; i++) {
            DetailCourseMainActivity again = MidScreensTestEnv.open(DetailCourseMainActivity.class, course.getIntent());
            try {
                return awaitText(root(again), text, 5_000);
            } catch (AssertionError notYet) {
                again.finish();
            }
        }
        return null;
    }
}
