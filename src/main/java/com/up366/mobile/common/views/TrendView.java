/*
 * Wraps a trend chart layout. It forwards axis, data and toast settings to the chart view
 * lsvShowChart and fills in the title, y-axis label and comparison row around it. It holds no
 * state beyond the binding, so every change goes through these setters straight to the inflated
 * views.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.databinding.ViewTrendViewBinding;

public class TrendView extends FrameLayout {
    private ViewTrendViewBinding binding;

    public TrendView(Context context) {
        this(context, null);
    }

    public TrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_trend_view,this,true);
    }

    public void setAxis(String[] xAxis, int yStepLength, int yStepCount ){
        // The axis passes straight to the chart: x labels, plus the y step length and step count.
        binding.lsvShowChart.setAxis(xAxis,yStepLength,yStepCount);
    }
    public void setTitle(int imageResourceId,String title){
        binding.ivTrendTitle.setImageResource(imageResourceId);
        binding.tvTrendTitle.setText(title);
    }
    public void setLastCompare(int imageResourceId,String message){
        // Both the icon and the text of the comparison row are forced visible on each call,
        // whatever their visibility in the layout.
        binding.ivLastCompare.setVisibility(VISIBLE);
        binding.ivLastCompare.setImageResource(imageResourceId);
        binding.tvLastCompare.setVisibility(VISIBLE);
        binding.tvLastCompare.setText(message);
    }
    public void setChartYTitle(String title){
        binding.tvChartYTitle.setText(title);
    }

    public void setVisibleSchoolAndEarthLineColor(){
        // Shows both line-color legend entries; nothing in this class hides them again.
        binding.rbEarthLineColor.setVisibility(VISIBLE);
        binding.rbSchoolLineColor.setVisibility(VISIBLE);
    }

    public void setData(int[] firstLineDataSet,int[] secondLineDataSet,int[] thirdLineDataSet,String[] toastData){
        // The three int series and the toast strings go to the chart unchanged.
        binding.lsvShowChart.setData(firstLineDataSet,secondLineDataSet,thirdLineDataSet,toastData);
    }
    public void setShowToast(boolean showToast){
        binding.lsvShowChart.setShowToast(showToast);
    }
}
