/*
 * Supplies ViewPager pages, each an inflated layout whose ImageView loads one image path through
 * xUtils BitmapUtils, capped at the width and height given at construction. The context passed in
 * must be both a Context and a CtrlViePager, since the constructor casts it to each. Taps on any
 * image are forwarded to that object's showNext. Created pages are kept in a SparseArray by
 * position so that destroyItem removes the same view it added.
 */
package com.up366.mobile.ui.welcome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.up366.mobile.R;

import java.util.List;

/**
 *
 * 欢迎向导viewpager适配器，动态配置,适合所有图片，倍数根据宽高确定
 * 
 */

public class ManualViewPagerAdapter extends PagerAdapter {
	private final CtrlViePager ctrlViePager;
	private final Context context;  
    private final LayoutInflater lf;  
    private final SparseArray<Object> map = new SparseArray<Object>(); 
    private List<String> resIdList;
    private final BitmapUtils bitmapUtils;
    private final int width, height; 

    /**
     * Throws ClassCastException at once if the object is not both a Context and a CtrlViePager.
     */
    public ManualViewPagerAdapter(Object context, int width, int height) {
		this.ctrlViePager = (CtrlViePager) context;
		this.context = (Context) context;
		this.width = width;  			//设定image的长和宽
		this.height = height;
		this.lf = LayoutInflater.from(this.context);
		this.bitmapUtils = new BitmapUtils(this.context);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {  
        return view == object;  
    }  
  
    @Override  
    public int getCount() {  
        // setResIdList must have been called before the pager asks for a count, or resIdList is
        // still null here.
        return resIdList.size();  
    }  
  
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        // Looks the page up by position in the map rather than using the object argument, then
        // drops the entry.
        container.removeView((View) map.get(position));  
        map.delete(position);  
    }  
    
    @Override
    public int getItemPosition(Object object) {
    	// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new list
    	// from setResIdList replaces all images already shown.
    	return POSITION_NONE;
    }  
  
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        View view = lf.inflate(R.layout.user_manual_viewpager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.user_manual_picture);
        String resId = resIdList.get(position);
        // Applied before each display so each decoded bitmap is capped at the pager's size.
        bitmapUtils.configDefaultBitmapMaxSize(width, height);
        bitmapUtils.display(imageView, resId);
        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctrlViePager.showNext();
			}
		});
        container.addView(view);
        map.append(position, view);
        return view;  
    }

	public List<String> getResIdList() {
		return resIdList;
	}

	public void setResIdList(List<String> resIdList) {
		this.resIdList = resIdList;
		notifyDataSetChanged();
	}
	
	/**
	 * Implemented by the host that owns the page order; showNext is called on every image tap.
	 */
	public interface CtrlViePager{
		void showNext();
	}
}
