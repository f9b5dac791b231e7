/*
 * A compound view that splits one attachment list in two: image files fill a grid of nine
 * ImageViews in three rows, and everything else goes to a ListView backed by
 * AttamentListViewAdapter. setDatas feeds both parts. After a 100 ms delay it refreshes the
 * adapter and sets the list height from the adapter's row count. Tapping a grid image opens
 * PreviewImgActivity with every image URL and the tapped image's index, and tapping a list row is
 * passed to the adapter's handleClickItem.
 */
package com.up366.mobile.course.detail.attachment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.addimg.activity.PreviewImgActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AttchmentView extends LinearLayout {
    View rootView = null;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    /**
     * Shared by all grid images: default_picture is shown while loading and when loading fails.
     */
    private BitmapDisplayConfig displayConfig;
    private View imageGridView;
    private String titleName = "";
    private ListView listView;
    private AttamentListViewAdapter listViewAdapter;
    /**
     * This is the same image test as the adapter's imgPattern, so an attachment with an extension
     * lands in the grid or in the list, never both.
     */
    private Pattern pattern = Pattern.compile(".*(png|jpeg|jpg|png|gif|bmp)", Pattern.CASE_INSENSITIVE);
    /**
     * Images in grid order; the click listener builds its URL list from this order and finds the
     * start index in it.
     */
    List<ImageAttachInfo> images;
    private View imglayout2, imglayout3;
    private Context context;
    private List<ImageAttachInfo> datas = new ArrayList<>();


    public AttchmentView(Context context) {
        super(context);
        init(context);
    }

    public AttchmentView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public AttchmentView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * Context is stored before initView because the adapter and the image listener use it; the
     * list click handler is attached only after the ListView exists.
     */
    private void init(Context context) {
        this.context = context;
        initView(context);
        initListViewClick();
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout to it, so rootView is this
        // LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.attachment_custom_view, this);
        imageGridView = rootView.findViewById(R.id.attachment_gridview);
        displayConfig = new BitmapDisplayConfig();
        Drawable drawble = BitmapMgr.getDrawable(R.drawable.default_picture);
        displayConfig.setLoadingDrawable(drawble);
        displayConfig.setLoadFailedDrawable(drawble);
        img1 = (ImageView) rootView.findViewById(R.id.attachment_img1);
        img2 = (ImageView) rootView.findViewById(R.id.attachment_img2);
        img3 = (ImageView) rootView.findViewById(R.id.attachment_img3);
        img4 = (ImageView) rootView.findViewById(R.id.attachment_img4);
        img5 = (ImageView) rootView.findViewById(R.id.attachment_img5);
        img6 = (ImageView) rootView.findViewById(R.id.attachment_img6);
        img7 = (ImageView) rootView.findViewById(R.id.attachment_img7);
        img8 = (ImageView) rootView.findViewById(R.id.attachment_img8);
        img9 = (ImageView) rootView.findViewById(R.id.attachment_img9);
        // All nine cells share one listener, which reads the tapped item from the view's tag.
        img1.setOnClickListener(listener);
        img2.setOnClickListener(listener);
        img3.setOnClickListener(listener);
        img4.setOnClickListener(listener);
        img5.setOnClickListener(listener);
        img6.setOnClickListener(listener);
        img7.setOnClickListener(listener);
        img8.setOnClickListener(listener);
        img9.setOnClickListener(listener);

        imglayout2 = rootView.findViewById(R.id.att_img_layout_2);
        imglayout3 = rootView.findViewById(R.id.att_img_layout_3);
        listView = (ListView) rootView.findViewById(R.id.attachment_listview);
        listViewAdapter = new AttamentListViewAdapter(context);
        listView.setAdapter(listViewAdapter);
    }

    private void initListViewClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position indexes the adapter's filtered and reordered list, so the item is taken
                // from getDatas() and not from this view's own datas.
                listViewAdapter.handleClickItem(listViewAdapter.getDatas().get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    public void setDatas(List<ImageAttachInfo> datas) {
        // The list is stored as given; a null list reaches both showImageGrid and the adapter, and
        // each treats it as empty.
        this.datas = datas;
        showImageGrid(datas);
        listViewAdapter.setDatas(this.datas);
        //延迟100毫秒后刷新控件，并设置附件列表的高度
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                listViewAdapter.notifyDataSetChanged();
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // The height comes from the adapter's row count after filtering, so images add no
                // rows.
                params.height = listViewAdapter.getListViewHeight();
            }
        }, 100);
    }

    private void showImageGrid(List<ImageAttachInfo> datas) {
        images = getImages(datas);
        if (images.size() == 0) {
            imageGridView.setVisibility(View.GONE);
        } else {
            // Every cell is reset to invisible and rows 2 and 3 are hidden, so an earlier, larger
            // set leaves nothing behind; invisible cells keep their space in row 1.
            ViewUtil.invisible(img1, img2, img3, img4, img5, img6, img7, img8, img9);
            ViewUtil.gone(imglayout2, imglayout3);
            ImageView imageView = img1;
            // At most nine images are shown; any extras stay in images and still reach the preview
            // list.
            for (int i = 0; i < images.size() && i < 9; i++) {
                int pos = i;
                //共四张图片时按一行两张排列，跳过第一行的第三格
                if (images.size() == 4 && pos > 1) {
                    // With four images, i = 0 and 1 go to img1 and img2, and i = 2 and 3 become
                    // pos 3 and 4, meaning img4 and img5 on row 2, so img3 stays invisible.
                    pos++;
                }
                switch (pos) {
                    case 0:
                        imageView = img1;
                        break;
                    case 1:
                        imageView = img2;
                        break;
                    case 2:
                        imageView = img3;
                        break;
                    case 3:
                        // Rows 2 and 3 are made visible only when a cell on them is used.
                        ViewUtil.visible(imglayout2);
                        imageView = img4;
                        break;
                    case 4:
                        imageView = img5;
                        break;
                    case 5:
                        imageView = img6;
                        break;
                    case 6:
                        ViewUtil.visible(imglayout3);
                        imageView = img7;
                        break;
                    case 7:
                        imageView = img8;
                        break;
                    case 8:
                        imageView = img9;
                        break;
                }
                ViewUtil.visible(imageView);
                // The tag holds the item so the listener can find its position in images.
                imageView.setTag(images.get(i));
                BitmapMgr.display(imageView, images.get(i).getPictureUrl(), displayConfig);
            }
            imageGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the items whose extension ends with an image type, in input order; a null list or a
     * null extension contributes nothing.
     */
    public List<ImageAttachInfo> getImages(List<ImageAttachInfo> datas) {
        List<ImageAttachInfo> results = null;
        if (datas == null) {
            results = new ArrayList<ImageAttachInfo>();
        } else {
            results = new ArrayList<ImageAttachInfo>();
            for (ImageAttachInfo attachInfo : datas) {
                String ext = attachInfo.getExt();
                if (ext != null && pattern.matcher(ext).matches()) {
                    results.add(attachInfo);
                }
            }
        }
        return results;
    }

    /**
     * Sent as the name extra when the image preview opens.
     */
    public void setTitleName(String titleName) {

        this.titleName = titleName;
    }

    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The tag is an element of images, so its index, sent below as ID, makes the preview
            // start on the tapped image.
            ImageAttachInfo image = (ImageAttachInfo) v.getTag();
            ArrayList<Object> headimgList = new ArrayList<Object>();
            for (ImageAttachInfo attachInfo : images) {
                headimgList.add(attachInfo.getPictureUrl());
            }
            Intent intent = new Intent(context, PreviewImgActivity.class);
            intent.putExtra("imgUrlList", headimgList);
            intent.putExtra("name", titleName);
            intent.putExtra("ID", images.indexOf(image));
            context.startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

}
