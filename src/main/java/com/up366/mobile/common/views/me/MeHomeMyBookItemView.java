/*
 * A home-page book cover tile. setData shows the cover, a new marker and a name overlay from a
 * MyBook. A tap logs an event and hands the book, with the cached course list, to MeBookUtil.skip.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.databinding.MeHomeMyBooItemViewLayoutBinding;
import com.up366.mobile.me.book.MeBookUtil;

public class MeHomeMyBookItemView extends FrameLayout {
    MeHomeMyBooItemViewLayoutBinding binding;
    public MeHomeMyBookItemView(@NonNull Context context) {
        super(context);
        binding = (MeHomeMyBooItemViewLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.me_home_my_boo_item_view_layout, this, true);
    }
    public void setData(MyBook book){
        BitmapUtilsUp.display(binding.bookPicture, book.getBookPic(), R.drawable.default_book_picture);
        // INVISIBLE rather than GONE keeps the marker's space reserved, so every tile stays the
        // same size.
        binding.tipNew.setVisibility(book.isNew() ? View.VISIBLE : View.INVISIBLE);
        binding.bookPictureNameBg.setVisibility(book.isTextBook() ? View.VISIBLE : View.INVISIBLE);
        binding.bookPictureName.setVisibility(book.isTextBook() ? View.VISIBLE : View.INVISIBLE);
        // A non-textbook with no cover URL also shows its name, so such a tile is not left without
        // a title; textbooks always show the name.
        if(!book.isTextBook() && StringUtils.isEmptyOrNull(book.getBookPic()))
            binding.bookPictureName.setVisibility(View.VISIBLE);
        binding.bookPictureName.setText(book.getBookName());
        setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_课本);
            MeBookUtil.skip(v,book,MeBookUtil.getCourseListFromCacheEvent());
        });
    }
}
