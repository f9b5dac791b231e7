/*
 * Shows one large cache entry as a row with a check icon, a book info sub-view and a formatted
 * size, and toggles the entry's selection when the row is tapped. setData binds a CacheInfo and
 * has to run before any tap, because the click handler reads mCacheInfo directly. Each tap flips
 * the selected flag on that shared CacheInfo object and swaps the icon. It then posts a
 * CacheSelectEvent over the event bus so that listeners see the change.
 */
package com.up366.mobile.user.setting.clearcache;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.up366.common.ByteUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.views.ClearCacheBookItemView;

/**
 * 视频下载，资源缓存 每一个大项
 */
public class ClearCacheBigItemView extends FrameLayout {

    /**
     * Check icon whose drawable always mirrors the selected flag of the bound CacheInfo.
     */
    ImageView mCheckRdio;
    ClearCacheBookItemView mCourseBookExternalItemView;
    /**
     * Entry bound by setData; the click handler changes its flag in place, so every holder of the
     * same object sees the new state.
     */
    CacheInfo mCacheInfo;
    private TextView mCacheSizeTv;

    public ClearCacheBigItemView(Context context) {
        this(context, null);
    }

    public ClearCacheBigItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearCacheBigItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating here means every constructor path has found its child views before setData can
        // use them.
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.clear_cache_big_item, this);
        mCheckRdio = view.findViewById(R.id.clear_cache_big_item_check_radio);
        mCourseBookExternalItemView = view.findViewById(R.id.clear_cache_big_item_book_info);
        mCacheSizeTv = view.findViewById(R.id.tv_cache_size);

        // The whole content area takes the tap, not only the icon; a tap before setData finds
        // mCacheInfo null.
        findViewById(R.id.clear_cache_big_item_content).setOnClickListener(v -> {
            if (mCacheInfo.isSelected()) {
                mCheckRdio.setImageResource(R.drawable.icon_selected_no);
                mCacheInfo.setSelected(false);
            } else {
                mCheckRdio.setImageResource(R.drawable.icon_selected);
                mCacheInfo.setSelected(true);
            }
            // The event is posted after the flag is flipped, so subscribers read the new selected
            // state from the same object.
            EventBusUtilsUp.post(new CacheSelectEvent(mCacheInfo));
        });
    }

    protected void setData(final CacheInfo cacheInfo) {
        if(cacheInfo.isSelected()) {
            mCheckRdio.setImageResource(R.drawable.icon_selected);
        } else {
            mCheckRdio.setImageResource(R.drawable.icon_selected_no);
        }
        mCourseBookExternalItemView.setCacheInfo(cacheInfo);
        // Byte count from CacheInfo is turned into display text by ByteUtilsUp.bytesToMKB.
        mCacheSizeTv.setText(ByteUtilsUp.bytesToMKB(cacheInfo.getCacheSize()));
        this.mCacheInfo = cacheInfo;
    }


}
