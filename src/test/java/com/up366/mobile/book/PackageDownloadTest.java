/*
 * Records DownloadEvent states for key B1006 from the event bus while opening that book's catalog,
 * which downloads, unpacks and checks the book's package. The test then edits one unpacked file,
 * checks that validation fails, and opens the book again. It expects a new download that restores
 * the file. Finally it installs the exercise and dictionary bundles and checks their version
 * numbers and the dictionary folder's check.
 */
package com.up366.mobile.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.event.DownloadEvent;
import com.up366.common.utils.EncryptUtil;
import com.up366.mobile.book.dict.DictResourceHelper;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.book.studyviews.ChapterHtmlView;
import com.up366.mobile.book.studyviews.view.BookLoadingView;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.AppFileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A package downloads with its progress, unzips and passes its check; a package whose
 * files changed fails it and downloads again; the exercise and dictionary bundles install.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDownloadTest extends StudyTestSupport {
    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void onEvent(DownloadEvent event) {
        // Events for other keys are ignored, so states holds this book's states in arrival order.
        if ("B1006".equals(event.getKey())) {
            states.add(event.getState());
        }
    }

    @Test
    public void catalogDownloadsIsCheckedAndDownloadsAgainWhenChanged() throws Exception {
        EventBusUtilsUp.register(this);
        StudyActivity study = openBook("B1006", -1, null, null);
        StudyPageWebView web = webView(shownView(study, ChapterHtmlView.class));
        // State 2 must appear somewhere and the last state must be 4. The list itself is the
        // failure message.
        assertTrue(states.toString(), states.contains(2) && states.get(states.size() - 1) == 4);
        // The page finishes loading, as the browser reports it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        BookLoadingView loading = find(study.getWindow().getDecorView(), BookLoadingView.class);
        // The wait follows the onPageFinished call above, which the test makes by hand.
        waitFor(() -> !loading.isShown());
        File dir = new File(AppFileUtils.getFilpbookDir(), "B1006");
        // The check file in the book's folder holds the file id F1006.
        assertEquals("F1006", FileUtilsUp.getFileContent(new File(dir, FileUtilsUp.CHECK_FILE).getPath()));
        assertTrue(EncryptUtil.valid(dir.getPath()));

        File page = new File(dir, "resources/mobile/bookCatalog.html");
        // Overwriting one unpacked page is enough to make EncryptUtil.valid fail for the folder.
        Files.write(page.toPath(), "changed".getBytes());
        assertFalse(EncryptUtil.valid(dir.getPath()));
        // Cleared so the wait below sees only the second opening's events.
        states.clear();
        shownView(openBook("B1006", -1, null, null), ChapterHtmlView.class);
        // Done when state 4 has arrived and the page no longer reads "changed", meaning the
        // package was unpacked again over the edit.
        waitFor(() -> states.contains(4) && !"changed".equals(FileUtilsUp.getFileContent(page.getPath())));
        // Unregistered before the bundles install, so their downloads are not heard.
        EventBusUtilsUp.unregister(this);

        installBundles();
        assertEquals(1, ExerciseResourceHelper.getVersionNo());
        assertEquals(1, DictResourceHelper.getVersionNo());
        assertTrue(EncryptUtil.valid(DictResourceHelper.getDictRootDir()));
    }
}
