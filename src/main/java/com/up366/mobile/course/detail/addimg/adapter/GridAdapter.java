/*
 * Shows the images chosen so far, with an optional trailing cell that acts as an add button.
 * setDatas appends a null entry as that cell when there are fewer than 9 images and showAddImg is
 * true. getView draws a null entry as the add icon and any other entry from its image path. Image
 * cells show a play marker only when the add cell is disabled. setShowAddImg therefore only
 * affects the add cell if it is called before setDatas.
 */
package com.up366.mobile.course.detail.addimg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.view.CommonAdpter;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.addimg.util.ImageItem;

import java.util.List;

public class GridAdapter extends CommonAdpter<ImageItem> {

    public GridAdapter(Context context) {
        super(context);
    }

    /**
     * Read by setDatas only at the moment it runs, so changing it later adds or removes no add
     * cell until setDatas is called again.
     */
    private boolean showAddImg = true;

    @Override
    public int getCount() {
        // The count includes the null add cell whenever setDatas appended one.
        if(datas != null) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public void setDatas(List<ImageItem> datas) {
        super.setDatas(datas);
        // For example, 4 images give 5 cells with the add cell at index 4, while 9 images give no
        // add cell.
        if(this.datas.size() < 9 && showAddImg ) { // 最多添加9张图片
            this.datas.add(null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.act_show_addimg_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are reset before binding because convertView may be a recycled cell from
        // another position.
        holder.play.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        ImageItem data = datas.get(position);
        if(data == null) {
            holder.image.setVisibility(View.VISIBLE);
            BitmapMgr.display(holder.image, R.drawable.btn_quiz_add);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            BitmapMgr.display(holder.image, data.getImagePath());
            // The play marker appears only on image cells, and only while the add cell is turned
            // off.
            if(!showAddImg) holder.play.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.act_show_addimg_iv) 
    	public ImageView image;
        
        @ViewInject(R.id.play)
    	public ImageView play;
        
        public ViewHolder(View v) {
        	ViewUtils.inject(this, v);
		}
    }

	public boolean isShowAddImg() {
		return showAddImg;
	}

	public void setShowAddImg(boolean showAddImg) {
		this.showAddImg = showAddImg;
	}
}
