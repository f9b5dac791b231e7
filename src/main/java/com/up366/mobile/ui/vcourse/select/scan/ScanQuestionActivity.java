/*
 * Shows the courses of one subject and tag as a swipeable picture pager, with a difficulty filter,
 * a favourite toggle and a path into each course's detail screen. On creation the subject list is
 * read from SelectCourseFragment and one radio button is built per subject. Checking a subject
 * builds its tag rows through radioGroupCache, and resetData draws them on the main looper.
 * onCheckedChanged loads the tag's courses from the local database off the main thread into
 * currCourseList, and initCoursePagerDatas fills the pager, optionally filtered by the difficulty
 * group. The current course lives in vCourseInfo; event-bus handlers keep its download and
 * purchase state current.
 */
package com.up366.mobile.ui.vcourse.select.scan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.BuyCourseSuccess;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.VCourseFileUtils;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.ui.vcourse.coursedetail.CourseDetailActivity;
import com.up366.mobile.ui.vcourse.custom_views.FlowViewPager;
import com.up366.mobile.ui.vcourse.custom_views.PictureView;
import com.up366.mobile.ui.vcourse.custom_views.TagRadioGroupView;
import com.up366.mobile.ui.vcourse.select.SelectCourseFragment;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.scan_question)
public class ScanQuestionActivity extends BaseActivity {

    @ViewInject(R.id.subject_nav)
    private RadioGroup scanGroup;
    @ViewInject(R.id.subject_hard)
    private RadioGroup subject_hard;
    @ViewInject(R.id.sub_subject_parent)
    private ScrollView sub_subject_parent;
    @ViewInject(R.id.sub_subject_listview)
    private LinearLayout sub_subject_listview;

    // 横屏时显示的切换按钮
    @ViewInject(R.id.scan_inner_button_content)
    private View portrait_switch_button_inner_layout;
    // 竖屏时显示的切换按钮
    @ViewInject(R.id.scan_outter_button_content)
    private View portrait_switch_button_outter_layout;
    @ViewInject(R.id.scan_quention_up_layout)
    private View portrait_up_layout;
    @ViewInject(R.id.scan_quention_bottom_layout)
    private View portrait_bottom_layout;

    @ViewInject(R.id.scan_hor_ver)
    private ImageView screenChange;

    @ViewInject(R.id.scan_course_title)
    private TextView scan_course_title;
    @ViewInject(R.id.scan_hard_level)
    private TextView scan_hard_level;

    @ViewInject(R.id.scan_collect)
    private ImageView scan_collect;

    @ViewInject(R.id.scan_expandView)
    private View downView;
    @ViewInject(R.id.scan_upView)
    private View upView;

    @ViewInject(R.id.no_course_tip)
    private TextView no_course_tip;

    @ViewInject(R.id.scan_course_pager)
    private FlowViewPager scanPager;

    private VCourseInfo vCourseInfo;
    /**
     * Holds the tag rows per subject key; setCurKey must be called before any of its getters,
     * because they read the entry for the current key.
     */
    private TagRadioGroupCache radioGroupCache;
    private IVCourseMgr courseMgr;


