/*
 * An auto-rotating carousel of type-0 banners from the app config, built on a ViewPager with a dot
 * indicator. On attach it fetches banners and starts a CountDownTimer that advances one page every
 * 3.5 s; detach cancels the timer. For endless looping, the list is padded with a copy of the last
 * banner in front and a copy of the first at the end. Landing on a padding page makes
 * onPageSelected jump, without animation, to the matching real page. A touch resets touchTime so
 * the next tick does not advance. Tapping a banner opens its forward URL in CommonWebViewActivity.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.helper.GuideDialogHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AppConfigBanner;
import com.up366.mobile.common.utils.DataPostDelay;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.rotationmap.FixedSpeedScroller;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.databinding.CourseBannerItemViewLayoutBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CourseBannerView extends FrameLayout {

    private InnerPicPagerAdapter adapter;
    private CountDownTimer downTimer;
    private final CourseBannerItemViewLayoutBinding binding;
    private int curPosition;
    /**
     * Delay in ms before jumping from a padding page to its real page. It is just over the 500 ms
     * scroll duration set in init.
     */
    private int autoSkipTime = 510;
    private boolean timerStart = false;
    private boolean autoScroll = true;
    /**
     * 0 right after a touch; each tick raises it, and a tick advances the page only when it was
     * already at least 1.
     */
    private int touchTime = 1;
    private ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        private int gotoPage = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            curPosition = position;
            if (adapter != null && adapter.getCount() > 0) {
                int count = adapter.getCount();
                gotoPage = -1;
                // With real banners A, B, C the list is C, A, B, C, A (count 5): position 0 jumps
                // to 3 (the real C) and position 4 jumps to 1 (the real A). A single banner is
                // never padded, so count stays 1 and there is no jump.
                if (count > 3) {
                    if (position == 0) {
                        gotoPage = count - 2;
                    } else if (position == count - 1) {
                        gotoPage = 1;
                    }
                }
                if (gotoPage != -1) {
                    TaskUtils.postMainTaskDelay(autoSkipTime, () -> binding.viewPager.setCurrentItem(gotoPage, false));
                } else {
                    // The indicator moves only on real pages; padding pages are left for the
                    // delayed jump.
                    binding.pointView.setPosition(position);
                }
            }
        }
    };

    public CourseBannerView(Context context) {
        this(context, null);
    }

    public CourseBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.course_banner_item_view_layout, this, true);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failed fetch passes null, which setData turns into an empty carousel.
        Auth.cur().config().fetchBannerList((resp, result) -> setData(resp.isError() ? null : result));
        autoScroll();
    }

    /**
     * Shows the banners of type 0 out of the given list; null shows none.
     */
    public void setData(List<AppConfigBanner> result) {
        List<AppConfigBanner> list = new ArrayList<>();
        if (result != null) {
            for (AppConfigBanner pic : result) {
                if (pic.getType() == 0) { // 智能课堂
                    list.add(pic);
                }
            }
        }
        initData(list);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GuideDialogHelper.getInst().setBannerShowSuccess(false);
        stopTimer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch sets touchTime to 0, pausing auto-advance for the next tick. If dispatch throws,
        // the event is sent again as ACTION_CANCEL.
        touchTime = 0;
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            return super.dispatchTouchEvent(ev);
        }
    }

    private void init() {
        adapter = new InnerPicPagerAdapter();
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(listener);
        // Keeps up to 9 pages on each side alive, so pages are rarely destroyed and rebuilt.
        binding.viewPager.setOffscreenPageLimit(9);
        // Replaces the pager's private mScroller field by reflection so page changes take 500 ms;
        // on failure the error is logged and the default speed stays.
        controlViewPagerSpeed(binding.viewPager, 500);
        initData(new ArrayList<>());
        if (!timerStart) {
            timerStart = true;
        }
    }

    private void addHeadEnd(List<AppConfigBanner> picDatas) {
        if (picDatas != null && picDatas.size() > 1) {
            // A, B, C becomes C, A, B, C, A; after the insert at 0, index 1 holds the old first
            // item. Lists of 0 or 1 items are left as they are.
            picDatas.add(0, picDatas.get(picDatas.size() - 1));
            picDatas.add(picDatas.get(1));
        }
    }

    private void controlViewPagerSpeed(ViewPager viewPagers, int time) {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
            mScroller.setmDuration(time);
            mField.set(viewPagers, mScroller);
        } catch (Exception e) {
            Logger.error("rotation map view controlViewPagerSpeed error " + e.getMessage(), e);
        }
    }

    private void initData(List<AppConfigBanner> datas) {
        addHeadEnd(datas);
        adapter.setData(datas);
        // Position 0 is the padding copy, so the first load starts at 1; later loads keep the
        // current position.
        binding.viewPager.setCurrentItem(curPosition == 0 ? 1 : curPosition);
        binding.pointView.setCount(datas.size());
        // The indicator is given the padded count but hides the first and last dots.
        binding.pointView.setHideHeadEnd(true);
    }

    private void checkNetwork() {
        DataPostDelay.doIfNoCache("checkNetwork", 1,
                NetworkUtilsUp::checkNetworkConnect);
    }

    private void autoScroll() {
        stopTimer();
        // Runs for 30 minutes with 3.5 s ticks; onFinish calls autoScroll again, so rotation keeps
        // going until stopTimer cancels it.
        downTimer = new CountDownTimer(1800000, 3500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick queues a network check under the "checkNetwork" key, even while
                // auto-advance is paused.
                TaskUtils.postLazyTaskGlobal("checkNetwork", () -> checkNetwork());

                if (!timerStart) {
                    return;
                }
                // After a touch touchTime is 0, so this tick only raises it to 1 and returns; the
                // following tick advances.
                if (!(touchTime++ >= 1)) {
                    return;
                }
                int curP = binding.viewPager.getCurrentItem();
                int nextP = curP + 1;
                if (nextP >= adapter.getCount()) {
                    // Past the end, the pager wraps to 0 and jumps there without animation (nextP
                    // != 0 is false).
                    nextP = 0;
                }
                if (!autoScroll) {
                    // With autoScroll off, timerStart is cleared so later ticks return early.
                    timerStart = false;
                    return;
                }
                binding.viewPager.setCurrentItem(nextP, nextP != 0);
            }

            @Override
            public void onFinish() {
                Logger.debug("onFinished ");
                autoScroll();
            }
        }.start();
    }

    private void stopTimer() {
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

    private class InnerPicPagerAdapter extends PagerAdapter {
        private List<AppConfigBanner> paths = new ArrayList<>();
        /**
         * Caches one ImageView per position; setData clears it so cached views match the new list.
         */
        private SparseArray<ImageView> mapView = new SparseArray<>();

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page after setData.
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = mapView.get(position);
            if (view == null) {
                view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mapView.put(position, view);
            }
            BitmapUtilsUp.display(view, paths.get(position).getResUrl(), R.drawable.bg_course_banner);
            // 450 ms after a page is created, GuideDialogHelper is told that the banner showed.
            TaskUtils.postMainTaskDelay(450, () -> GuideDialogHelper.getInst().setBannerShowSuccess(true));

            ViewUtil.bindOnClickListener(view, v -> {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_Banner模块);
                // The click uses the position captured when the page was made, so it is checked
                // against the current list, which setData may have replaced since.
                if (paths.size() == 0 || position >= paths.size() || paths.get(position) == null) {
                    Logger.error("paths is null ");
                    return;
                }
                if (StringUtils.isEmptyOrNull(paths.get(position).getForwordUrl())) {
                    return;
                }
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);

                intent.putExtra("url", paths.get(position).getForwordUrl());
                getContext().startActivity(intent);
            });
            container.addView(view);
            return view;
        }
    }

}
