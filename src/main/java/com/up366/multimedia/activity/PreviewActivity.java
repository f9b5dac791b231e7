/*
 * Shows pictures and videos in a pager, one item per page, with a counter such as 2/5. onCreate
 * reads the items, the starting item and the mode flags from the intent, finds the start page by
 * matching paths, and hands the list to PreviewAdpter. In add mode the delete button removes the
 * current item and posts the remaining list with the view id through the event bus. When nothing
 * is left, the screen closes. The activity and the adapter each keep their own list, so a delete
 * must update both.
 */
package com.up366.multimedia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialcamera.R;
import com.up366.common.EventBusUtilsUp;
import com.up366.multimedia.event.PictureDeleteUpdateEvent;
import com.up366.multimedia.model.PictureVideo;
import com.up366.multimedia.util.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片 视频的activity
 */
public class PreviewActivity extends Activity implements View.OnClickListener {

    //更新view中显示的数据 黑色 / 白色
    public static final String INTENT_IS_LIGHT_MODEL = "isLightModel";
    //启动activity时的item
    public static final String INTENT_CUR_PICTURE_VIDEO = "cur";
    //传入的数据
    public static final String INTENT_IMAGE_ITEMS = "images";
    /**
     * When true the delete button is visible; otherwise it is invisible.
     */
    public static final String INTENT_IS_ADD_MODEL = "isAddModel";
    /**
     * Passed back unchanged in the delete event, so the receiver can tell which view the list
     * belongs to.
     */
    public static final String INTENT_VIEW_ID = "viewId";
    //当前数据条目
    private List<AlbumHelper.ImageItem> imageItems;
    //当前的page索引
    private int curPageIndex = 0;
    //上下文图文视图的id
    private String viewId;
    private PictureVideo cur;
    //滑动查看的viewpager
    private ViewPager viewPager;
    //页码
    private TextView pageView;
    private TextView pageViewBlack;
    private View previewDeleteBtn;
    /**
     * False selects the dark look: no title bar, full screen and the black header.
     */
    private boolean lightModel = true;
    private PreviewAdpter previewAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lightModel = getIntent().getBooleanExtra(INTENT_IS_LIGHT_MODEL, true);
        // Window features must be requested before setContentView, which is why this check comes
        // first.
        if (!this.lightModel) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.media_preview_activity);
        //获取传入的数据
        imageItems = getIntent().getParcelableArrayListExtra(INTENT_IMAGE_ITEMS);
        //传入的上下文id
        viewId = getIntent().getStringExtra(INTENT_VIEW_ID);
        //是否为添加模式
        boolean isAddModel = getIntent().getBooleanExtra(INTENT_IS_ADD_MODEL, false);
        // A missing list becomes empty, so the size and lookup calls below still work.
        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }
        //当前的条目
        cur = (PictureVideo) getIntent().getSerializableExtra(INTENT_CUR_PICTURE_VIDEO);
        //初始化页码
        initPageIndex();

        previewDeleteBtn = findViewById(R.id.preview_delete_btn);
        viewPager = findViewById(R.id.preview_viewpager);
        pageView = findViewById(R.id.preview_pages);
        pageViewBlack = findViewById(R.id.preview_pages_black);
        previewAdpter = new PreviewAdpter(this);
        previewAdpter.setDatas(imageItems);
        viewPager.setAdapter(previewAdpter);
        //ViewPager滚动监听，更新页码
        viewPager.addOnPageChangeListener(listener);
        //设置当前的视图索引
        viewPager.setCurrentItem(curPageIndex, true);
        pageView.setText(getPageText());
        pageViewBlack.setText(getPageText());
        previewDeleteBtn.setVisibility(isAddModel ? View.VISIBLE : View.INVISIBLE);
        pageView.setOnClickListener(this);
        previewDeleteBtn.setOnClickListener(this);
        if (!lightModel) {
            findViewById(R.id.headview).setVisibility(View.GONE);
            findViewById(R.id.headview_black).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_back_black).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows the page one-based: index 1 of 4 items gives 2/4.
     */
    private String getPageText() {
        return (curPageIndex + 1) + "/" + imageItems.size();
    }

    /**
     * Picks the first item whose image or video path equals the start item's url. With no start
     * item the index stays 0; if nothing matches, the loop ends with the index equal to the list
     * size.
     */
    private void initPageIndex() {
        if (cur == null)
            return;
        int i = 0;
        for (; i < imageItems.size(); i++) {
            AlbumHelper.ImageItem image = imageItems.get(i);
            if (cur.url.equals(image.imagePath)||cur.url.equals(image.videoPath)) {
                break;
            }
        }
        curPageIndex = i;
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps curPageIndex in step with the pager, since delete uses it to pick the item to
            // remove.
            curPageIndex = position;
            pageView.setText(getPageText());
            pageViewBlack.setText(getPageText());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View view) {
        // Tapping the page counter closes the preview.
        if (R.id.preview_pages == view.getId()) {
            PreviewActivity.this.finish();
        } else if (R.id.preview_delete_btn == view.getId()) {
            // The item is removed from the activity's list first, so the event carries the
            // remaining items; the adapter's own copy is trimmed afterwards.
            imageItems.remove(curPageIndex);
            EventBusUtilsUp.post(new PictureDeleteUpdateEvent((ArrayList)imageItems, viewId));
            // Deleting the last item ends the preview without touching the adapter.
            if (imageItems.size() == 0) {
                finish();
                return;
            }
            previewAdpter.deleteItem(curPageIndex);
            pageView.setText(getPageText());
            pageViewBlack.setText(getPageText());
        }
    }
}
