/*
 * Pages through a list of image addresses with a ViewPager, building one fitted ImageView per page
 * and loading it through BitmapMgr, and keeps a "position/total" counter in step with the page
 * shown. The address list is read once from the intent and is the adapter's only data.
 */
package com.up366.mobile.course.detail.addimg.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures one page each: "imgUrlList" holds their addresses (urls or files), "ID" the one
 * to open on and "name" the title; the title bar counts the pages.
 */
@ContentView(R.layout.preview_img_activity)
public class PreviewImgActivity extends BaseActivity {
    @ViewInject(R.id.preview_img_title)
    private TextView title;
    @ViewInject(R.id.preview_img_index)
    private TextView index;
    @ViewInject(R.id.preview_img_pager)
    private ViewPager pager;

    private final List<String> urls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Read as a serializable list of any element type; String.valueOf turns each entry into
        // text.
        List<?> list = (List<?>) getIntent().getSerializableExtra("imgUrlList");
        if (list != null) {
            for (Object o : list) {
                urls.add(String.valueOf(o));
            }
        }
        title.setText(getIntent().getStringExtra("name"));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PreviewImgActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                BitmapMgr.display(image, urls.get(position));
                // Added to the container by hand, and removed again in destroyItem when the pager
                // drops the page.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int id = getIntent().getIntExtra("ID", 0);
        pager.setCurrentItem(id);
        // Set directly because the pager reports no page change when the start item is already the
        // current one, as for ID 0.
        showIndex(id);
    }

    private void showIndex(int position) {
        // One-based for display: position 2 of 5 reads "3/5".
        index.setText((position + 1) + "/" + urls.size());
    }

    @OnClick(R.id.preview_img_back)
    public void onClick(View v) {
        finish();
    }
}
