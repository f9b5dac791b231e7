/*
 * Checks how a show's attachment view opens each kind of file, reaching the show as
 * CourseActivitiesTest does and then finding its AttchmentView in the row that holds the show's
 * text. The first test follows the server's answer through the view. A picture is fetched into
 * BitmapMgr's disk cache and compared byte for byte with the packaged file, a document opens
 * AttPreviewActivity only while online, and a video starts VideoActivity with an address that is
 * read through a proxy at the server's port. The second test hands the view its own attachment
 * list, to see that a name with no extension is treated as a document.
 */
package com.up366.mobile.course.detail;

import static com.up366.mobile.welcome.MidScreensTestEnv.await;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitStarted;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitText;
import static com.up366.mobile.welcome.MidScreensTestEnv.awaitToast;
import static com.up366.mobile.welcome.MidScreensTestEnv.find;
import static com.up366.mobile.welcome.MidScreensTestEnv.follow;
import static com.up366.mobile.welcome.MidScreensTestEnv.root;
import static com.up366.mobile.welcome.MidScreensTestEnv.rowOf;
import static com.up366.mobile.welcome.MidScreensTestEnv.tap;
import static com.up366.mobile.welcome.MidScreensTestEnv.tapItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.up366.common.bitmap.BitmapMgr;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.active.show.ActShowActivity;
import com.up366.mobile.course.detail.addimg.activity.PreviewImgActivity;
import com.up366.mobile.course.detail.attachment.AttPreviewActivity;
import com.up366.mobile.course.detail.attachment.AttchmentView;
import com.up366.mobile.course.detail.attachment.VideoActivity;
import com.up366.mobile.welcome.MidScreensTest;
import com.up366.mobile.welcome.MidScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * A show's attachments: its pictures in the grid, fetched, each opening the pictures' pages at
 * itself; its document opening the server's preview (not while offline) and its video the player,
 * each served.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseAttachmentsTest extends MidScreensTest {
    @Test
    public void picturesDocumentAndVideoOfAShow() throws Exception {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_activity_layout);
        tap(rowOf(awaitText(find(root(course), RecyclerView.class), "英语手抄报展示")));
        ActShowActivity show = follow(course, ActShowActivity.class);
        AttchmentView attachments = find(rowOf(awaitText(root(show), "我的手抄报主题是 My Hometown。")), AttchmentView.class);

        // The grid's pictures are fetched from the server.
        String picture = "http://files.example/download/ATT-2.jpg";
        // await polls because the download runs off the test thread; reading the cache before it
        // lands would give null and fail the byte comparison.
        await("picture fetched", () -> BitmapMgr.getBitmapFileFromDiskCache(picture) != null);
        assertArrayEquals(packaged("ATT-2.jpg"), Files.readAllBytes(BitmapMgr.getBitmapFileFromDiskCache(picture).toPath()));
        tap(attachments.findViewById(R.id.attachment_img2));
        PreviewImgActivity pictures = follow(show, PreviewImgActivity.class);
        // The pages open at the picture tapped: the second image view shows 2 of 2.
        awaitText(root(pictures), "2/2");

        ListView files = attachments.findViewById(R.id.attachment_listview);
        // The connection is switched off before the tap, because the refusal comes on tapping. It
        // is switched back on before the second tap so the preview can open.
        MidScreensTestEnv.online(false);
        tapItem(files, "手抄报说明.doc");
        awaitToast("请先连接网络！！！");
        MidScreensTestEnv.online(true);
        tapItem(files, "手抄报说明.doc");
        AttPreviewActivity document = follow(show, AttPreviewActivity.class);
        String page = shadowOf((WebView) document.findViewById(R.id.att_preview_web)).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/preview/ATT-3.html", page);
        // The address the web view was given is fetched directly as well, to check that the
        // server's preview page holds the file's name and its text.
        String preview = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(preview, preview.contains("手抄报说明.doc") && preview.contains("纸张：A3，横放。"));

        // The player is handed the video's address, which reaches the server through the device's HTTP proxy.
        tapItem(files, "介绍视频.mp4");
        URL video = new URL(awaitStarted(show, VideoActivity.class).getStringExtra("video_src"));
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", URI.create(server.getBaseUrl()).getPort()));
        assertArrayEquals(packaged("V-1.mp4"), video.openConnection(proxy).getInputStream().readAllBytes());
    }

    @Test
    public void attachmentWithoutExtensionIsListedAndOpens() {
        DetailCourseMainActivity course = CourseActivitiesTest.openCourse("初二英语(1)班", R.id.is_course_list_btn_activity_layout);
        tap(rowOf(awaitText(find(root(course), RecyclerView.class), "英语手抄报展示")));
        ActShowActivity show = follow(course, ActShowActivity.class);
        AttchmentView attachments = find(rowOf(awaitText(root(show), "我的手抄报主题是 My Hometown。")), AttchmentView.class);
        awaitText(root(show), "陈老师"); // the header's answer rebinds every row, so it comes first

        // An attachment whose extension is not known is listed as a document and opens the preview.
        ImageAttachInfo plain = new ImageAttachInfo();
        plain.setGuid("ATT-9");
        plain.setFileName("评分标准");
        plain.setViewUrl(server.getBaseUrl() + "/preview/ATT-9.html");
        // setDatas replaces the server's list with this one attachment, which has only a guid, a
        // name and a preview address. The header's answer has already been awaited, so no later
        // rebind puts the server's list back.
        attachments.setDatas(Collections.singletonList(plain));
        ListView files = attachments.findViewById(R.id.attachment_listview);
        awaitText(files, "评分标准");
        tapItem(files, "评分标准");
        AttPreviewActivity document = follow(show, AttPreviewActivity.class);
        // The check compares the last loaded address exactly, so the preview must load the view
        // address as given, with nothing added.
        assertEquals(server.getBaseUrl() + "/preview/ATT-9.html", shadowOf((WebView) document.findViewById(R.id.att_preview_web)).getLastLoadedUrl());
    }

    private static byte[] packaged(String name) throws Exception {
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds stubs.
        return Files.readAllBytes(Paths.get("stubs/com/up366/stubserver/packages", name));
    }
}
