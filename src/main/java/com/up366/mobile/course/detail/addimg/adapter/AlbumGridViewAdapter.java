/*
 * Grid adapter for picking images from an album, where each cell shows an ImageItem loaded through
 * BitmapCache. Selected items also show two selection markers. Tapping the image or either marker
 * toggles the item in the shared Bimp.tempSelectBitmap list and refuses new picks once
 * Bimp.isFull(). Each toggle then notifies the onToggleListener and redraws the grid.
 */
package com.up366.mobile.course.detail.addimg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.view.CommonAdpter;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.addimg.util.Bimp;
import com.up366.mobile.course.detail.addimg.util.BitmapCache;
import com.up366.mobile.course.detail.addimg.util.ImageItem;

public class AlbumGridViewAdapter extends CommonAdpter<ImageItem> {
	
    /**
     * One cache per adapter; displayBmp is given both the thumbnail path and the full image path
     * of each item.
     */
    private BitmapCache cache;
    
    /**
     * Called on every toggle without a null check, so it must be set before any cell can be
     * tapped.
     */
    onToggleListener listener;

    public void setListener(onToggleListener listener) {
		this.listener = listener;
	}

	public AlbumGridViewAdapter(Context context) {
    	super(context);
        cache = new BitmapCache();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.plugin_camera_select_imageview, null);
        	viewHolder = new ViewHolder(convertView);
        	convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Both markers are hidden first because a recycled view may still show the markers of a
        // previously selected item.
        viewHolder.toggleButton.setVisibility(View.GONE);
        viewHolder.choosetoggle.setVisibility(View.GONE);
        ImageItem item = datas.get(position);
        // The holder is rebound to the current item on every getView, so clicks act on whatever
        // item the recycled cell now shows.
        viewHolder.item = item;
        cache.displayBmp(viewHolder.imageView, item.thumbnailPath, item.imagePath, new BitmapCache.ImageCallback() {
  	
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap,
					Object... params) {
				imageView.setImageBitmap(bitmap);
			}
		});
        
        if(item.isSelected()) {
        	viewHolder.toggleButton.setVisibility(View.VISIBLE);
            viewHolder.choosetoggle.setVisibility(View.VISIBLE);
        } 

        return convertView;
    }
    
    class ViewHolder { 
    	public ViewHolder(View view) {
    		ViewUtils.inject(this, view);
		}
    	@ViewInject(R.id.image_view)
		public ImageView imageView; 
    	@ViewInject(R.id.toggle_button)
    	public View toggleButton;
    	@ViewInject(R.id.choosedbt)
    	public Button choosetoggle ;
    	
    	public ImageItem item;
    	@OnClick({R.id.image_view, R.id.toggle_button,R.id.choosedbt})
    	private void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.image_view:
    		case R.id.toggle_button:
    		case R.id.choosedbt:
    			// When the selection is full, only deselecting is allowed; tapping an unselected
    			// item just shows the limit toast.
    			if(Bimp.isFull() && ! item.isSelected()) {
    				ToastUtils.showToastMessage("最多选择"+Bimp.TOTAL_IMG+"张图片");
    				break ;
    			}
    			if(item.isSelected()) {
    				// The selected list may hold a different object for the same image, so the
    				// first entry with an equal non-null imageId or the same image path is removed
    				// instead.
    				if(! Bimp.tempSelectBitmap.contains(item)){//去重过滤
    					for(ImageItem it : Bimp.tempSelectBitmap){
    						if((it.imageId != null && it.imageId.equals(item.imageId))||it.getImagePath().equals(item.getImagePath()))
    						{
    							Bimp.tempSelectBitmap.remove(it);
        					   // Stopping right after remove avoids a
        					   // ConcurrentModificationException that the for-each loop would
        					   // throw on its next step.
        					   break ;
    						}
    					}
    				}else{
    					Bimp.tempSelectBitmap.remove(item);
    				}
    				item.setSelected(false);
				}else{
					Bimp.tempSelectBitmap.add(item);
					item.setSelected(true);
				}
    			// The listener gets the new state, then every cell redraws so the markers match.
    			// Control then falls into default, which only breaks.
    			listener.onCheckedChanged(item.isSelected());
    			notifyDataSetChanged();
			default:
				break;
			}
		}
    }

    public interface onToggleListener{
    	void onCheckedChanged(boolean tag);
    }
    

}
