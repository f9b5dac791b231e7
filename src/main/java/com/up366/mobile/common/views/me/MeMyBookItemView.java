/*
 * A row in the full book list. setData resets the tip label and new marker, then sets the cover,
 * the name, an expiry or purchase tip, and which of the study and trial buttons is shown. Both
 * buttons log the same event and go through startActivity, which marks a cached view record
 * invalid before handing the book to MeBookUtil.skip.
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
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MeMyBookItemViewLayoutBinding;
import com.up366.mobile.me.book.MeBookUtil;

public class MeMyBookItemView extends FrameLayout {

    private MeMyBookItemViewLayoutBinding binding;

    public MeMyBookItemView(@NonNull Context context) {
        super(context);
        binding = (MeMyBookItemViewLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.me_my_book_item_view_layout,this,true);
    }

    public void setData(MyBook bookInfo){
        // Both tips start hidden on each call, so a tip from earlier data does not stay on screen;
        // the tip text reappears only if one of the checks below shows it.
        ViewUtil.invisible(binding.tipText,binding.tipNew);
        BitmapUtilsUp.display(binding.bookPicture,bookInfo.getBookPic(), R.drawable.default_book_picture);
        binding.tipNew.setVisibility(bookInfo.isNew() ? View.VISIBLE : View.INVISIBLE);
        binding.bookName.setText(bookInfo.getBookName());
        // A bought book with 1 to 15 days left gets an orange countdown; for example, 3 days gives
        // 3天后到期. Values of 0 or 16 days show no tip.
        if(bookInfo.isHasBuy() && bookInfo.getRemainDay() <= 15 && bookInfo.getRemainDay() > 0){
            ViewUtil.visible(binding.tipText);
            binding.tipText.setTextColor(0xFFFF8451);
            binding.tipText.setBackgroundResource(R.drawable.btn_outline_background_ff8451);
            binding.tipText.setText(StringUtils.format("%d天后到期",bookInfo.getRemainDay()));
        }
        // An unbought book shows red text: 未购买 when endDate is 0, otherwise 已过期.
        if(!bookInfo.isHasBuy()){
            ViewUtil.visible(binding.tipText);
            binding.tipText.setBackgroundResource(R.drawable.btn_outline_background_ff5656);
            binding.tipText.setTextColor(0xFFFF5656);
            binding.tipText.setText(bookInfo.getEndDate() == 0 ? "未购买" : "已过期");
        }

        //已购买显示学习按钮,未购买显示试用按钮
        binding.gotoStudyBtn.setVisibility(bookInfo.isHasBuy() ? View.VISIBLE : View.INVISIBLE);
        binding.gotoTryBtn.setVisibility(bookInfo.isHasBuy() ? View.INVISIBLE : View.VISIBLE);
        
        binding.gotoStudyBtn.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_我的课本_课本);
            startActivity(v.getContext(),bookInfo);
        });
        binding.gotoTryBtn.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_我的课本_课本);
            startActivity(v.getContext(),bookInfo);
        });
    }

    private void startActivity(Context context,MyBook bookInfo) {
        ViewDataInvalidRecord.$("me_fragment_book_study").invalid();
        // A book whose current course ID is above 0 is opened directly; otherwise the cached
        // course list is passed along as well.
        if(bookInfo.getCurCourseId() > 0)
            MeBookUtil.skip(this,bookInfo);
        else
            MeBookUtil.skip(this,bookInfo,MeBookUtil.getCourseListFromCacheEvent());
    }


}