    /**
     * Subjects in navigation order, one radio button each; stays an empty list when
     * SelectCourseFragment has no data.
     */
    private List<SubjectInfo> subjectInfos = new ArrayList<>();
    /**
     * Unfiltered course list of the checked tag; switchCourseLeavel filters from it, and download
     * events update its entries in place.
     */
    private List<VCourseInfo> currCourseList;
    /**
     * Consumed by the first resetData run after creation, which then only clears it instead of
     * loading courses.
     */
    private boolean oncreate = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before anything that touches the annotated views, since every view
        // field is null until then.
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        // The pager is registered as a subscriber of its own and must be unregistered with the
        // activity in onDestroy.
        EventBusUtils.register(scanPager);
        // Defaults to true, so on first launch the screen follows the sensor and the button shows
        // the pressed image.
        setScreenOrientation(PreferenceUtils.getBoolean("ScanQuestionScreenOrientationCanChange", true));
        radioGroupCache = new TagRadioGroupCache(this);
        initData();
        // Must follow initData, which fills subjectInfos; checking the first subject here already
        // queues the delayed tag rendering.
        initRadioBtn(subjectInfos);
        initPagerView();
        // Assigned after the radio buttons are built; no course query uses it before this, because
        // resetData defers its work by 50 ms and its first run does not query.
        courseMgr = ContextMgr.getService(IVCourseMgr.class);
        //判断是否为 oncreate状态
        oncreate = true;
    }


    @Override
    protected void onDestroy() {
        // Mirrors the two registrations in onCreate so neither the activity nor the pager keeps
        // receiving events after destruction.
        EventBusUtils.unregister(this);
        EventBusUtils.unregister(scanPager);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initPagerView() {
        // Only the pager's configuration: manual paging at scroll speed 150, no page indicator,
        // taps going to clickListener and page changes to callBack.
        scanPager.setRandom(true);
        scanPager.setAutoScroll(false);
        scanPager.hideCirclePageView(true);
        scanPager.setScrollSpeed(150);
        scanPager.setClickListener(clickListener);
        scanPager.setCallBack(callBack);
    }


    /**
     * 处理切换屏幕按钮的state, 并保存设置
     *
     * @param canChange 是否允许随传感器切换横竖屏
     */
    private void setScreenOrientation(boolean canChange) {
        // The image on the toggle reflects the saved setting, not the current physical
        // orientation.
        if (canChange) {
            screenChange.setImageResource(R.drawable.hor_ver_pressed);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            screenChange.setImageResource(R.drawable.btn_hor_ver);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Saved on every call, including the call in onCreate, so the choice survives a restart of
        // the screen.
        PreferenceUtils.putBoolean("ScanQuestionScreenOrientationCanChange", canChange);
    }


    /**
     * 切换 是否允许横竖屏切换
     */
    private void changeScreenOrientation() {
        // Toggles on the requested orientation: sensor mode becomes locked portrait, and any other
        // mode, including portrait, becomes sensor mode.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setScreenOrientation(false);
        } else {
            setScreenOrientation(true);
        }
    }

    /**
     * Each radio button carries its SubjectInfo as its tag, which is how
     * onSubjectCheckedChangeListener finds the subject it stands for.
     */
    private void initRadioBtn(List<SubjectInfo> suInfos) {
        if (suInfos != null) {
            int length = suInfos.size();
            // Width 0 with weight 1 shares the row equally among all subjects.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
            for (int i = 0; i < length; i++) {
                SubjectInfo suInfo = suInfos.get(i);
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.scan_nav_radio_btn, null);
                // A fresh LayoutParams per button, because children must not share one params
                // object; margins are 1 px on left, top and bottom.
                params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
                params.setMargins(1, 1, 0, 1);
                if (i == length - 1) {
                    // Only the last button also gets a 1 px right margin, so every button is
                    // framed without doubled gaps.
                    params.rightMargin = 1;
                }
                radioButton.setLayoutParams(params);
                radioButton.setText(suInfo.getName());
                radioButton.setTag(suInfo);
                // The listener is attached before setChecked below, so checking the first button
                // fires it and loads that subject's tags at once.
                radioButton.setOnCheckedChangeListener(onSubjectCheckedChangeListener);
                scanGroup.addView(radioButton);
                //设置默认第一个选中
                if (i == 0) {
                    radioButton.setChecked(true);
                }
            }
        }
    }

    /**
     * 初始化 数据
     */
    private void initData() {
        // Subject data comes from a static getter of SelectCourseFragment; when it returns null
        // the screen starts with no subject buttons.
        if (SelectCourseFragment.getSubjectAndTags() != null) {
            subjectInfos = SelectCourseFragment.getSubjectAndTags().getSubjectList();
        } else {
            subjectInfos = new ArrayList<SubjectInfo>();
        }
    }

    @OnClick({R.id.scan_expandView, R.id.scan_upView, R.id.scan_back, R.id.scan_hor_ver, R.id.scan_collect})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.scan_expandView:
                // Expands the tag list to the full height of all rows and scrolls it to the top.
                showListView(radioGroupCache.getLineHight(), radioGroupCache.getTotalHight(), 0);
                upView.setVisibility(View.VISIBLE);
                downView.setVisibility(View.GONE);
                break;
            case R.id.scan_upView:
                upView.setVisibility(View.GONE);
                downView.setVisibility(View.VISIBLE);
                showListView(radioGroupCache.getLineHight(), radioGroupCache.getLineHight(), radioGroupCache.getLineNum());
                break;
            case R.id.scan_back:
                finish();
                break;
            case R.id.scan_hor_ver:
                changeScreenOrientation();
                break;
            case R.id.scan_collect:
                switchCollectCourse();
                break;
            // Reachable only if these ids are dispatched here; each page change re-triggers the
            // delayed hiding of the inner switch buttons.
            case R.id.scan_btn_last:
                scanPager.lastPage();
                AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
                break;
            case R.id.scan_btn_next:
                scanPager.nextPage();
                AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
                break;
            case R.id.scan_go_watch:
                // Opens or downloads whichever course is current in vCourseInfo.
                gotoDetail(vCourseInfo);
                break;
            default:
                break;
        }
    }

    @OnRadioGroupCheckedChange(R.id.subject_hard)
    public void onCheckChanged(RadioGroup group, int checkedId) {
        // Shows the loading text on every change; initCoursePagerDatas replaces it only when the
        // filtered list is empty.
        no_course_tip.setText("加载中...");
        //程序清除选中引起的变化不重新筛选
        if (!levelChangeFromCheck) {
            switchCourseLeavel(checkedId);
        }
        levelChangeFromCheck = false;
    }

    /**
     * Filters currCourseList by difficulty without another query: button nan keeps level 1, button
     * yi keeps level 3, and any other id, including -1 for no selection, keeps level 2.
     */
    private void switchCourseLeavel(int id) {
        List<VCourseInfo> tempList = new ArrayList<>();
        // Before any course list has loaded, a difficulty choice leaves the pager as it is.
        if (currCourseList != null) {
            int leavel = 2;
            switch (id) {
                case R.id.nan:
                    leavel = 1;
                    break;

                case R.id.yi:
                    leavel = 3;
                    break;
                default:
                    break;
            }
            for (VCourseInfo info : currCourseList) {
                if (info.getDiffLevel() == leavel) {
                    tempList.add(info);
                }
            }
            initCoursePagerDatas(tempList);
        }


    }

    /**
     * 收藏/取消收藏课程
     */
    private void switchCollectCourse() {
        //先判断用户是否登录
        if (!ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            showToastMessage("请先登录再使用收藏功能,谢谢!");
            return;
        }
        // Acts on the course shown on the pager's current page, not on vCourseInfo.
        VCourseInfo info = scanPager.getCurrentItem().courseInfo;
        if (info == null) {
            return;
        }
        showToastMessage("后台操作中...");
        // The same call both adds and removes the favourite; the result code tells which happened.
        ContextMgr.getService(IVCourseMgr.class).addCollectedCourseToWeb(info, new CommonCallBack<Integer>() {
            @Override
            public void onResult(int result) {
                switch (result) {
                    // Codes 1 and 3 both mean the course is now a favourite (newly added or
                    // already added), so the button shows the pressed image.
                    case 1:
                    case 3:
                        //添加成功/已收藏(重复收藏)
                        showToastMessage("收藏成功!");
                        scan_collect.setImageResource(R.drawable.collect_pressed);
                        break;

                    // Code 2 means the favourite was removed and the button goes back to its
                    // normal image.
                    case 2:
                        //取消收藏成功
                        showToastMessage("取消收藏成功!");
                        scan_collect.setImageResource(R.drawable.btn_collect);
                        break;

                    default:
                        showToastMessage("出错了!");
                        break;
                }

            }
        });
    }

    /**
     * Sets the scroll view's height, then scrolls 50 ms later so the scroll applies after the new
     * layout; e.g. lineHeight 40 and selection 3 scroll to y = 120.
     */
    private void showListView(int lineHeight, int hight, final int selection) {
        sub_subject_parent.getLayoutParams().height = hight;
        sub_subject_parent.requestLayout();
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                sub_subject_parent.scrollTo(0, lineHeight * selection);
            }
        }, 50);
    }

    /**
     * Runs 50 ms later on the main looper, when the list container may already be laid out;
     * getWidth returns 0 for a view that has not been laid out yet.
     */
    private void resetData(final List<TagRadioGroupCache.ViewData> datas, final String key) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                no_course_tip.setText("加载中...");
                // Switches the cache to this subject's key, so the calls that follow read and
                // write that subject's rows.
                radioGroupCache.setCurKey(key);
                List<View> views = radioGroupCache.getRowViewsFromCache();

                //初次加载
                if (views == null || views.size() == 0) {
                    // Row views are built once per key from the tag data and the container width;
                    // later visits to the subject reuse the cached views.
                    radioGroupCache.initRowViews(datas, sub_subject_listview.getWidth(), key);
                }
                views = radioGroupCache.getRowViewsFromCache();

                //每次加载之后都remove重新添加
                sub_subject_listview.removeAllViews();
                if (views == null) {
                    throw new IllegalStateException("List<View> 子标签为空。。。");
                } else {
                    for (View view : views) {
                        sub_subject_listview.addView(view);
                    }
                }

                // Every subject switch starts collapsed to one row, scrolled to the top, with the
                // collapse arrow hidden.
                showListView(radioGroupCache.getLineHight(), radioGroupCache.getLineHight(), 0);
                upView.setVisibility(View.GONE);

                // The expand arrow is offered only when the tags take two rows or more.
                if (views != null && views.size() >= 2) {
                    downView.setVisibility(View.VISIBLE);

                } else {
                    downView.setVisibility(View.GONE);
                }

                SubjectTagInfo curTag = radioGroupCache.getCheckedTag();

                if (curTag != null) {
                    // A throwaway RadioButton wraps the checked tag in a ButtonHolder so the same
                    // onCheckedChanged path that reads the holder from the button's tag can load
                    // its courses.
                    CompoundButton buttonView = new RadioButton(ScanQuestionActivity.this);
                    TagRadioGroupView.ButtonHolder holder = radioGroupCache.getGroupView().new ButtonHolder(curTag);
                    buttonView.setTag(holder);
                    // The first run after creation only clears the flag and loads no courses;
                    // every later subject switch reloads the checked tag's courses.
                    if (oncreate) {
                        oncreate = false;
                    } else {
                        onCheckedChanged(buttonView, false);
                    }
                } else {
                    // With no checked tag, the failure is reported to analytics and logged, and
                    // the pager keeps its previous courses.
                    MobclickAgent.reportError(ScanQuestionActivity.this, new Exception("radioGroupCache.getCheckedTag() is null"));
                    Logger.warn("radioGroupCache.getCheckedTag() is null", new Exception("radioGroupCache.getCheckedTag() is null"));
                }
            }
        }, 50);
    }


    /**
     * 横竖屏切换时调整界面
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the header, the footer and the subject bar, sizes the pager to the full
        // screen size and turns on fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait_up_layout.setVisibility(View.GONE);
            portrait_bottom_layout.setVisibility(View.GONE);
            scanGroup.setVisibility(View.GONE);
            // When there are no courses, the switch buttons stay hidden in both orientations.
            if (!isNoCourse) {
                //横屏时隐藏外部切换按钮, 内部切换按钮延时自动隐藏
                portrait_switch_button_inner_layout.setVisibility(View.INVISIBLE);
                portrait_switch_button_outter_layout.setVisibility(View.GONE);
                AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
            }

            Point screenSize = DeviceUtils.getScreenSize(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize.x, screenSize.y);
            scanPager.setLayoutParams(params);
            setFullscreen(true);
            isPortrait = false;

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Point screenSize = DeviceUtils.getScreenSize(this);
            // Portrait keeps the full width but takes the pager height from a fixed dimension
            // resource instead of the screen height.
            screenSize.y = getResources().getDimensionPixelSize(R.dimen.course_scan_activity_pager_layout_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize.x, screenSize.y);
            scanPager.setLayoutParams(params);

            portrait_up_layout.setVisibility(View.VISIBLE);
            portrait_bottom_layout.setVisibility(View.VISIBLE);
            scanGroup.setVisibility(View.VISIBLE);
            if (!isNoCourse) {
                //竖屏时显示外部切换按钮
                portrait_switch_button_inner_layout.setVisibility(View.GONE);
                portrait_switch_button_outter_layout.setVisibility(View.VISIBLE);
            }
            setFullscreen(false);
            // isPortrait lets initCoursePagerDatas pick the right switch-button layout after later
            // data loads.
            isPortrait = true;
        }
    }

    // 是否全屏
    private void setFullscreen(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Changes only the FLAG_FULLSCREEN bit and keeps the other window flags as they are.
        if (on)
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        else
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        win.setAttributes(winParams);
    }

    /**
     * 按选中的标签从本地加载课程列表
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final TagRadioGroupView.ButtonHolder holder = (TagRadioGroupView.ButtonHolder) buttonView.getTag();
        DbTask.handle(new DbTask.DBNoParamHandler<List<VCourseInfo>>(getClass().getName()) {
            @Override
            protected List<VCourseInfo> doInBackground(Void... params) {
                return courseMgr.getListDataOfCourseFromLocal(holder.tagInfo);
            }

            @Override
            protected void onPostExecute(List<VCourseInfo> result) {
                // Saves the full, unfiltered list so the difficulty filter can work from it later
                // without a new query.
                currCourseList = result;
                // The flag must be set before clearCheck, because clearing fires onCheckChanged at
                // once; a fresh tag always starts with no difficulty selected.
                levelChangeFromCheck = true;
                subject_hard.clearCheck();
                if (result == null || result.size() < 1) {
                    no_course_tip.setText("本分类下暂无课程,敬请期待!");
                }
                initCoursePagerDatas(result);
            }
        }, new Void[0]);
    }


    /**
     * 科目选中时加载其标签数据
     */
    private final CompoundButton.OnCheckedChangeListener onSubjectCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking also fires this listener; only the newly checked subject does any work.
            if (isChecked) {
                SubjectInfo subjectInfo = (SubjectInfo) buttonView.getTag();
                radioGroupCache.setCurKey(subjectInfo.getKeyId());
                List<TagRadioGroupCache.ViewData> datas = radioGroupCache.getViewDataListFromCache();

                //缓存中没有时由科目的标签数据生成
                if (datas == null) {
                    datas = new ArrayList<>();
                    //将科目对应的SubjectTagList数据转换成ViewData list
                    List<SubjectTagInfo> tagList = SelectCourseFragment.getSubjectAndTags().getSubjects().get(subjectInfo).getSubjectTagList();
                    for (SubjectTagInfo subjectTagInfo : tagList) {
                        datas.add(new TagRadioGroupCache.ViewData(subjectTagInfo));
                    }
                }
                resetData(datas, subjectInfo.getKeyId());
            }
        }
    };

    /**
     * Each tap on a picture passes the inner switch-button layout to AnimUtils.delay2sHide, the
     * same call used on page changes.
     */
    private final PictureView.OnClickListener clickListener = new PictureView.OnClickListener() {
        @Override
        public void onClick() {
            AnimUtils.delay2sHide(portrait_switch_button_inner_layout);
        }
    };

    // 难度选中由程序清除时为true, 此时不重新筛选
    private boolean levelChangeFromCheck = false;
    /**
     * True when the last load or filter gave no courses; it keeps the switch buttons hidden across
     * orientation changes.
     */
    private boolean isNoCourse = false;
    /**
     * Starts true; onConfigurationChanged keeps it current, and it decides which switch-button
     * layout is shown after a load.
     */
    private boolean isPortrait = true;

    /**
     * Every page change makes the selected course current and refreshes the title, difficulty
     * label and favourite button.
     */
    private final ViewPager.OnPageChangeListener callBack = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            vCourseInfo = scanPager.getCourse(position);
            initCourseInfo(vCourseInfo);
        }
    };

    /**
     * Difficulty levels map to labels as in the filter: 3 is easy, 1 is hard, and any other value
     * is shown as medium.
     */
    private void initCourseInfo(VCourseInfo vCourseInfo) {
        changeCollectBtnState(vCourseInfo);
        // With no course, the title and label are cleared and the label's background is made
        // transparent.
        if (vCourseInfo == null) {
            scan_course_title.setText("");
            scan_hard_level.setText("");
            scan_hard_level.setBackgroundResource(android.R.color.transparent);
        } else {
            scan_course_title.setText(vCourseInfo.getClassName());
            switch (vCourseInfo.getDiffLevel()) {
                case 3:
                    scan_hard_level.setText(getResources().getText(R.string.vcourse_easy));
                    scan_hard_level.setBackgroundResource(R.drawable.course_level_easy_text_bg);
                    break;
                case 1:
                    scan_hard_level.setText(getResources().getText(R.string.vcourse_hard));
                    scan_hard_level.setBackgroundResource(R.drawable.course_level_hard_text_bg);
                    break;
                default:
                    scan_hard_level.setText(getResources().getText(R.string.vcourse_mid));
                    scan_hard_level.setBackgroundResource(R.drawable.course_level_medium_text_bg);
                    break;
            }
        }
    }

    /**
     * 设置列表课程背景数据,动画效果滚动到中间位置
     */
    private void initCoursePagerDatas(List<VCourseInfo> courseInfos) {
        List<FlowViewPager.DataHolder> picDatas = new ArrayList<>();
        if (courseInfos != null) {
            for (VCourseInfo vCourseInfo : courseInfos) {
                // DataHolder is an inner class of the pager, so each holder is created through the
                // pager instance.
                picDatas.add(scanPager.new DataHolder(vCourseInfo));
                //预加载课程图片
                downLoadCoursePic(vCourseInfo);
            }
        }

        // Set even for an empty or null list, which leaves the pager with no pages.
        scanPager.setPicDatas(picDatas);
        if (courseInfos != null && courseInfos.size() > 0) {
            // Moves the pager to page 1; the current course is read from position 1 only when
            // there are more than two courses, e.g. 5 courses use getCourse(1) and 2 courses use
            // getCourse(0).
            scanPager.gotoPage(1);
            if (courseInfos.size() > 2) {
                vCourseInfo = scanPager.getCourse(1);
            } else {
                vCourseInfo = scanPager.getCourse(0);
            }
            changeCollectBtnState(vCourseInfo);
            // The outer buttons are shown in portrait and the inner ones in landscape, never both.
            portrait_switch_button_outter_layout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
            portrait_switch_button_inner_layout.setVisibility(!isPortrait ? View.VISIBLE : View.GONE);
            isNoCourse = false;
        } else {
            no_course_tip.setText("本分类下暂无课程,敬请期待!");
            portrait_switch_button_outter_layout.setVisibility(View.GONE);
            portrait_switch_button_inner_layout.setVisibility(View.GONE);
            vCourseInfo = null;
            isNoCourse = true;
        }
        // Runs in both branches, so an empty list also clears the title, the difficulty label and
        // the favourite state.
        initCourseInfo(vCourseInfo);
    }

    private void downLoadCoursePic(VCourseInfo courseInfo) {
        // Uses the course's attachment URL of type 1 as the picture to preload.
        String courseImgUrl = VCourseFileUtils.getAttachUrl(courseInfo, 1);
        BitmapMgr.loadImage(courseImgUrl);
    }

    private void changeCollectBtnState(VCourseInfo course) {
        // Only a collect value of exactly 1 shows the pressed image; null and any other value show
        // the normal button.
        if (course != null && course.getCollect() == 1) {
            scan_collect.setImageResource(R.drawable.collect_pressed);
        } else {
            scan_collect.setImageResource(R.drawable.btn_collect);
        }
    }


    /**
     * 去详情页面
     */
    private void gotoDetail(VCourseInfo info) {
        if (info != null) {
            //1.已经购买但未下载完成的课程,加入下载队列
            if (info.getHasBuy() == 1 && info.getDownState() != 4) {
                showToastMessage("已加入下载队列中,请等待下载完成后观看...");
                ContextMgr.getService(IVCourseMgr.class).toDownloadCourseVideo(info);
            } else {
                //2正常课程跳转课程详情界面
                VCourseInfo courseByUClassid = ContextMgr.getService(IVCourseMgr.class).getCourseByUClassid(info.getUclassId());
                // Bought courses open CourseDetailActivity, others open BuyCourseDetailActivity;
                // the course found is passed as the "VCourseInfo" extra.
                Class targetClass = courseByUClassid.getHasBuy() == 1 ? CourseDetailActivity.class : BuyCourseDetailActivity.class;
                Intent intent = new Intent(this, targetClass);
                intent.putExtra("VCourseInfo", courseByUClassid);
                startActivity(intent);
            }
        }
    }

    public void onEventMainThread(DownloadEvent e) {
        DownloadInfo info = e.getDownloadInfo();
        // Only download type 0, whose key holds a course uclass id, is handled here; other types
        // and empty keys are ignored.
        if (info.getDowntype() == 0) {
            String key = info.getKey();
            //课程视频下载状态刷新
            if (!StringUtils.isEmptyOrNull(key)) {
                // Updates the current course and every matching course in currCourseList, so
                // gotoDetail's check of the download state sees the new state.
                if (vCourseInfo != null && key.equals(vCourseInfo.getUclassId())) {
                    vCourseInfo.setDownState(info.getState());
                }
                if (currCourseList != null) {
                    for (VCourseInfo cInfo : currCourseList) {
                        if (key.equals(cInfo.getUclassId())) {
                            cInfo.setDownState(info.getState());
                        }
                    }
                }
            }
        }
    }


    public void onEventMainThread(BuyCourseSuccess e) {
        VCourseInfo info = e.getCourseInfo();
        // Replaces the current course with the purchased one only when their uclass ids match, so
        // gotoDetail then sees the bought state.
        if (vCourseInfo != null && vCourseInfo.getUclassId().equals(info.getUclassId())) {
            vCourseInfo = info;
        }
    }


}
