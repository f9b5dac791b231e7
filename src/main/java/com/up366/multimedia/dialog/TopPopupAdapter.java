/*
 * ListView adapter for the album folder list, where each row shows a bucket's first image, its
 * name, its image count and a radio mark. Selection is held both in each bucket's isSelected flag
 * and in curSelectedPosition. setSelectedPosition updates the two together, and getView reads the
 * flag to pick the radio drawable.
 */
package com.up366.multimedia.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialcamera.R;
import com.up366.common.BitmapUtilsUp;
import com.up366.multimedia.util.AlbumHelper;

import java.util.ArrayList;
import java.util.List;

public class TopPopupAdapter extends BaseAdapter {
    private Context context;
    private List<AlbumHelper.ImageBucket> buckets = new ArrayList<>();
    /**
     * Starts at 0 before any selection call, so the first call clears bucket 0's flag.
     */
    private int curSelectedPosition = 0;   // 选中的位置

    public TopPopupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws. curSelectedPosition is left unchanged, and the next
     * setSelectedPosition clears that index in the new list.
     */
    public void setDatas(List<AlbumHelper.ImageBucket> buckets){
        this.buckets = buckets;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the flag at the previously recorded position, sets it at the new one and redraws. For
     * example, moving from 0 to 3 unmarks bucket 0 and marks bucket 3. Both indexes must be inside
     * the list.
     */
    public void setSelectedPosition(int position) {
        for (AlbumHelper.ImageBucket bucket : buckets){
            buckets.get(curSelectedPosition).isSelected = false;
        }
        buckets.get(position).isSelected = true;
        curSelectedPosition = position;
        this.notifyDataSetChanged();
    }

    public List<AlbumHelper.ImageBucket> getDatas() {
        return buckets;
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int i) {
        return buckets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated once and its views are cached in a ViewHolder stored as the tag;
        // a recycled row takes the holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_popup_dialog_select_folder, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.media_dialog_tip_image);
            holder.folderName = (TextView) convertView.findViewById(R.id.media_dialog_album_name);
            holder.fileNum = (TextView) convertView.findViewById(R.id.media_dialog_pic_num);
            holder.selectView = (ImageView) convertView.findViewById(R.id.media_dialog_select_view);
            holder.imageView.setAdjustViewBounds(true);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumHelper.ImageBucket bucket = buckets.get(pos);
        String imagePath = "";
        // The first image's path serves as the thumbnail; for an empty bucket the path stays
        // empty.
        if (bucket.imageList.size() != 0 ){
            imagePath = bucket.imageList.get(0).imagePath;
        }
        BitmapUtilsUp.display(holder.imageView, imagePath, R.drawable.media_default);
        holder.folderName.setText(bucket.bucketName);
        holder.fileNum.setText(String.valueOf(bucket.imageList.size()) + "张");
        BitmapUtilsUp.display(holder.selectView, bucket.isSelected ? R.drawable.radio_selected : R.drawable.radio_unslected);

        return convertView;
    }

    private class ViewHolder {
        public ImageView imageView;   // 缩略图
        public TextView folderName;   // 文件名称
        public TextView fileNum;      // 图片数量
        public ImageView selectView;
    }
}
