/*
 * Exercises the me tab's pages through MainActivity against a StubServer started per test: profile
 * and avatar, books filtered and searched, the guide dialog, bound-parent cards, help and
 * feedback, and the scanner. Each test logs a seeded student in through MeTestEnv.meTab, taps
 * views, then builds the activity the app started with open(), so starts are consumed in the order
 * they happen. Server answers arrive on background tasks, so checks are made through await(),
 * shown() or toast(), which run the main looper until the condition holds or time out.
 * MeTestEnv.close() must run before the server stops, so no screen or event subscriber outlives
 * the test.
 */
package com.up366.mobile.me;

import static com.up366.mobile.course.CourseTestEnv.findText;
import static com.up366.mobile.course.CourseTestEnv.holder;
import static com.up366.mobile.me.MeTestEnv.await;
import static com.up366.mobile.me.MeTestEnv.meTab;
import static com.up366.mobile.me.MeTestEnv.open;
import static com.up366.mobile.me.MeTestEnv.scan;
import static com.up366.mobile.me.MeTestEnv.shown;
import static com.up366.mobile.me.MeTestEnv.started;
import static com.up366.mobile.me.MeTestEnv.tap;
import static com.up366.mobile.me.MeTestEnv.tapText;
import static com.up366.mobile.me.MeTestEnv.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.dialog.GuideDialog;
import com.up366.mobile.common.event.AddAndShowGuideDialogEvent;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.helper.GuideDialogHelper;
import com.up366.mobile.common.views.AppEditTextView;
import com.up366.mobile.common.views.me.MeMyBookItemView;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.jump.JumpProxyActivity;
import com.up366.mobile.me.bindingparent.MeBindingParentActivity;
import com.up366.mobile.me.bindingparent.MeBindingParentSharedActivity;
import com.up366.mobile.me.book.MeMyBookActivity;
import com.up366.mobile.me.book.MeMyBookSearchActivity;
import com.up366.mobile.me.book.MeRecommendBookActivity;
import com.up366.mobile.me.feedback.FeedbackActivity;
import com.up366.mobile.me.teacherclass.MeAddTeachingClassActivity;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.views.me.HeadPhotoItemView;
import com.up366.mobile.me.userinfo.MeSwitchHeadPhotoActivity;
import com.up366.mobile.me.userinfo.MeUpdateUserNameActivity;
import com.up366.mobile.me.userinfo.MeUserInfoActivity;
import com.up366.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The me tab's own pages, from MainActivity's me tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeTabTest {
    /**
     * Started before each test and stopped after it; meTab stores its base URL as the app's server
     * address.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        // Destroys MainActivity and unregisters the subscriber first, so no later event reaches
        // this test's screens.
        MeTestEnv.close();
        server.stop();
    }

    @Test
    public void profileShowsUserAndClassSwitchesAvatarAndSetsTheNameOnce() {
        // student7 has a class but no real name yet, which the profile shows as the name
        // placeholder.
        MeFragment me = meTab(server, "student7", "Pass0007");
        tap(me.getView().findViewById(R.id.head_view));
        MeUserInfoActivity info = open(MeUserInfoActivity.class);
        shown(info, "初二(2)班");
        shown(info, "请输入姓名");

        tap(info.findViewById(R.id.me_photo));
        MeSwitchHeadPhotoActivity photos = open(MeSwitchHeadPhotoActivity.class);
        shown(photos, "小兔");
        // Choosing the cat avatar and saving sends it to the server; the screen finishes once the
        // answer arrives.
        tap(holder(shown(photos, "小猫"), HeadPhotoItemView.class));
        tap(photos.findViewById(R.id.save_head_photo));
        await("avatar saved", photos::isFinishing);
        // The saved avatar's URL is written into Auth's user info, not only into the profile
        // screen.
        assertEquals("http://img.example/head/3.png", Auth.getUserInfo().getPhotoUrl());

        tap(info.findViewById(R.id.me_realname));
        MeUpdateUserNameActivity name = open(MeUpdateUserNameActivity.class);
        ((EditText) name.findViewById(R.id.real_name_edit_text)).setText("周晓");
        tap(name.findViewById(R.id.me_real_name_save_btn));
        await("name saved", name::isFinishing);
        // The new name shows both on the profile screen and in the me tab's head view.
        shown(info, "周晓");
        assertNotNull(findText(me.getView().findViewById(R.id.head_view), "周晓"));
        // Set once: the profile no longer opens the editor.
        tap(info.findViewById(R.id.me_realname));
        assertEquals("不可修改姓名", toast());
    }

    @Test
    public void myBooksFilterByClassSearchAndOpenTheStudyPage() {
        MeFragment me = meTab(server, "student1", "Pass1234");
        // The page shows what the me tab fetched (its own books and the bought ones): wait for that answer.
        await("books fetched", () -> Auth.cur().cache().loadMemorySync("MINE_BOOK_LIST_EVENT") != null
                && ((MyBookListEvent) Auth.cur().cache().loadMemorySync("MINE_BOOK_LIST_EVENT")).resp != null);
        tap(me.getView().findViewById(R.id.course_view_text_btn));
        MeMyBookActivity books = open(MeMyBookActivity.class);
        shown(books, "英语八年级上册");
        shown(books, "英语三年级上册");
        tap(books.findViewById(R.id.me_my_book_selector));
        // The selector dialog filters by class; picking a reading class hides the eighth-grade
        // textbook of another class.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "初二英语阅读");
        await("filtered", () -> findText(books.getWindow().getDecorView(), "英语八年级上册") == null);
        tap(holder(shown(books, "英语七年级下册"), MeMyBookItemView.class).findViewById(R.id.goto_study_btn));
        // The study button starts StudyActivity with the book and course ids of the row tapped.
        BookInfoStudy book = (BookInfoStudy) started(StudyActivity.class).getSerializableExtra("book");
        assertEquals("B1003:3006", book.getBookId() + ":" + book.getCourseId());

        tap(books.findViewById(R.id.search_icon));
        MeMyBookSearchActivity search = open(MeMyBookSearchActivity.class);
        ((AppEditTextView) search.findViewById(R.id.search_text)).setText("听说");
        shown(search, "英语八年级听说训练");
        assertNull(findText(search.getWindow().getDecorView(), "英语三年级上册"));
    }

    @Test
    public void theGuidesLastTipOpensTheRecommendedBooks() {
        MeFragment me = meTab(server, "student1", "Pass1234");
        // The guide needs the me tab's book list in the cache first, so its presence is awaited
        // before the event is posted.
        await("my books", () -> Auth.cur().cache().loadMemorySync("MINE_BOOK_LIST_EVENT") != null);
        // Posting this event through the app's event bus is what brings up the GuideDialog; the
        // tap below hits its last tip.
        EventBusUtilsUp.post(new AddAndShowGuideDialogEvent(GuideDialogHelper.TYPE_LIVE_HISTORY));
        await("guide", () -> ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tip_image));
        MeRecommendBookActivity recommended = open(MeRecommendBookActivity.class);
        shown(recommended, "英语八年级上册");
        shown(recommended, "英语三年级上册");
    }

    @Test
    public void boundParentsShowTheCardsToShareAndSave() {
        MeFragment me = meTab(server, "student1", "Pass1234");
        shown(me.getActivity(), "已绑定");
        tap(me.getView().findViewById(R.id.me_bound_parents));
        MeBindingParentActivity parents = open(MeBindingParentActivity.class);
        // The share button is enabled only after the parent codes are loaded.
        await("codes", () -> parents.findViewById(R.id.share_btn).isEnabled());
        shown(parents, "李明邀请您");
        tap(parents.findViewById(R.id.share_btn));
        MeBindingParentSharedActivity card = open(MeBindingParentSharedActivity.class);
        shown(card, "有效期至");
        // Storage permission is granted before sharing or saving, so the card can write its
        // picture instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No WeChat on this device: sharing reports it and the card stays.
        tap(card.findViewById(R.id.shared_to_wechat_friend));
        // The test device has no WeChat, so sharing ends in a toast and the card stays open.
        await("share answered", () -> "你未安装微信".equals(toast()));
        assertFalse(card.isFinishing());
        tap(card.findViewById(R.id.shared_save_to_local));
        // Saving the card to local storage finishes the card screen.
        await("saved", card::isFinishing);
    }

    @Test
    public void feedbackFromTheHelpPageIsQueuedForUpload() throws Exception {
        MeFragment me = meTab(server, "student1", "Pass1234");
        tap(me.getView().findViewById(R.id.me_help));
        Intent help = started(CommonWebViewActivity.class);
        // The help entry starts CommonWebViewActivity with TYPE 1; the activity is then built from
        // that intent.
        assertEquals(1, help.getIntExtra("TYPE", 0));
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, help).setup().get();
        URL page = new URL(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The WebView's loaded URL is fetched directly, confirming it serves the help page heading
        // from the server.
        assertTrue(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>帮助</h1>"));
        tap(web.findViewById(R.id.feedback_btn));
        FeedbackActivity feedback = open(FeedbackActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("听力音频无法播放");
        ((EditText) feedback.findViewById(R.id.feedback_phone_et)).setText("1380000");
        tap(feedback.findViewById(R.id.feedback_submit_btn));
        await("checked", () -> "手机号格式不正确！".equals(toast()));
        ((EditText) feedback.findViewById(R.id.feedback_phone_et)).setText("13800000001");
        // The upload queue's count is taken before the valid submit, so exactly one new entry is
        // expected.
        long queued = Auth.cur().db().getBookTaskLogHistoryDao().count();
        tap(feedback.findViewById(R.id.feedback_submit_btn));
        await("sent", feedback::isFinishing);
        // With its text, phone and the app's logs it joins the upload queue, which keeps a copy.
        await("queued", () -> Auth.cur().db().getBookTaskLogHistoryDao().count() == queued + 1);
    }

    @Test
    public void scanRoutesMaintenanceCodesJoinLinksAndOtherLinks() throws Exception {
        MeFragment me = meTab(server, "student1", "Pass1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View scanButton = me.getView().findViewById(R.id.me_scan_it);

        // scan() needs the CaptureActivity start that this tap causes, so every scan is preceded
        // by a tap.
        tap(scanButton);
        scan(me.getActivity(), "6988eea4d84bcf543b6f9e2c79de2513c5fcd54edd6c171f651a2d910941afcc");
        // This code makes the app show its maintenance dialog with the test-phone message.
        await("maintenance", () -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了，这是测试手机！") != null);

        // An oral-upload code without ids finds no record.
        tap(scanButton);
        scan(me.getActivity(), "UOR-");
        // A "UOR-" code with nothing after the prefix finds no oral record and only shows a toast.
        await("no oral record", () -> "未找到数据".equals(toast()));

        tap(scanButton);
        scan(me.getActivity(), "up366mobile://joinCourse?courseCode=EN3002");
        // The join link opens the add-class screen with the course of that code already looked up.
        MeAddTeachingClassActivity join = open(MeAddTeachingClassActivity.class);
        shown(join, "初二英语听说");

        tap(scanButton);
        scan(me.getActivity(), "up366mobile://new?studyTaskId=1");
        // Other app links are handed to JumpProxyActivity.
        started(JumpProxyActivity.class);
    }
}
