package com.up366.multimedia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.up366.mobile.R;
import com.up366.mobile.me.feedback.FeedbackActivity;
import com.up366.multimedia.activity.PreviewActivity;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.multimedia.views.PictureVideoGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;

/** The feedback screen's picture grid: a photo from the camera, shrunk when no crop app exists, shown, previewed and deleted; one from the fallback camera and a single album pick to crop come in too. */
@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {

    /** Each test has its own app folders: the file provider reads its roots afresh (it keeps the first ones it read). */
    @Before
    public void freshFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void takesAPhotoIntoTheGridAndDeletesItInThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity host = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        PictureVideoGridView grid = host.findViewById(R.id.feedback_pic);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        acceptCropFiles();
        assertEquals(1, grid.getChildCount());

        // The add button offers the camera or the album: the camera, then a crop to the grid's picture size.
        grid.getChildAt(0).performClick();
        choices().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The camera app writes the file the output Uri names.
        String temp = MediaHelper.getInstance().getBuilder().getTempPath();
        assertTrue(temp.endsWith(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        try (OutputStream out = new FileOutputStream(temp)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        for (int i = 0; i < 200 && grid.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, grid.getChildCount());
        String shown = grid.getDatas().get(0).imagePath;
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shown, size);
        // Fitted into the 200 x 200 output box, in proportion.
        assertEquals(133, size.outWidth);
        assertEquals(200, size.outHeight);

        grid.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        assertEquals("1/1", ((android.widget.TextView) preview.findViewById(R.id.preview_pages)).getText().toString());
        preview.findViewById(R.id.preview_delete_btn).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(1, grid.getChildCount());
        assertTrue(grid.getDatas().isEmpty());
    }

    @Test
    public void withoutACaptureScreenTheFallbackCamerasPhotoComesIntoTheGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity host = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        PictureVideoGridView grid = host.findViewById(R.id.feedback_pic);
        acceptCropFiles();

        // No system capture screen: the fallback camera takes the photo and hands back its file.
        grid.getChildAt(0).performClick();
        choices().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        Uri shot = capture.getData();
        savePhoto(shot.getPath());
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(shot));
        awaitTiles(grid, 2);
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void aSingleAlbumPickWithZoomIsCroppedIntoTheGrid() throws Exception {
        FeedbackActivity host = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        PictureVideoGridView grid = host.findViewById(R.id.feedback_pic);
        acceptCropFiles();
        // A fresh start, before any camera call: the album's single pick is to be cropped.
        MediaHelper.getInstance().createNewBuilder().setSelectPictureSupportZoom(true);
        // The add tile makes this grid the one the pick goes to.
        grid.getChildAt(0).performClick();
        String picked = RuntimeEnvironment.getApplication().getCacheDir() + "/picked.jpg";
        savePhoto(picked);

        ArrayList<AlbumHelper.ImageItem> items = new ArrayList<>();
        items.add(new AlbumHelper.ImageItem("1", picked, 1L));
        MediaHelper.getInstance().onAlbumSelected(new PictureLoadEvent(items, grid.getViewUuid()), 1);
        awaitTiles(grid, 2);
        assertEquals(2, grid.getChildCount());
    }

    /** The device's media store takes the crop file's path (as Android 11 and later do). */
    private static void acceptCropFiles() {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    private static void savePhoto(String path) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Until the grid shows this many tiles (the add tile included), or a few seconds pass. */
    private static void awaitTiles(PictureVideoGridView grid, int tiles) throws InterruptedException {
        for (int i = 0; i < 200 && grid.getChildCount() < tiles; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The list of the choice sheet shown last. */
    private static ListView choices() {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!(views.peek() instanceof ListView)) {
            View v = views.poll();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return (ListView) views.peek();
    }
}
