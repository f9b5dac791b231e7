/*
 * Binds media items into grid cells and tracks which are selected in selectItems, reporting each
 * change to an OnDataUpdateListener. On bind, a cell counts as selected when some entry in
 * selectItems has the same imagePath and videoPath, and that entry is replaced by the current
 * object so later identity-based removes hit it. With maxSize 1 the check mark is hidden and any
 * tap adds the item and notifies at once. Otherwise taps toggle, and a tap that would go over
 * maxSize is undone with a toast.
 */
package com.up366.multimedia.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialcamera.R;
import com.bumptech.glide.Glide;
import com.up366.common.BitmapUtilsUp;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.multimedia.base.BaseAdapter;
import com.up366.multimedia.listener.OnDataUpdateListener;
import com.up366.multimedia.util.AlbumHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter<AlbumHelper.ImageItem> {

    private OnDataUpdateListener listener;
    private ArrayList<AlbumHelper.ImageItem> selectItems = new ArrayList<>();
    private int maxSize = 9;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.media_album_picture_item);
        // Screen width is read once from display metrics and cached for all later holders.
        if (windowWidth == 0) {
            windowWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if (viewHeight == 0) {
            // Example: width 1080 px at density 3 makes 3dp 9 px, so (1080 - 27) / 4 = 263 px with
            // integer division, near the column width.
            viewHeight = (windowWidth - DpUtilsUp.dp2px(3) * 3) / 4;
        }
        view.getLayoutParams().height = viewHeight;
        return new BaseViewHolder(view);
    }

    private int viewHeight = 0;
    private int windowWidth = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageView view = holder.itemView.findViewById(R.id.album_pic_image);
        final ImageView selectView = holder.itemView.findViewById(R.id.album_pic_select_view);
        final ImageView videoBtn = holder.itemView.findViewById(R.id.preview_video_btn);
        final AlbumHelper.ImageItem cur = getCurData(position);

        if (maxSize != 1) {
            // Reset before matching, so the flag is decided only by whether selectItems holds an
            // entry with the same paths.
            cur.isSelected = false;
            //是否已经选中该资源
            AlbumHelper.ImageItem hasItem = null;
            for (AlbumHelper.ImageItem item : selectItems) {
                if (item.imagePath.equals(cur.imagePath) && item.videoPath.equals(cur.videoPath)) {
                    hasItem = item;
                    cur.isSelected = true;
                    break;
                }
            }

            if (hasItem != null) {
                // Swaps the stored entry for cur so that selectItems.remove(cur) in
                // handleItemClick finds it by identity.
                selectItems.remove(hasItem);
                selectItems.add(cur);
            }
             /*多图选择页中【选择】元素的显示状态*/
            selectView.setImageResource(cur.isSelected ? R.drawable.radio_selected : R.drawable.radio_unslected);
        } else {
            selectView.setVisibility(View.GONE);
        }


        // A non-empty videoPath marks a video: Glide loads a frame from the file and the play
        // button shows; otherwise the image path is shown with a placeholder.
        if (!StringUtils.isEmptyOrNull(cur.videoPath)) {
            videoBtn.setVisibility(View.VISIBLE);
            Glide.with(view.getContext()).load(Uri.fromFile(new File(cur.videoPath))).into(view);
        } else {
            videoBtn.setVisibility(View.INVISIBLE);
            BitmapUtilsUp.display(view, cur.imagePath, R.drawable.media_default);
        }

        // Rebound on every bind so a recycled holder's listener uses the current item and its own
        // check view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemClick(view,cur,selectView);
            }
        });
    }

    private void handleItemClick(View view, AlbumHelper.ImageItem cur, ImageView selectView) {
        // Single-pick mode skips toggling and the limit check; the listener is told at once and
        // AlbumActivity then finishes.
        if(maxSize==1){
            cur.isSelected = true;
            selectItems.add(cur);
            notifyDataUpdate();
            return;
        }
        cur.isSelected = !cur.isSelected;
        if (!cur.isSelected) {
            selectItems.remove(cur);
            selectView.setImageResource(R.drawable.radio_unslected);
            /*选择个数发生变化*/
            notifyDataUpdate();
            return;
        }

        selectItems.add(cur);

        // Added first, then checked: with maxSize 9 and nine chosen, the add makes 10 > 9, so the
        // item is taken back out and the listener is not called.
        if (selectItems.size() > maxSize) {
            cur.isSelected = false;
            selectItems.remove(cur);
            Toast.makeText(view.getContext(), "最多能够选择" + maxSize + "张", Toast.LENGTH_LONG).show();
            return;
        }
        //监听
        notifyDataUpdate();
        selectView.setImageResource(R.drawable.radio_selected);
    }

    private void notifyDataUpdate() {
        // 通知界面更改组件状态
        if (listener != null) {
            listener.onSelectedUpdate(selectItems);
        }
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public List<AlbumHelper.ImageItem> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(ArrayList<AlbumHelper.ImageItem> selectItems) {
        // Null becomes an empty list; otherwise the caller's list is kept as is, and the full
        // redraw re-runs the path matching.
        this.selectItems = selectItems == null ? new ArrayList<AlbumHelper.ImageItem>() : selectItems;
        notifyDataSetChanged();
    }

    public OnDataUpdateListener getListener() {
        return listener;
    }

    public void setListener(OnDataUpdateListener listener) {
        this.listener = listener;
    }

}
