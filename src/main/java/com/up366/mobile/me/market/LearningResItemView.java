/*
 * Row view for one learning resource: it shows cover, name, brief, price, learner count and a
 * bought badge from a GoodsInfo. Tapping the row opens the product detail screen with the last
 * GoodsInfo bound.
 */
package com.up366.mobile.me.market;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.ItemOfLearningRescourceListBinding;
import com.up366.mobile.market.GoodsInfo;
import com.up366.mobile.market.ProductDetailActivity;

public class LearningResItemView extends FrameLayout {

    private ItemOfLearningRescourceListBinding binding;
    private GoodsInfo goodsInfo;
    private Context context;

    public LearningResItemView(Context context) {
        this(context, null);
    }

    public LearningResItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearningResItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated straight into this FrameLayout, which acts as its parent.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_of_learning_rescource_list, this, true);
        init();
    }

    private void init() {
        // Sends whatever goodsInfo was last set; a tap before any bind passes null.
        ViewUtil.bindOnClickListener(this, v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_学习资源_课本详情);
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("goodsInfo", goodsInfo);
            context.startActivity(intent);
        });
    }

    public void setResourceItemInfo(GoodsInfo goodsInfo) {
        // A null item is ignored, so the row keeps showing its previous contents.
        if (goodsInfo == null) return;
        this.goodsInfo = goodsInfo;
        BitmapUtilsUp.display(binding.bookPicture, this.goodsInfo.getGoodsImg(), R.drawable.default_book_picture);
        binding.tvResName.setText(goodsInfo.getGoodsName());
        binding.tvResDesc.setText(goodsInfo.getGoodsBrief());
        // A price of 12.5 becomes "¥12.50". The span covers index 0 to 1, shrinking only the
        // currency sign to 70% size.
        String s = StringUtils.format("¥%.2f", goodsInfo.getGoodsPrice());
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvResPrice.setText(ss);
        try {
            // With "350" the label reads "350人在学". Any count below 200, or text that parseInt
            // rejects (null included), hides the label.
            int buyCount = Integer.parseInt(goodsInfo.getBuyCount());
            if(buyCount < 200){
                binding.tvNumOfLearningPeople.setVisibility(GONE);
            }else{
                binding.tvNumOfLearningPeople.setText(String.format("%s人在学", goodsInfo.getBuyCount()));
                binding.tvNumOfLearningPeople.setVisibility(VISIBLE);
            }
        }catch (NumberFormatException e){
            binding.tvNumOfLearningPeople.setVisibility(GONE);
        }
        binding.tvHasBought.setVisibility(goodsInfo.isHasBuy() ? VISIBLE : GONE);
    }
}
