/*
 * Lets the user pick images or videos from the device in a four-column grid, up to maxSize, and
 * hands the chosen list back through MediaHelper. Intent extras supply the media type, preselected
 * items, a viewId tag and the limit; initData builds the AlbumAdapter, which reports each
 * selection change to onSelectedUpdate so imageItems and the finish and preview controls stay in
 * step. A TopPopupDialog lists buckets; picking one shows only its items and is remembered, so
 * onResume redraws that bucket. Deletions made in PreviewActivity come back as
 * PictureDeleteUpdateEvent on the main thread and reset the adapter's selection. With maxSize 1
 * the bottom bar is hidden and the first tap returns at once.
 */
package com.up366.multimedia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialcamera.R;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.multimedia.base.BaseAdapter;
import com.up366.multimedia.base.CommonDivider;
import com.up366.multimedia.dialog.TopPopupAdapter;
import com.up366.multimedia.dialog.TopPopupDialog;
import com.up366.multimedia.event.PictureDeleteUpdateEvent;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.multimedia.listener.OnDataUpdateListener;
import com.up366.multimedia.util.AlbumHelper;
import com.up366.multimedia.util.MediaHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumActivity extends Activity implements OnDataUpdateListener, View.OnClickListener {
    private View albumBack;
    private TextView albumSelect;
    private TextView finishButton;
    private TextView previewView;
    private RecyclerView myGrid;
    private AlbumAdapter albumAdapter;
    private ArrayList<AlbumHelper.ImageItem> imageItems;
    /**
     * Tag sent back with the result; initData falls back to "viewId" when the intent gives none.
     */
    private String viewId = "viewId";
    private int maxSize = 9; //相册最大可选
    private TextView mediaAlbumTitleTv;
    private int albumType = 0;// 相册类型 图片或视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_album_activity);
        if (getIntent() != null) {
            // Defaults to 1 when the extra is absent; the value is passed to AlbumHelper for every
            // list and bucket query.
            albumType = getIntent().getIntExtra("album_type", 1);
        }

        myGrid = (RecyclerView) findViewById(R.id.myGrid);
        finishButton = (TextView) findViewById(R.id.album_finish_button);
        previewView = (TextView) findViewById(R.id.album_preview);
        albumSelect = (TextView) findViewById(R.id.album_select);
        mediaAlbumTitleTv = (TextView) findViewById(R.id.media_album_title_tv);
        albumBack = findViewById(R.id.album_back);

        finishButton.setOnClickListener(this);
        albumSelect.setOnClickListener(this);
        previewView.setOnClickListener(this);
        albumBack.setOnClickListener(this);

        // initData must follow the view lookups because it sets finishButton text and previewView
        // color.
        initData();
        handleBtnByMaxSize();
        // Needed for PictureDeleteUpdateEvent; matched by the unregister in onDestroy.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // albumAdapter is created in initData, so the first resume repeats the load done there;
        // later resumes show the chosen bucket again, or reload the full list for albumType.
        if (albumAdapter != null) {
            albumAdapter.setDatas(convertToDataHolder(selectedBucketImages != null ? selectedBucketImages : AlbumHelper.getHelper().getImageList(this, albumType)));
        }

    }

    /**
     * Wraps each item as view type 1, the only type this grid uses; an empty list gives an empty
     * grid.
     */
    private List<BaseAdapter.DataHolder> convertToDataHolder(List<AlbumHelper.ImageItem> datas) {
        List<BaseAdapter.DataHolder> dataHolders = new ArrayList<>();
        for (AlbumHelper.ImageItem data : datas) {
            dataHolders.add(new BaseAdapter.DataHolder(1, data));
        }
        return dataHolders;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Items already chosen by the caller; a missing extra becomes an empty list below, so
        // later size checks never see null.
        imageItems = getIntent().getParcelableArrayListExtra("images");
        viewId = getIntent().getStringExtra("viewId");
        // Limit defaults to 9; a value of 1 switches both this screen and the adapter to
        // single-pick mode.
        maxSize = getIntent().getIntExtra("maxSize", 9);
        if (StringUtils.isEmptyOrNull(viewId)) {
            viewId = "viewId";
        }
        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }

        List<AlbumHelper.ImageItem> buckets = AlbumHelper.getHelper().getImageList(this, albumType);
        // Four columns match the adapter's cell height, which splits the screen width by 4 after
        // three 3dp gaps.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        myGrid.setLayoutManager(layoutManager);

        albumAdapter = new AlbumAdapter();
        albumAdapter.setMaxSize(maxSize);
        albumAdapter.setListener(this);
        // The adapter keeps this same list object, so its adds and removes are also changes to
        // imageItems.
        albumAdapter.setSelectItems(imageItems);
        showFinishView();
        showPreviewView();
        myGrid.setAdapter(albumAdapter);
        myGrid.addItemDecoration(new CommonDivider(4).height(DpUtilsUp.dp2px(3)));
        albumAdapter.setDatas(convertToDataHolder(buckets));
    }

    private void handleBtnByMaxSize() {
        // In single-pick mode the finish and preview bar is hidden because a tap ends the choice.
        if (maxSize == 1) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
    }

    @Override
    //监听图片选中状态
    public void onSelectedUpdate(ArrayList<AlbumHelper.ImageItem> imageItems) {
        if(maxSize==1){
            // this.imageItems is the same list the adapter just appended the tapped item to, so it
            // holds exactly that one pick.
            MediaHelper.getInstance().onAlbumSelected(new PictureLoadEvent(this.imageItems, viewId), maxSize);
            finish();
        }else {
            updateActivityImageItemsState(imageItems);
        }
    }

    private void updateActivityImageItemsState(ArrayList<AlbumHelper.ImageItem> imageItems) {
        this.imageItems = imageItems;
        showFinishView();
        showPreviewView();
    }

    private void showPreviewView() {
        int size = imageItems.size();
        previewView.setTextColor(getResources().getColor(size == 0 ? R.color.media_gray : R.color.media_blue));
    }

    private void showFinishView() {
        int size = imageItems.size();
        // Example: three items selected gives "完成（3）"; none selected gives plain "完成".
        finishButton.setText(size == 0 ? "完成" : "完成（" + size + "）");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.album_finish_button == id) {
            //点击完成 - 当前选中列表
            MediaHelper.getInstance().onAlbumSelected(new PictureLoadEvent(imageItems, viewId), maxSize);
            finish();
        } else if (R.id.album_back == id) {
            finish();
        } else if (R.id.album_select == id) {
            handleSelect();
        } else if (R.id.album_preview == id) {
            // Preview does nothing with an empty selection, matching the gray label set in
            // showPreviewView.
            if(imageItems.size() == 0) return;
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putParcelableArrayListExtra("images", imageItems);
            intent.putExtra("isAddModel", true);
            startActivity(intent);
        }
    }

    private TopPopupDialog dialog = null;
    /**
     * Index of the last chosen bucket, pushed back to the dialog as its highlight on every open.
     */
    private int bucketSelectPostion = 0;
    /**
     * Null until a bucket is chosen; onResume uses it in place of the full media list.
     */
    private List<AlbumHelper.ImageItem> selectedBucketImages = null;

    private void handleSelect() {
        // Bucket list and dialog are built on the first tap only; later taps reuse them, so
        // buckets stay as first loaded.
        if (dialog == null) {
            final List<AlbumHelper.ImageBucket> buckets = new ArrayList<>();
            buckets.addAll(AlbumHelper.getHelper().getImageBuckets(this, albumType));
            dialog = new TopPopupDialog(this, buckets)
                    .dimEnabled(false);
            dialog.setShowStateUpdateListener(new TopPopupDialog.OnShowStateUpdateListener() {
                @Override
                public void onShowStateChanged(boolean isShow) {
                    // While the popup is open the back control is hidden, and the title and arrow
                    // icon switch to the open state.
                    albumBack.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
                    mediaAlbumTitleTv.setText(isShow ? R.string.select_album : R.string.album_select_pic);
                    Drawable drawable = getResources().getDrawable(isShow ? R.drawable.push_up_pic : R.drawable.drop_down_pic);
                    // setCompoundDrawables uses the drawable's own bounds, so they must be set
                    // first or the icon will not show.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    albumSelect.setCompoundDrawables(drawable, null, null, null);
                }
            });
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TopPopupAdapter adapter = ((TopPopupAdapter) parent.getAdapter());
                    // Stored so the next open of the dialog highlights this bucket.
                    bucketSelectPostion = position;
                    final AlbumHelper.ImageBucket imageBucket = adapter.getDatas().get(position);
                    selectedBucketImages = imageBucket.imageList;
                    albumAdapter.setDatas(convertToDataHolder(imageBucket.imageList));
                    albumSelect.setText(String.valueOf(imageBucket.bucketName));
                    dialog.dismiss();
                }
            });
        }
        dialog.setSelectedPostion(bucketSelectPostion);
        dialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureDeleteUpdateEvent event) {
        // Takes the list from the event, then hands that same list to the adapter so the grid
        // redraws with the new marks.
        updateActivityImageItemsState(event.getImageItems());
        albumAdapter.setSelectItems(imageItems);
    }
}
