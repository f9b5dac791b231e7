/*
 * Shows a looping, optionally auto-advancing carousel of pictures on a ViewPager with a dot
 * indicator underneath. setPicDatas pads the list with a copy of the last item in front and a copy
 * of the first item at the end. It then rebuilds the adapter, passes the picture paths to it and
 * the dot count to PageCirclePointView, and starts a timer. When a padded end page is selected,
 * the page listener waits one scroll duration and then jumps without animation to the matching
 * real page, so swiping looks endless. The field position is the shared current page index: the
 * listener writes it, and the timer and navigation methods read it.
 */
package com.up366.mobile.activity.vcourse.custom_views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.course.VCourseFileUtils;
import com.up366.mobile.logic.course.VCourseInfo;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FlowViewPager extends FrameLayout {

    private ViewPager pager;
    private PageCirclePointView pointView;
    private InnerPicPagerAdapter adapter;

    private List<DataHolder> picDatas = new ArrayList<DataHolder>();

    private Context context;
    private LayoutInflater inflater;

    // 用于计时线程中更新当前页的
    private int position;

    // 自动滚动配置开关，默认是开着的
    private boolean autoScroll = true;

    /**
     * Moves the dot indicator on each scroll step and handles the wraparound; callBack is
     * forwarded only selections that need no jump.
     */
    private ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pointView.setPosition(position);
            pointView.setOffset(positionOffset);
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        // Kept as a field; the posted task uses a copy taken when it is posted.
        private int gotoPage = -1;

        @Override
        public void onPageSelected(final int position) {
            FlowViewPager.this.position = position;
            if (picDatas != null && picDatas.size() > 0) {
                int count = picDatas.size();
                gotoPage = -1;
                // Any padded list has more than 3 pages, since two or more real items give four or
                // more; with [C,A,B,C,A], selecting 0 jumps to 3 and selecting 4 jumps to 1.
                if (count > 3) {
                    if (position == 0)
                        gotoPage = count - 2;
                    if (position == count - 1)
                        gotoPage = 1;
                }
                if (gotoPage != -1) {
                    final int target = gotoPage;
                    // Waiting autoSkipTime, the scroll duration plus 10 ms, lets the swipe
                    // animation finish before the jump; with the default 500 ms scroller that is
                    // 510 ms.
                    TaskUtils.getMainExecutor().postDelayed(new Task() {
                        @Override
                        public void run() throws Exception {
                            pager.setCurrentItem(target, false);
                        }
                    }, autoSkipTime);
                    // Returning here keeps callBack from ever seeing a padded page as the
                    // selection.
                    return;
                }
            }
            if (callBack != null)
                callBack.onPageSelected(position);
        }
    };
    private ViewPager.OnPageChangeListener callBack;

    // 用于自动滚动的计时器
    private Timer timer;
    /**
     * Advances one page per tick on the timer thread, run from the wrapper task scheduled in
     * setPicDatas; once autoScroll is false it cancels the timer itself.
     */
    private TimerTask task = new TimerTask() {
        int i = 0;

        public void run() {
            if (!autoScroll) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                return;
            }
            // Past the last page it restarts at 0 and moves there without animation; every other
            // move is animated, and the move is posted to the main executor because views must be
            // changed on the UI thread.
            i = position + 1;
            if (i >= picDatas.size())
                i = 0;
            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() throws Exception {
                    pager.setCurrentItem(i, i != 0);
                }
            });
        }
    };
    /**
     * Delay before the wraparound jump; setScrollSpeed keeps it at the scroll duration plus 10.
     */
    private int autoSkipTime = 510;

    public FlowViewPager(Context context) {
        this(context, null);
    }

    /**
     * When true, setPicDatas shuffles the incoming list before padding it.
     */
    private boolean random = false;

    public FlowViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The FrameLayout and the stored context both use the application context; only the inflater
     * comes from the passed context.
     */
    public FlowViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(Up366Application.getGlobalContext(), attrs, defStyleAttr);
        this.context = Up366Application.getGlobalContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initFlowViewPager();
    }

    /**
     * Inflates the pager and dot view, hides the dots for the padded ends, and sets a 500 ms page
     * scroll before the first adapter is attached.
     */
    private void initFlowViewPager() {
        View root = inflater.inflate(R.layout.pic_flow_pager_view, null);
        addView(root);
        pager = (ViewPager) root.findViewById(R.id.pic_flow_pager);
        pointView = (PageCirclePointView) root.findViewById(R.id.pic_flow_circle_point);
        pointView.setHideHeadEnd(true);
        controlViewPagerSpeed(pager, 500);
        initPagerView();
    }

    /**
     * The dot count includes the two padding pages, which the dot view does not draw.
     */
    private void initData() {
        String[] paths = new String[picDatas.size()];
        for (int i = 0; i < picDatas.size(); i++) {
            paths[i] = picDatas.get(i).picPath;
        }
        adapter.setData(paths);
        pointView.setCount(paths.length);
    }

    /**
     * Creates a new adapter on every call, so setPicDatas and initAdapter replace any earlier
     * adapter along with its cached views.
     */
    private void initPagerView() {
        adapter = new InnerPicPagerAdapter(context);
        pager.setOffscreenPageLimit(9);// 设置预加载9个
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(listener);
    }

    /**
     * With random set, the caller's list is shuffled in place. A timer is started only if none is
     * running; it first fires after 3 s and then every 3.5 s.
     */
    public void setPicDatas(List<DataHolder> picDatas) {
        if (random)
            randomList(picDatas);
        // 加首尾
        this.picDatas = addHeadEnd(picDatas);
        initPagerView();
        initData();

        if (autoScroll && timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    task.run();
                }
            }, 3000, 3500);
        }
    }

    // 在首尾add
    private List<DataHolder> addHeadEnd(List<DataHolder> picDatas) {
        // Example: [A,B,C] becomes [C,A,B,C,A]; a null list, or one with a single item, is
        // returned as is without padding.
        List<DataHolder> result = picDatas;
        if (picDatas != null && picDatas.size() > 1) {
            result = new ArrayList<>();
            result.add(picDatas.get(picDatas.size() - 1));
            result.addAll(picDatas);
            result.add(picDatas.get(0));
        }
        return result;
    }

    // 随机打乱
    private void randomList(List<DataHolder> picDatas) {
        // Swaps each index with a random index anywhere in the list, reordering the caller's list
        // in place; null or empty lists are left alone.
        if (picDatas == null || picDatas.size() <= 0) {
            return;
        }
        Random random = new Random();
        int size = picDatas.size();
        for (int i = 0; i < size; i++) {
            int p = random.nextInt(size);
            DataHolder tmp = picDatas.get(i);
            picDatas.set(i, picDatas.get(p));
            picDatas.set(p, tmp);
        }
    }

    /**
     * position indexes the padded list, so index 0 and the last index hold copies of the real last
     * and first items.
     */
    public VCourseInfo getCourse(int position) {
        return picDatas.get(position).courseInfo;
    }

    public void stopTimer() {
        // Clearing the reference lets setPicDatas start a new timer later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Per-page data: picPath feeds the adapter, and courseInfo is what getCourse returns.
     */
    public class DataHolder {

        public DataHolder(VCourseInfo courseInfo) {
            this.courseInfo = courseInfo;
            this.picPath = VCourseFileUtils.getCoursePicPath(courseInfo, 1);
        }

        public DataHolder(int id, String picPath) {
            this.id = id;
            this.picPath = picPath;
        }

        public DataHolder() {
        }

        public int id;
        public String url;
        public String no;
        public String picPath;

        public VCourseInfo courseInfo;
    }

    /**
     * Caches one PictureView per position behind soft references in map, so the views can be
     * reclaimed and rebuilt later; mapView holds the views currently in the container so
     * destroyItem can remove them.
     */
    private class InnerPicPagerAdapter extends PagerAdapter {

        private String[] paths = new String[]{};
        private SparseArray<SoftReference<View>> map = new SparseArray<>();
        private SparseArray<View> mapView = new SparseArray<>();

        private Context context;

        public InnerPicPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Clearing map forces new views for the new paths. mChildCount makes the next getCount
         * calls to getItemPosition return POSITION_NONE, so ViewPager drops and rebuilds its
         * current pages on notifyDataSetChanged.
         */
        public void setData(String[] paths) {
            this.paths = paths;
            map.clear();
            mChildCount = getCount();
            notifyDataSetChanged();
        }

        private int mChildCount = 0;

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mapView.get(position));
            mapView.remove(position);
        }

        /**
         * Also builds the first and last pages, the padded copies shown just before a wraparound
         * jump.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 默认绑定首尾和当前页
            initPageView(0);
            initPageView(paths.length - 1);
            initPageView(position);

            PictureView view = (PictureView) map.get(position).get();
            mapView.put(position, view);
            container.addView(view);
            return view;
        }

        private void initPageView(int position) {
            // A view is rebuilt when none was cached or its soft reference has been cleared.
            if (map.get(position) == null || map.get(position).get() == null) {
                PictureView view = new PictureView(context);
                view.setClickListener(clickListener);
                view.setPicture(paths[position]);

                map.put(position, new SoftReference<View>(view));
            }
        }
    }

    private PictureView.OnClickListener clickListener;

    public void setClickListener(PictureView.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Uses reflection to swap ViewPager's private mScroller for a FixedSpeedScroller with the
     * given duration; if the lookup or set throws, the stack trace is printed and the pager keeps
     * its current scroller.
     */
    private void controlViewPagerSpeed(ViewPager pager, int time) {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(context, new AccelerateDecelerateInterpolator());
            mScroller.setmDuration(time);
            mField.set(pager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the first item when position is out of range, and to an empty DataHolder when
     * the list is empty.
     */
    public DataHolder getCurrentItem() {
        return picDatas.size() > position ? picDatas.get(position) : (picDatas != null && picDatas.size() > 0 ? picDatas
                .get(0) : new DataHolder());
    }

    public void setCallBack(ViewPager.OnPageChangeListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Always stops the timer; turning auto-scroll back on takes effect only when setPicDatas next
     * starts a timer.
     */
    public void setAutoScroll(boolean b) {
        this.autoScroll = b;
        stopTimer();
    }

    public void gotoPage(int page) {
        pager.setCurrentItem(page, true);
    }

    /**
     * Moves relative to position; landing on a padded end triggers the same wraparound jump as a
     * swipe.
     */
    public void nextPage() {
        pager.setCurrentItem(position + 1, true);
    }

    public void lastPage() {
        pager.setCurrentItem(position - 1, true);
    }

    public void hideCirclePageView() {
        pointView.setVisibility(View.GONE);
    }

    /**
     * Example: time 300 gives a 300 ms page scroll and a 310 ms wraparound delay.
     */
    public void setScrollSpeed(int time) {
        controlViewPagerSpeed(pager, time);
        autoSkipTime = time + 10;
    }

    /**
     * Rebuilds the adapter from the current picDatas without padding or shuffling them again.
     */
    public void initAdapter() {
        Logger.debug("FFFFF - init adapter : begin ...");
        initPagerView();
        initData();
        Logger.debug("FFFFF - init adapter : end ...");
    }

    public void setRandom(boolean random) {
        this.random = random;
    }

}
