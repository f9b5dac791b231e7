/*
 * Lists every image in the device's external media store, newest first, as ImageItems for a grid
 * adapter, and marks as selected those whose path is already in the shared Bimp.tempSelectBitmap
 * list. The adapter reports each toggle through its listener, and each time the done button's
 * counter is refreshed from the shared list.
 */
package com.up366.mobile.course.detail.addimg.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.course.detail.addimg.adapter.AlbumGridViewAdapter;
import com.up366.mobile.course.detail.addimg.util.Bimp;
import com.up366.mobile.course.detail.addimg.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's pictures in a grid; each tap picks or unpicks one (Bimp.tempSelectBitmap, at most
 * Bimp.TOTAL_IMG), and "完成" hands the picks back to the screen that opened it.
 */
@ContentView(R.layout.album_activity)
public class AlbumActivity extends BaseActivity {
    @ViewInject(R.id.album_grid)
    private GridView gridView;
    @ViewInject(R.id.album_ok_button)
    private TextView okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        AlbumGridViewAdapter adapter = new AlbumGridViewAdapter(this);
        // Only the counter is updated here; this class does not touch the picked list itself.
        adapter.setListener(new AlbumGridViewAdapter.onToggleListener() {
            @Override
            public void onCheckedChanged(boolean tag) {
                updateOkButton();
            }
        });
        gridView.setAdapter(adapter);
        adapter.setDatas(loadImages());
        // Sets the counter once at the start, since pictures may already be picked when the screen
        // opens.
        updateOkButton();
    }

    private List<ImageItem> loadImages() {
        List<ImageItem> items = new ArrayList<ImageItem>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        // The resolver may return null; the grid then stays empty.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.setImagePath(cursor.getString(1));
                // Compares paths, so a picture picked on an earlier visit shows as selected again.
                for (ImageItem picked : Bimp.tempSelectBitmap) {
                    if (item.getImagePath().equals(picked.getImagePath())) {
                        item.setSelected(true);
                    }
                }
                items.add(item);
            }
        } finally {
            // Closed in finally so an exception while reading rows does not leave the cursor open.
            cursor.close();
        }
        return items;
    }

    private void updateOkButton() {
        // E.g. three picked out of 9 reads "完成(3/9)".
        okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + Bimp.TOTAL_IMG + ")");
    }

    @OnClick({R.id.album_ok_button, R.id.album_back})
    public void onClick(View v) {
        // Done and back both just close the screen; the picks stay in Bimp either way.
        finish();
    }
}
