/*
 * Auto-scrolling banner carousel made of a ViewPager of rounded images plus an indicator row. On
 * each attach it fetches the banner list, keeps only entries of type 0, and wraps them with a copy
 * of the last item in front and a copy of the first item at the end. Landing on either copy makes
 * the page listener jump, without animation, to the matching real page. A CountDownTimer ticks
 * every 3.5 s to advance one page, skips the tick that follows a touch, and starts a new timer
 * when its 30-minute run ends.
 */
package com.up366.mobile.common.views.rotationmap;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AppConfigBanner;
import com.up366.mobile.common.utils.DataPostDelay;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.RoundImageView;
import com.up366.mobile.commonui.CommonWebViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RotationMapView extends FrameLayout {


    private ViewPager picViewPager;
    private InnerPicPagerAdapter adapter;
    private RotationMapCirclePointView pointView;
    /**
     * Set in onPageSelected and read by initData to choose the page selected after the data
     * changes.
     */
    private int curPosition;
    /**
     * Delay in ms before jumping from a copied edge page to its real page. It is slightly longer
     * than the 500 ms scroll set in init.
     */
    private int autoSkipTime = 510;
    /**
     * Keeps init from starting the timer twice, and is also checked on each tick.
     */
    private boolean timerStart = false;
    private CountDownTimer timer;
    private boolean autoScroll = true;
    /**
     * Set to 0 by any touch. Each tick increments it but advances only if it was already at least
     * 1, so the first tick after a touch is skipped.
     */
    private int touchTime = 1;
    private float imageRadius; //图片圆角半径
    private ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        private int gotoPage = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            curPosition = position;
            if (null == adapter || adapter.getCount() <= 0) {
                return;
            }
            int count = adapter.getCount();
            gotoPage = -1;
            //有头尾的跳转另外处理
            if (count > 3) {
                // For example, with banners A, B, C the pages are C, A, B, C, A (count 5). Landing
                // on page 0 jumps to page 3, and landing on page 4 jumps to page 1.
                if (position == 0) {
                    //头部， 跳到倒数第二个
                    gotoPage = count - 2;
                } else if (position == count - 1) {
                    //尾部 跳到正数第二个
                    gotoPage = 1;
                }
            }
            if (-1 != gotoPage) {
                final int target = gotoPage;
                // The indicator is not moved here; the jump's own onPageSelected call, at the real
                // page, updates it.
                TaskUtils.postMainTaskDelay(autoSkipTime, () -> picViewPager.setCurrentItem(target, false));
            } else {
                pointView.setPosition(position);
            }
        }
    };

    public RotationMapView(Context context) {
        this(context, null);
    }

    public RotationMapView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RotationMapView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        //获取View的attr属性
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.RotationMapView);
        // imageRadius stays 0, giving square corners, when the attribute is not set.
        if (null != typedArray) {
            imageRadius = typedArray.getDimension(R.styleable.RotationMapView_rmv_imageRadius, 0);
            typedArray.recycle();
        }
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-scrolling after a detach, which cancels the timer and sets it to null; the
        // first start happens in init.
        if (timerStart && timer == null) {
            autoScroll();
        }
        // The list is fetched again on every attach. On an error the filtered list stays empty,
        // and initData then empties the pager.
        Auth.cur().config().fetchBannerList((resp, result) -> {
            // 过滤出轮播图数据
            List<AppConfigBanner> list = new ArrayList<>();
            if (!resp.isError()) {
                for (AppConfigBanner pic : result) {
                    if (pic.getType() == 0) list.add(pic);
                }
            }
            initData(list);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch passing through this view, including those meant for children, resets
        // touchTime, so the next tick leaves the page alone.
        touchTime = 0;
        return super.dispatchTouchEvent(ev);
    }

    private void init() {
        View.inflate(getContext(), R.layout.views_rotation_map_layout, this);
        // In the layout editor the adapter, pager, indicator and timer are not set up.
        if (this.isInEditMode()) {
            return;
        }
        adapter = new InnerPicPagerAdapter();
        picViewPager = findViewById(R.id.rotation_map_pics_pager);
        picViewPager.setAdapter(adapter);
        picViewPager.addOnPageChangeListener(listener);
        picViewPager.setOffscreenPageLimit(9); //控制同时不会销毁的view数量

        // Replaces ViewPager's private scroller through reflection with one of fixed 500 ms
        // duration. If this fails, the error is logged and the default scroll speed stays.
        controlViewPagerSpeed(picViewPager, 500);
        pointView = findViewById(R.id.rotation_map_point_view);
        // Starts with an empty list so the adapter and indicator have a defined state before the
        // fetch returns.
        initData(new ArrayList<>());
        if (!timerStart) {
            timerStart = true;
            autoScroll();
        }
    }

    /**
     * Changes the passed list in place. Lists with 0 or 1 entries get no copies, so a single
     * banner is never wrapped.
     */
    private void addHeadEnd(List<AppConfigBanner> picDatas) {
        if (null == picDatas || picDatas.size() <= 1) {
            return;
        }
        //头部添加上一个尾部元素，尾部添加加一个头部元素， 长度+2
        picDatas.add(0, picDatas.get(picDatas.size() - 1));
        // Index 1 now holds the original first item, because index 0 holds the copy of the last.
        picDatas.add(picDatas.get(1));
    }

    private void controlViewPagerSpeed(ViewPager pager, int time) {
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
            mScroller.setmDuration(time);
            mField.set(pager, mScroller);
        } catch (Exception e) {
            Logger.error("rotation map view controlViewPagerSpeed error " + e.getMessage(), e);
        }
    }

    private void initData(final List<AppConfigBanner> datas) {
        addHeadEnd(datas);
        adapter.setData(datas);
        //ViewPager 需要重刷所有page否则不会更新，这里通过设置一个非当前选中页的当前页 切换一下刷新所有页面
        picViewPager.setCurrentItem((curPosition == 0) ? 1 : curPosition);
        // The indicator is given the padded count, and hideHeadEnd maps the two copy pages onto
        // real pills.
        pointView.setCount(datas.size());
        pointView.setHideHeadEnd(true);
    }

    private class InnerPicPagerAdapter extends PagerAdapter {

        private List<AppConfigBanner> paths = new ArrayList<>();
        /**
         * Views are cached by position, so a page rebuilt after POSITION_NONE reuses its image
         * view. setData clears this cache when new data arrives.
         */
        private SparseArray<RoundImageView> mapView = new SparseArray<>();

        InnerPicPagerAdapter() {
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setData(List<AppConfigBanner> paths) {
            this.paths.clear();
            this.paths.addAll(paths);
            mapView.clear();
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RoundImageView view = mapView.get(position);
            if (null == view) {
                view = new RoundImageView(getContext());
                view.setCornerRadius(imageRadius);
                view.setAliasColor(android.R.color.transparent);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mapView.put(position, view);
            }
            // The image is loaded again on every instantiate, with a default drawable as the
            // placeholder.
            BitmapUtilsUp.display(view, paths.get(position).getResUrl(), R.drawable.default_book3);
            // The position captured here indexes paths at click time; an empty forward URL makes
            // the click do nothing.
            ViewUtil.bindOnClickListener(view, v -> {
                AppConfigBanner banner;
                if (paths.size() == 0 || (banner = paths.get(position)) == null) {
                    Logger.error("paths is null ");
                } else if (!StringUtils.isEmptyOrNull(paths.get(position).getForwordUrl())) {
                    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                    intent.putExtra("url", paths.get(position).getForwordUrl());
                    getContext().startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }
    }

    private void checkNetwork() {
        // Called on every tick; DataPostDelay, using this key, decides whether the network check
        // actually runs.
        DataPostDelay.doIfNoCache("checkNetwork", 1, NetworkUtilsUp::checkNetworkConnect);
    }

    private void autoScroll() {
        // Runs for 30 minutes (1,800,000 ms) with a tick every 3500 ms, about 514 ticks, before
        // onFinish starts a fresh timer.
        timer = new CountDownTimer(1000 * 60 * 30, 3500) {
            @Override
            public void onTick(long l) {
                checkNetwork();
                if (!timerStart) {
                    return;
                }
                if (touchTime++ < 1) {
                    return;
                }
                int curP = picViewPager.getCurrentItem();
                int nextP = curP + 1;
                // Wrapping to 0 selects the head copy without animation, and the listener then
                // jumps to the real last page.
                if (nextP >= adapter.getCount()) {
                    nextP = 0;
                }
                // When autoScroll is false, timerStart is cleared, so later ticks return early at
                // the check above.
                if (!autoScroll) {
                    timerStart = false;
                    return;
                }
                boolean sm = true;
                if (nextP == 0) {
                    sm = false;
                }
                picViewPager.setCurrentItem(nextP, sm);
            }


            @Override
            public void onFinish() {
                Logger.debug("onFinished ");
                autoScroll();
            }
        }.start();
    }

}
