/*
 * Shows one small cache entry as a row with a check icon, the entry's name and its formatted size,
 * and toggles selection on tap. setData binds the CacheInfo and sets icon, name and size from it,
 * so it must be called before the row can be tapped. A tap flips the selected flag on the shared
 * CacheInfo, updates the icon to match and posts a CacheSelectEvent carrying that same object for
 * listeners to react.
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

public class ClearCacheLittleItemView extends FrameLayout {

    ImageView mCheckRdio;
    TextView mCacheName;
    /**
     * Bound by setData and changed in place by the click handler, so the caller's list of entries
     * sees each toggle.
     */
    CacheInfo mCacheInfo;
    private TextView mCacheSizeTv;

    public ClearCacheLittleItemView(Context context) {
        this(context, null);
    }

    public ClearCacheLittleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearCacheLittleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are inflated and found here, so setData can be called right after construction.
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.clear_cache_little_item, this);
        mCheckRdio = view.findViewById(R.id.clear_cache_little_item_check_radio);
        mCacheName = view.findViewById(R.id.clear_cache_little_item_cache_name);
        mCacheSizeTv = view.findViewById(R.id.tv_cache_size);

        // Tapping before setData has run leaves mCacheInfo null for the isSelected call.
        findViewById(R.id.clear_cacle_little_item_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCacheInfo.isSelected()) {
                    mCheckRdio.setImageResource(R.drawable.icon_selected_no);
                    mCacheInfo.setSelected(false);
                } else {
                    mCheckRdio.setImageResource(R.drawable.icon_selected);
                    mCacheInfo.setSelected(true);
                }
                // Posted after the flag changes, so a subscriber reading the event sees the new
                // value.
                EventBusUtilsUp.post(new CacheSelectEvent(mCacheInfo));
            }
        });
    }

    protected void setData(final CacheInfo cacheInfo) {
        if(cacheInfo.isSelected()) {
            mCheckRdio.setImageResource(R.drawable.icon_selected);
        } else {
            mCheckRdio.setImageResource(R.drawable.icon_selected_no);
        }
        mCacheName.setText(cacheInfo.getCacheName());
        mCacheSizeTv.setText(ByteUtilsUp.bytesToMKB(cacheInfo.getCacheSize()));
        // Kept last; everything shown was already read from the argument.
        this.mCacheInfo = cacheInfo;
    }
}
