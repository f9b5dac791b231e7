/*
 * Supplies pager pages that show each item as a video thumbnail with a play button, an animated
 * GIF, or a zoomable still image. Page views are cached per position and reused. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the pager rebuild all
 * pages. deleteItemIndex decides which cached views are bound again to the shifted data.
 */
package com.up366.multimedia.activity;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.afollestad.materialcamera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.multimedia.util.AlbumHelper.ImageItem;
import com.up366.multimedia.util.SkipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.utils.IOUtils;

public class PreviewAdpter extends PagerAdapter {

    private List<ImageItem> datas = new ArrayList<>();
    private Context context;
    /**
     * Inflated page views keyed by position. destroyItem only detaches a view, so it stays here
     * for reuse.
     */
    private SparseArray<View> map = new SparseArray<>();
    // 从该索引起的条目在创建时重新绑定数据
    private int deleteItemIndex = 0;

    public PreviewAdpter(Context context) {
        this.context = context;
    }

    /**
     * Reuses the cached view for the position; a view at or beyond deleteItemIndex is bound again
     * and the index moves past it. Example: after deleting item 1 of A, B, C the index is 1.
     * Position 0 keeps A's view, position 1 rebinds its old B view to C, and the index becomes 2.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = map.get(position);
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.media_preview_item, null);
            map.put(position, view);
            addViewData(view, position);
        }
        if (position >= deleteItemIndex) {
            deleteItemIndex = position + 1;
            addViewData(view, position);
        }
        container.addView(view);
        return view;
    }

    /**
     * Hides all three widgets and clears the play click first, because a reused view may still
     * show an earlier item. A video path takes precedence over the image path. GIFs load into the
     * plain ImageView with no memory or disk cache, and other images go to the subsampling view.
     */
    private void addViewData(View view, int position) {
        final ImageItem cur = datas.get(position);
        SubsamplingScaleImageView imageView = view.findViewById(R.id.preview_item_gif);
        ImageView imageView1 = view.findViewById(R.id.preview_item_gif1);
        View videoView = view.findViewById(R.id.preview_video_btn);

        imageView1.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        videoView.setOnClickListener(null);

        if (!StringUtils.isEmptyOrNull(cur.videoPath)) {
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipUtil.toSeeVideo(cur.videoPath);
                }
            };
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(onClick);
            imageView1.setVisibility(View.VISIBLE);
            Glide.with(view.getContext()).load(Uri.fromFile(new File(cur.videoPath))).into(imageView1);
        } else if (isGif(cur.imagePath)) {
            imageView1.setVisibility(View.VISIBLE);
            Glide.with(view.getContext()).load(cur.imagePath).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imageView1);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImage(ImageSource.uri(cur.imagePath));
        }
    }

    /**
     * Copies the items into this adapter's own list, so later removals from the caller's list
     * leave it unchanged.
     */
    public void setDatas(List<ImageItem> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(map.get(position));
    }

    /**
     * Reads the first three bytes of a local file and compares them with "gif", ignoring case;
     * that is the signature GIF files start with. Empty paths, paths starting with http and
     * unreadable files all count as not GIF.
     */
    private boolean isGif(final String filePath) {
        if (StringUtils.isEmptyOrNull(filePath))
            return false;
        if (filePath.startsWith("http"))
            return false;
        FileInputStream in = null;
        String fileType = "";
        try {
            in = new FileInputStream(filePath);
            byte[] buf = new byte[3];
            int len = 0;
            if ((len = in.read(buf)) != -1) {
                fileType = new String(buf, 0, len);
            }
        } catch (Exception e) {
            Logger.error("getFileType error :" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(in);
        }
        return "gif".equalsIgnoreCase(fileType);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, which
     * lets deleteItem's rebinding take effect.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Recording the deleted position makes the rebuild rebind each cached view from there on,
     * since their items have shifted down by one.
     */
    public void deleteItem(int position) {
        this.datas.remove(position);
        deleteItemIndex = position;
        this.notifyDataSetChanged();
    }
}
