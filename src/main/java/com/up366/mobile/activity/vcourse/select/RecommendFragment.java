/*
 * Builds a vertical stack of containers, a head slot and then one slot per subject, and fills them
 * with child fragments: a CourseAdsFragment in the head and, in each subject slot, a
 * CourseSubjectFragment given that subject's SubjectAllInfo. Data arrives through
 * initRecomSubject. Containers are created (initView) before fragments are attached (initSubView),
 * since each fragment is added into a container id. Fragments are cached by container id, so
 * repeated onStart calls only show the existing ones.
 */
package com.up366.mobile.activity.vcourse.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseFragment;
import com.up366.mobile.R;
import com.up366.mobile.activity.vcourse.select.recommend.CourseAdsFragment;
import com.up366.mobile.activity.vcourse.select.recommend.CourseSubjectFragment;
import com.up366.common.DpUtilsUp;
import com.up366.mobile.logic.course.SubjectInfo;

import java.util.List;

public class RecommendFragment extends BaseFragment{

    /**
     * Id of the head container; subject containers use this id plus 1 to n.
     */
    private final int content_head_id = 0x3E9;

    @ViewInject(value = R.id.course_views_content)
    private LinearLayout courseContent;

    private CourseSubjectAndTags subjectAndTags;

    private List<SubjectInfo> subjectList;

    /**
     * Child fragment per container id; an entry means the fragment was already added, so later
     * passes only show it.
     */
    private final SparseArray<Fragment> fragmentMap = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; fragments already in fragmentMap are reused rather than added
        // again.
        initSubView();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_course_fragment_ads_fragment_layout, null);
        ViewUtils.inject(this, v);
        initView();
        return v;
    }

    private void initView(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every container shares one params object: full width, wrapped height, 10dp top margin.
        int margin = DpUtilsUp.dp2px(10);
        params.setMargins(0,margin,0,0);

        FrameLayout layout;

        layout = new FrameLayout(getActivity());
        layout.setLayoutParams(params);
        layout.setId(content_head_id);
        // The lookup keeps repeated initView calls, from onCreateView and from initRecomSubject,
        // from adding the same container twice.
        if(courseContent.findViewById(content_head_id) ==null){
            courseContent.addView(layout);
        }

        if(subjectList != null && subjectList.size() > 0){
            // Slot i holds subject i-1; with three subjects the slot ids are head+1, head+2 and
            // head+3.
            for (int i = 1; i < subjectList.size() + 1; i++) {
                layout = new FrameLayout(getActivity());
                layout.setLayoutParams(params);
                layout.setId(content_head_id + i);
                if(courseContent.findViewById(content_head_id+i) ==null){
                    courseContent.addView(layout);
                }
            }
        }

    }
    private void initSubView(){
        // Passes no subject; the head case never reads it.
        addFragment(content_head_id, null);

        if(subjectList != null && subjectList.size() > 0){
            for (int i = 1; i < subjectList.size() + 1; i++) {
                addFragment(content_head_id + i, subjectList.get(i-1));
            }
        }
    }

    private void addFragment(int viewId, SubjectInfo subjectInfo){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment fragment = fragmentMap.get(viewId);
        if(fragment == null){
            switch (viewId) {
                case content_head_id:{
                    fragment = new CourseAdsFragment();
                    ft.add(content_head_id,fragment);
                }break;
                default:{
                    fragment = new CourseSubjectFragment();
                    ((CourseSubjectFragment)fragment).setSubject(subjectAndTags.getSubjects().get(subjectInfo));
                    ft.add(viewId,fragment);
                }break;
            }
            fragmentMap.put(viewId, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        ft.show(fragment);
        // commitAllowingStateLoss does not throw if the parent's state is already saved, at the
        // cost of the transaction possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }


    /**
     * @Description : 初始化推荐科目
     */
    public void initRecomSubject(CourseSubjectAndTags subjectAndTags){
        this.subjectAndTags = subjectAndTags;

        // A null argument still replaces the stored object but leaves subjectList and the views as
        // they were.
        if(subjectAndTags != null){
            subjectList = subjectAndTags.getSubjectList();
            initView();
            initSubView();
        }
    }
}
