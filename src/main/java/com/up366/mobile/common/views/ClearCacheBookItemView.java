/*
 * A white row that shows one cached book's name and cover through data binding; setCacheInfo fills
 * it from a CacheInfo.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.databinding.ClearCacheBookItemViewBinding;
import com.up366.mobile.user.setting.clearcache.CacheInfo;

public class ClearCacheBookItemView extends FrameLayout {

    private ClearCacheBookItemViewBinding binding;

    public ClearCacheBookItemView(Context context) {
        super(context);
        init();
    }

    public ClearCacheBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearCacheBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout preview the layout is inflated without data binding, so binding stays null
        // in that case.
        if (isInEditMode()) {
            View.inflate(getContext(), R.layout.clear_cache_book_item_view, this);
            return;
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.clear_cache_book_item_view, this, true);
        setBackgroundResource(R.color.white);
    }

    public ClearCacheBookItemViewBinding getBinding() {
        return binding;
    }

    public void setCacheInfo(CacheInfo cacheInfo) {
        binding.bookName.setText(cacheInfo.getBookName());
        // The default book picture is passed as the fallback image for the cover.
        BitmapUtilsUp.display(binding.bookPicture, cacheInfo.getBookPicUrl(), R.drawable.default_book_picture);
        // Removes the white background set in init and any foreground, so the row draws only its
        // inflated content.
        setBackground(null);
        setForeground(null);
    }
}
