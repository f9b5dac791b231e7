/*
 * Shows album items, pictures or videos, as a grid of item views, optionally ending in a
 * placeholder cell for adding more. setDatas rebuilds everything: it copies the items into
 * imageItems, converts them to PictureVideo models, appends the placeholder in add mode, caps the
 * count and recreates every child; delete, setEditMode, reload and both event handlers funnel into
 * it. Measuring and layout branch on isAddModel: add mode uses a three-column grid of square
 * cells, while display mode sizes a lone item from its image dimensions. The view listens to the
 * event bus only while attached, accepting events carrying its own viewUuid.
 */
package com.up366.multimedia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialcamera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.multimedia.event.PictureDeleteUpdateEvent;
import com.up366.multimedia.event.PictureLoadEvent;
import com.up366.multimedia.listener.OnPicVideoItemClickListener;
import com.up366.multimedia.model.PictureVideo;
import com.up366.multimedia.util.AlbumHelper;
import com.up366.multimedia.util.GlobalClickHelper;
import com.up366.multimedia.util.MediaHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureVideoGridView extends ViewGroup {

    /**
     * Models currently shown, in child order, including the type 0 placeholder at the end when add
     * mode put one there.
     */
    private List<PictureVideo> pictureVideoList = new ArrayList<>();

    /**
     * Source items as last passed to setDatas, without the placeholder; delete positions and
     * getCurrentPattern index into this list.
     */
    private ArrayList<AlbumHelper.ImageItem> imageItems = new ArrayList<>();

    private View.OnClickListener addListener;

    private OnPicVideoItemClickListener itemClickListener;

    private volatile boolean editMode;

    private Context context;

    /**
     * Replaced by a random UUID in init; event handlers, equals and hashCode all compare against
     * it.
     */
    private String viewUuid = "viewUuid";

    //是否是增加模式
    private boolean isAddModel = false;

    /**
     * Width and height of the only item, set by setDatas when exactly one cell is built and read
     * by measure and layout to size that cell.
     */
    private int[] onePicture = null;

    /**
     * 允许添加最大数目(此处只涉及到图片)
     */
    private int maxCount;

    /**
     * 图片之间的间隙
     */
    private int dividerHeight = 0;

    /**
     * 是否支持图片缩放
     */
    private boolean isSupportZoom = false;


    /**
     * 是否支持视频的添加
     */
    private boolean isSupportAddVideo = false;

    private boolean isSupportAddPicture = false;

    /**
     * 图片放大或都拉伸的比例
     */
    private int aspectX = 3;
    private int aspectY  = 4;

    /**
     * 放大或剪切后的图片大小
     */
    private int outputX = 1024;
    private int outputY = 1365;


    /**
     * 允许添加的视频最大数目
     */
    private int videoMaxSize = 1;


    /**
     * 允许添加的视频最大的能够录制的视频时长
     */
    private int videoMaxDuration  = 1;


    /**
     * 录制是否和图片共存
     */
    private boolean videoPictureSameExist = false;


    public PictureVideoGridView(Context context) {
        super(context);
        init(context, null);
    }

    public PictureVideoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PictureVideoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtilsUp.register(this);
        GlobalClickHelper.getInst().addGlobalClickOnAttached(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
        GlobalClickHelper.getInst().removeListenerOnDetached(this);
    }

    /**
     * Attribute defaults apply only when attrs is non-null; with the one-argument constructor
     * maxCount and dividerHeight stay 0 until their setters are called. Init always ends in add
     * mode with an empty list and a listener that hands clicks and deletes to MediaHelper.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.viewUuid = UUID.randomUUID().toString();
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,R.styleable.PictureVideoGridView);
            dividerHeight = mTypedArray.getDimensionPixelOffset(R.styleable.PictureVideoGridView_dividerHeight, DpUtilsUp.dp2px(2.0f));
            maxCount = mTypedArray.getInt(R.styleable.PictureVideoGridView_maxCount, 9);
            isSupportZoom = mTypedArray.getBoolean(R.styleable.PictureVideoGridView_isSupportZoom,false);
            isSupportAddVideo = mTypedArray.getBoolean(R.styleable.PictureVideoGridView_isSupportAddVideo, false);
            // The video cap falls back to the maxCount read just above, so that attribute must be
            // read first.
            videoMaxSize = mTypedArray.getInt(R.styleable.PictureVideoGridView_videoMaxSize, maxCount);
            videoMaxDuration = mTypedArray.getInt(R.styleable.PictureVideoGridView_videoMaxDuration, 180);
            videoPictureSameExist = mTypedArray.getBoolean(R.styleable.PictureVideoGridView_videoPictureSameExist,false);
            isSupportAddPicture = mTypedArray.getBoolean(R.styleable.PictureVideoGridView_isSupportAddPicture,false);
            aspectX = mTypedArray.getInt(R.styleable.PictureVideoGridView_aspectX,3);
            aspectY = mTypedArray.getInt(R.styleable.PictureVideoGridView_aspectY,4);
            outputX = mTypedArray.getInt(R.styleable.PictureVideoGridView_outputX,1024);
            outputY = mTypedArray.getInt(R.styleable.PictureVideoGridView_outputY,1365);
            mTypedArray.recycle();
        }

        // setDatas reads isAddModel, so it has to be true before the first rebuild for the
        // placeholder to be appended.
        isAddModel = true;
        editMode = true;
        setDatas(new ArrayList<AlbumHelper.ImageItem>());
        // Set after setDatas, so the children built there receive the listener through
        // setItemClickListener's loop over existing children.
        setItemClickListener(new OnPicVideoItemClickListener() {
            @Override
            public void onItemClick(View view, PictureVideo item, int position, boolean editMode) {
                MediaHelper.getInstance().handleItemClick(PictureVideoGridView.this,view,item);
            }

            @Override
            public void onDeleteItem(View view, PictureVideo item, int position) {
                MediaHelper.getInstance().deleteItem(PictureVideoGridView.this,position);
            }
        });
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isAddModel){
            editOnMeasure(widthMeasureSpec);
        }else{
            measure(widthMeasureSpec);
        }
    }

    /**
     * Add-mode measuring: every child becomes a square w wide, w being the padded width minus two
     * dividers split in three. For 300 px, no padding and 6 px dividers, w = (300 - 12) / 3 = 96.
     */
    private void editOnMeasure(int widthMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int pr = getPaddingRight();
        int pl = getPaddingLeft();
        int wSpace = widthSpecSize - pl - pr;
        int childSize = getChildCount();
        int columnSize = 3;
        int w = (wSpace - dividerHeight * 2) / columnSize;
        int childWidth = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childWidth);
        }

        if(childSize == 1) {
            widthSpecSize = childWidth;
        }else if(childSize == 2) {
            widthSpecSize = childWidth*2 + dividerHeight;
        }

        // Rows round up: 4 children give (4 - 1) / 3 + 1 = 2 rows and, with the example above, a
        // height of 96 * 2 + 6 = 198.
        int lineNum = (childSize-1) / columnSize + 1;//行数
        int heightSpecSize = w*lineNum + dividerHeight*(lineNum-1);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }


    /**
     * Display-mode measuring. Several children get square cells of (wSpace - dividerHeight * 3) /
     * 3; a single child with known dimensions gets a box bounded by two thirds of the padded width
     * and scaled to its aspect ratio, and the view's own size becomes that box.
     */
    private void measure(int widthMeasureSpec) {
        //显示数目为getChildCount, 由传入的list大小与maxCount比较而来, 不超过maxCount

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pl = getPaddingLeft();
        int pb = getPaddingBottom();
        int wSpace = widthSpecSize - pl - pr;

        //列的数目
        int clumnSize = getClumnSize(getChildCount());

        if (clumnSize == 0) {
            setMeasuredDimension(widthMeasureSpec, pt + pb);
            return;
        }

        int w = (wSpace - dividerHeight * clumnSize) / clumnSize;
        int width ;
        int height ;
        int lineNum = (getChildCount() - 1) / clumnSize + 1;
        int heightSpecSize = w * lineNum + dividerHeight * (lineNum - 1);
        // Example with wSpace 300: both sides start at 200; a 400x200 image keeps width 200 and
        // gets height 200 * 200 / 400 = 100, while a 200x400 image keeps height 200 and gets width
        // 100.
        if (clumnSize == 1 && onePicture != null) {
            width = height = (int) (wSpace * 2.0f / 3);
            if (onePicture[0] > onePicture[1]) {
                height = (int) ((onePicture[1] * 1.0f * width) / onePicture[0]);
            } else {
                width = (int) ((onePicture[0] * 1.0f * height) / onePicture[1]);
            }
            int wMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int hMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            getChildAt(0).measure(wMeasureSpec, hMeasureSpec);
            widthSpecSize = width;
            heightSpecSize = height;
        } else {
            int childWidth = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidth, childWidth);
            }
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(isAddModel){
            editOnLayout();
        }else{
            layout();
        }
    }

    /**
     * 布局
     */
    private void layout() {
        // Places children for display mode using the padded width from the measured size.
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pl = getPaddingLeft();
        int wSpace = getWidth() - pl - pr;
        int right, bottom;
        int childCount = getChildCount();
        int clumnSize = getClumnSize(childCount);

        // A single child is placed as a square of the padded width, or, when its image is taller
        // than wide, of the view height minus top padding.
        if (childCount == 1) {
            if (onePicture[1] > onePicture[0]) {
                wSpace = getHeight() - pt;
            }

            right = pl + wSpace;
            bottom = pt + wSpace;

            getChildAt(0).layout(pl, pt, right, bottom);
        } else {

            // Cell size uses the column count from before the four-item switch below, so four
            // items are placed two per row with three-column cell size.
            int vSize = (wSpace - (clumnSize - 1) * dividerHeight) / clumnSize;//正方形子view的宽度(也是高度)

            int left = pl;
            right = left + vSize;
            bottom = pt + vSize;

            if (childCount == 4) {
                clumnSize = 2;
            }

            for (int i = 0; i < childCount; i++) {
                getChildAt(i).layout(left, pt, right, bottom);

                // After each full row, left returns to the padding and the next top is computed
                // from the row index: with vSize 96 and a 6 px divider, the second row starts at
                // 102.
                if ((i + 1) % clumnSize == 0) {
                    //换行
                    left = pl;
                    int top = (i + 1) / clumnSize * (dividerHeight + vSize);
                    right = left + vSize;
                    bottom = top + vSize;
                    pt = top;
                } else {
                    left += (vSize + dividerHeight);
                    right = left + vSize;
                }
            }
        }

    }

    /**
     * Cell size divides the width by min(childCount, 3), but rows always wrap after three cells;
     * with two children, 300 px and 6 px dividers each cell is (300 - 6) / 2 = 147 wide.
     */
    private void editOnLayout(){
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pl = getPaddingLeft();
        int wSpace = getWidth() - pl - pr;
        int right, bottom;
        int childCount = getChildCount();
        int clumnSize = childCount >= 3 ?3 : childCount;//添加模式视为3列
        if (clumnSize == 0) {
            return;
        }

        int vSize = (wSpace - (clumnSize - 1) * dividerHeight) / clumnSize;//正方形子view的宽度(也是高度)

        int left = pl;
        right = left + vSize;
        bottom = pt + vSize;

        for(int i = 0; i < getChildCount(); i++){
            getChildAt(i).layout(left, pt, right, bottom);
            if ((i + 1) % 3 == 0) {
                //换行
                left = pl;
                int top = (i + 1) / 3 * (dividerHeight + vSize);
                right = left + vSize;
                bottom = top + vSize;
                pt = top;
            } else {
                left += (vSize + dividerHeight);
                right = left + vSize;
            }
        }
    }



    /**
     * Add mode always reports three columns; display mode uses one column only for a single child.
     */
    private int getClumnSize(int childCount) {
        if(isAddModel){
            return 3;
        }else{
            return childCount == 1 ? 1 : 3;
        }
    }

    /**
     * Returns 0 when pictures and videos may be mixed or nothing is selected, otherwise 1 if the
     * first item is a picture and 2 if it is a video; only the first item is checked, so the
     * selection is treated as all of its kind.
     */
    public int getCurrentPattern(){
        if(videoPictureSameExist || imageItems.size()==0){
            return 0;
        }else{
            if(StringUtils.isEmptyOrNull(imageItems.get(0).videoPath)){
                return 1;
            }else{
                return 2;
            }
        }

    }




    /**
     * 设置数据源
     */
    public void setDatas(ArrayList<AlbumHelper.ImageItem> imageItems) {
        // setDatas clears this list before reading its argument, which is why every internal
        // caller passes a copy of imageItems rather than the field itself.
        this.imageItems.clear();
        // A null argument is treated as an empty selection.
        this.imageItems.addAll(imageItems == null ? Collections.emptyList() : imageItems);

        List<PictureVideo> pictureVideoList = convertImageItemToPicture(imageItems);
        if(pictureVideoList == null){
            pictureVideoList = new ArrayList<PictureVideo>();
        }

        // The placeholder goes last so each real item's child position equals its index in
        // imageItems.
        if(isAddModel){
            pictureVideoList.add(new PictureVideo(0, "", ""));
        }

        int maxCount = getMaxCountWithVideoAndPicture();

        // The placeholder counts toward the cap: with maxCount 9 and nine pictures, min(10, 9) = 9
        // cells are built and the add cell is left out.
        int length = Math.min(pictureVideoList.size(), maxCount);

        this.pictureVideoList.clear();

        //可能已经被删除过 需要clearView
        removeAllViews();

        for (int i = 0; i < length; i++) {
            PictrureVideoItemView itemView = new PictrureVideoItemView(context);
            // onePicture is only updated here, so it keeps its previous value whenever more than
            // one cell is built.
            if (length == 1) {
                //only one
                onePicture = getImageWidthHeight(pictureVideoList.get(i).getUrl());
                itemView.setModelAndSize(isAddModel ,1);
            }
            itemView.setData(pictureVideoList.get(i));
            itemView.setItemClickListener(itemClickListener);
            // Each child's edit flag follows its model type: off for the type 0 placeholder, on
            // for pictures and videos.
            boolean mode = pictureVideoList.get(i).type == 0 ? false : true;
            itemView.setEditMode(mode);
            itemView.setPosition(i);
            this.pictureVideoList.add(pictureVideoList.get(i));
            addView(itemView);
        }
    }

    /**
     * Items with a video path become type 2 with the video path as url and the image path second;
     * all others become type 1 using imagePath for both. A new list is returned, empty for null or
     * empty input.
     */
    private List<PictureVideo> convertImageItemToPicture(List<AlbumHelper.ImageItem> list){
        List<PictureVideo> pictureVideoList = new ArrayList<PictureVideo>();
        if(list != null && list.size() != 0){
            for(AlbumHelper.ImageItem imageItem : list){
                //视频
                if(!StringUtils.isEmptyOrNull(imageItem.videoPath)){
                    pictureVideoList.add(new PictureVideo(2, imageItem.videoPath, imageItem.imagePath));
                    //图片
                }else{
                    pictureVideoList.add(new PictureVideo(1, imageItem.imagePath, imageItem.imagePath));
                }
            }
            return pictureVideoList;
        }else{
            return pictureVideoList;
        }

    }



    /**
     * Empty url yields 50x50; a cached entry is returned as is; an http url starts an asynchronous
     * load and returns 100x100 meanwhile; anything else is read as a file path with
     * inJustDecodeBounds, which fills in only the dimensions without allocating pixels.
     */
    private int[] getImageWidthHeight(String url) {
        //校验url的合法性
        if (StringUtils.isEmptyOrNull(url)) {
            return new int[]{50, 50};
        }

        if (whMap.get(url) != null) {
            return whMap.get(url);
        }

        if (url.startsWith("http")) {
            //加载网络图片 并自动调用reload
            getNetImageWidthHeight(url);
            return new int[]{100,100};
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            return new int[]{options.outWidth, options.outHeight};
        }
    }

    /**
     * LruCache counts entries by default, so at most 100 urls are remembered; only sizes of
     * network images are stored.
     */
    private LruCache<String, int[]> whMap = new LruCache<>(100);

    /**
     * 获取网络图片的大小
     */
    private void getNetImageWidthHeight(final String path) {
        // Loading through the application context keeps the request independent of this view. Once
        // the size is cached, reload rebuilds the grid and the next getImageWidthHeight call finds
        // the cached size instead of starting another load.
        Glide.with(GB.get().getApplicationContext()).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                whMap.put(path, new int[]{resource.getWidth(), resource.getHeight()});
                reload();
            }
        });
    }

    /**
     * Rebuilds from a copy of the current items so the new cached size is picked up.
     */
    private void reload() {
        ArrayList<AlbumHelper.ImageItem> list = new ArrayList<>();
        list.addAll(imageItems);
        setDatas(list);
    }

    /**
     * A video selection (pattern 2) is capped by videoMaxSize, every other pattern by maxCount.
     */
    private int getMaxCountWithVideoAndPicture(){
        int pattern = getCurrentPattern();
        if(2 == pattern){
            return videoMaxSize;
        }else{
            return maxCount;
        }
    }

    /**
     * Returns a copy, so callers changing the list do not change the grid.
     */
    public ArrayList<AlbumHelper.ImageItem> getDatas() {
        ArrayList<AlbumHelper.ImageItem> list = new ArrayList<>();
        list.addAll(imageItems);
        return list;
    }



    /**
     * Also stored for children built later; existing children are cast to PictrureVideoItemView,
     * the only type setDatas adds.
     */
    public void setItemClickListener(OnPicVideoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        for (int i = 0; i < getChildCount(); i++) {
            ((PictrureVideoItemView) getChildAt(i)).setItemClickListener(itemClickListener);
        }
    }

    /**
     * Rebuilds only on an actual change; children take their edit flag from their item type in
     * setDatas.
     */
    public void setEditMode(boolean mode) {
        if (editMode == mode) {
            return;
        }
        editMode = mode;

        ArrayList<AlbumHelper.ImageItem> list = new ArrayList<>();
        list.addAll(imageItems);
        setDatas(list);
    }

    /**
     * position indexes imageItems, which holds no placeholder; an out-of-range position makes
     * ArrayList.remove throw IndexOutOfBoundsException.
     */
    public void delete(int position){
        imageItems.remove(position);
        if(imageItems.size() == 0){
            editMode = false;
        }
        ArrayList<AlbumHelper.ImageItem> list = new ArrayList<>();
        list.addAll(imageItems);
        setDatas(list);
    }

    public void clear(){
        setDatas(new ArrayList<AlbumHelper.ImageItem>());
    }

    /**
     * Delivered on the main thread and applied only when the event's view id equals this view's
     * viewUuid, so several grids on one screen stay independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureLoadEvent pictureLoadEvent){
        if(viewUuid.equals(pictureLoadEvent.getViewId())){
            setDatas(pictureLoadEvent.getImageItems());
        }
    }

    /**
     * Same filtering as the load event, replacing the items after a deletion elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureDeleteUpdateEvent pictureDeleteUpdateEvent){
        if(viewUuid.equals(pictureDeleteUpdateEvent.getViewId())){
            setDatas(pictureDeleteUpdateEvent.getImageItems());
        }

    }



    public View.OnClickListener getAddListener(){
        return this.addListener;
    }

    public void setAddListener(View.OnClickListener addListener){
        this.addListener = addListener;
    }




    /**
     * Equality rests only on viewUuid, which is assigned a fresh UUID first if null so equals and
     * hashCode agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PictureVideoGridView that = (PictureVideoGridView) o;

        if(this.viewUuid == null){
            this.viewUuid = UUID.randomUUID().toString();
        }


        return this.viewUuid.equals(that.viewUuid);
    }


    @Override
    public int hashCode() {
        if(this.viewUuid == null){
            this.viewUuid = UUID.randomUUID().toString();
        }
        return this.viewUuid.hashCode();
    }


    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public boolean isAddModel() {
        return isAddModel;
    }

    /**
     * Does not rebuild: the placeholder appears or disappears at the next setDatas, and measuring
     * switches at the next layout pass.
     */
    public void setAddModel(boolean addModel) {
        isAddModel = addModel;
    }

    public boolean isSupportZoom() {
        return isSupportZoom;
    }

    public void setSupportZoom(boolean supportZoom) {
        isSupportZoom = supportZoom;
    }

    public String getViewUuid() {
        return viewUuid;
    }

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    public boolean isSupportAddVideo() {
        return isSupportAddVideo;
    }

    public void setSupportAddVideo(boolean supportAddVideo) {
        isSupportAddVideo = supportAddVideo;
    }

    public boolean isSupportAddPicture() {
        return isSupportAddPicture;
    }

    public void setSupportAddPicture(boolean supportAddPicture) {
        isSupportAddPicture = supportAddPicture;
    }

    public int getVideoMaxSize() {
        return videoMaxSize;
    }

    public void setVideoMaxSize(int videoMaxSize) {
        this.videoMaxSize = videoMaxSize;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    /**
     * Takes effect at the next measure and layout pass; no relayout is requested here.
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Applies from the next setDatas; children already built stay as they are.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isVideoPictureSameExist() {
        return videoPictureSameExist;
    }

    public void setVideoPictureSameExist(boolean videoPictureSameExist) {
        this.videoPictureSameExist = videoPictureSameExist;
    }
}
