/*
 * Drives a page's photo request through the album path under Robolectric. A provider registered
 * under the media authority lists one JPEG on disk, and the test clicks the helper's choice dialog
 * to open the album. It then builds the album activity from the intent the study screen started
 * and clicks the picture's cell, after which the helper calls back with code 0 and the file's
 * path. The helper must exist before this object registers on the event bus, because onEvent
 * forwards each PictureLoadEvent to it.
 */
package com.up366.mobile.book.exercise.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.MediaTestSupport;
import com.up366.multimedia.activity.AlbumActivity;
import com.up366.multimedia.event.PictureLoadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A page's getPhoto: the learner picks a picture in the album, and the page gets its path. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoHelperTest extends MediaTestSupport {
    /**
     * Assigned in the test before this object registers on the bus, which onEvent needs since it
     * dereferences this field.
     */
    private TakePhotoHelper takePhoto;

    /** As the study screen hands the picked pictures to its helper. */
    @Subscribe
    public void onEvent(PictureLoadEvent event) {
        takePhoto.onMessageEvent(event);
    }

    /**
     * Runs after each test so a later test's events are not forwarded to a helper from a finished
     * one.
     */
    @After
    public void unregister() {
        EventBusUtilsUp.unregister(this);
    }

    @Test
    public void picksAPictureFromTheAlbum() throws Exception {
        // The phone's gallery holds one picture.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/p1.jpg");
        // Creates DCIM under the files directory so the FileOutputStream below can open the file.
        picture.getParentFile().mkdirs();
        // A 300x400 red bitmap saved as JPEG at quality 90 gives the album a decodable image to
        // show.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Every query returns the same single row, whatever projection, selection or order is
        // asked for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                // MatrixCursor rejects a row whose length differs from its column count, so the
                // album's query must ask for exactly five columns; values map to them by position,
                // with the picture path third.
                MatrixCursor rows = new MatrixCursor(p);
                rows.addRow(new Object[]{"1", "b1", picture.getPath(), 1700000000L, "DCIM"});
                return rows;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        // The study screen asks for a photo.
        Activity study = Robolectric.buildActivity(StudyScreen.class).setup().get();
        takePhoto = new TakePhotoHelper(study);
        EventBusUtilsUp.register(this);
        String[] got = new String[1];
        takePhoto.getPhotoNew("answers", "作答页面图片选择", (code, path) -> got[0] = code + " " + path);

        // The choice sheet: the album.
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // performItemClick with a null view still fires the list's item-click listener for
        // position 1 and id 1.
        choices.performItemClick(null, 1, 1);
        // The album may be started after posted work runs, so the looper is stepped until an
        // intent is recorded; peek leaves it queued for the get on the next line.
        waitFor(() -> shadowOf(study).peekNextStartedActivity() != null);
        // Building from that exact intent passes on the helper's extras; visible() attaches the
        // window so the grid lays out its cells.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(study).getNextStartedActivity()).setup().visible().get();
        ViewGroup grid = album.findViewById(R.id.myGrid);
        // One child means the grid has loaded the single provider row.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // The callback comes only after the pick travels as a PictureLoadEvent through onEvent to
        // the helper.
        waitFor(() -> got[0] != null);
        assertEquals("0 " + picture.getPath(), got[0]);
        assertEquals(true, album.isFinishing());
    }

    /**
     * Depth-first search for the first ListView in the dialog's view tree; it returns null when
     * there is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
