package com.up366.mobile.ui.flipbook.exercise;

import static com.up366.mobile.ui.MidUiApp.downloadAndOpen;
import static com.up366.mobile.ui.MidUiApp.next;
import static com.up366.mobile.ui.MidUiApp.shelf;
import static com.up366.mobile.user.AppUnderTest.await;
import static com.up366.mobile.user.AppUnderTest.tap;
import static com.up366.mobile.user.AppUnderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.up366.mobile.R;
import com.up366.mobile.logic.flipbook.common.exercise.IAudioMgr;
import com.up366.mobile.logic.flipbook.common.exercise.IBigAudioMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.MidUiApp;
import com.up366.mobile.ui.flipbook.chapter.ChapterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.CountDownLatch;

/**
 * A listening book's exercise: the free chapter's question page (its one question shown, the
 * intro only played) with its bridge; an answer is taken, and the question's text opens with its
 * sound, played from its button, paused and played from the start by the text page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ExerciseActivityTest {
    private MidUiApp mid;

    @Before
    public void setUp() throws Exception {
        mid = new MidUiApp();
        mid.login("student1", "Pass1234");
    }

    @After
    public void tearDown() {
        mid.stop();
    }

    @Test
    public void answersAQuestionAndViewsItsText() {
        ListView books = shelf(mid.start());
        ChapterActivity chapters = downloadAndOpen(books, "英语听力训练", R.id.book_shelf_book_state, ChapterActivity.class);
        ExerciseActivity page = downloadAndOpen((ListView) chapters.findViewById(R.id.catalog_list), "Starter",
                R.id.catalog_list_item_state, ExerciseActivity.class);
        assertEquals("Starter", text(page, R.id.exercise_title_text));
        // One question page, then the end page.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.exercise_content_viewpager)).getAdapter().getCount());
        ShadowWebView question = shadowOf((WebView) page.findViewById(R.id.exercise_question_webview));
        assertTrue(await(() -> question.getLastLoadedUrl() != null));
        assertTrue(question.getLastLoadedUrl(), question.getLastLoadedUrl().endsWith("/MB-L1/ch-0/questions/s1/question.html"));

        QuestionJSInterface bridge = (QuestionJSInterface) question.getJavascriptInterface("jsObj");
        bridge.doExamnation("p-1", "s1", "B", "1");
        bridge.openQuestionText();
        ViewTextActivity text = next(ViewTextActivity.class);
        ShadowWebView textPage = shadowOf((WebView) text.findViewById(R.id.question_text_activity_webview));
        assertTrue(textPage.getLastLoadedUrl(), textPage.getLastLoadedUrl().endsWith("/MB-L1/ch-0/questions/s1/analysis.html"));

        // The text's sound: its button plays it, the page's bridge pauses it and plays it from the start.
        IAudioMgr audio = ContextMgr.getService(IAudioMgr.class);
        assertFalse(audio.isPlaying());
        tap(text, R.id.question_text_activity_play_button);
        assertTrue(audio.isPlaying());
        ViewTextJSInterface textBridge = (ViewTextJSInterface) textPage.getJavascriptInterface("jsObj");
        textBridge.pause();
        assertFalse(audio.isPlaying());
        textBridge.toPlay(0);
        assertTrue(await(audio::isPlaying));
    }

    @Test
    public void theChapterAudioLoadsBeforeTheQuestionsAreTimed() {
        ListView books = shelf(mid.start());
        ChapterActivity chapters = downloadAndOpen(books, "英语听力训练", R.id.book_shelf_book_state, ChapterActivity.class);
        // The screen's worker is held at the question's sound, before it times the chapter's questions.
        CountDownLatch held = new CountDownLatch(1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if ("ExerciseActivityExecutor".equals(Thread.currentThread().getName())) {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        try {
            ExerciseActivity page = downloadAndOpen((ListView) chapters.findViewById(R.id.catalog_list), "Starter",
                    R.id.catalog_list_item_state, ExerciseActivity.class);
            ViewGroup head = (ViewGroup) page.findViewById(R.id.exercise_head_circle_layout);
            assertTrue(await(() -> head.getChildCount() > 0));
            // The chapter audio icon opens the chapter page with its first sound loaded.
            tap(head.getChildAt(0));
            IBigAudioMgr chapter = ContextMgr.getService(IBigAudioMgr.class);
            assertTrue(await(() -> chapter.getDuration() == 1000));
        } finally {
            held.countDown();
        }
    }
}
