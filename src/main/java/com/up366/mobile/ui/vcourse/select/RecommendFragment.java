/*
 * Builds a vertical stack of containers, one head container for ads and one for each subject, and
 * puts a child fragment in each. initRecomSubject supplies the subject tree, stores the sorted
 * subjects, adds any missing containers, and then adds or updates the fragments. Container ids are
 * content_head_id for the head and content_head_id + i for the i-th subject, counting from 1.
 * fragmentMap caches each fragment by its container id so that repeated calls reuse them.
 */
package com.up366.mobile.ui.vcourse.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.up366.common.DpUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.db.model.vkinfo.SubjectInfo;
import com.up366.mobile.ui.base.BaseFragment;
import com.up366.mobile.ui.vcourse.select.recommend.CourseAdsFragment;
import com.up366.mobile.ui.vcourse.select.recommend.CourseSubjectFragment;

import java.util.List;

public class RecommendFragment extends BaseFragment {
    @ViewInject(R.id.course_views_content)
    private LinearLayout courseContent;

    /**
     * Example: with 3 subjects the ids are 1001 for the ads container and 1002, 1003 and 1004 for
     * the subjects, in sorted order.
     */
    private final int content_head_id = 1001;

    private List<SubjectInfo> subjectList;
    private CourseSubjectAndTags subjectAndTags;
    /**
     * Maps each container id to the fragment already added there; addFragment consults it before
     * creating a new one.
     */
    private final SparseArray<Fragment> fragmentMap = new SparseArray<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When this runs before initRecomSubject, subjectList is still null and initView adds only
        // the head container.
        View v = inflater.inflate(R.layout.select_course_fragment_ads_fragment_layout, null);
        ViewUtils.inject(this, v);
        initView();
        return v;
    }

    private void initView(){
        // All containers share one params object: full width, content height and a 10 dp top
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DpUtilsUp.dp2px(10);
        params.setMargins(0, margin, 0, 0);

        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(params);
        layout.setId(content_head_id);
        // The findViewById checks stop repeated calls from adding a second container with the same
        // id.
        if(courseContent.findViewById(content_head_id) == null){
            courseContent.addView(layout);
        }
        if(subjectList != null && subjectList.size() > 0){
            for (int i = 1;i < subjectList.size() + 1;i++){
                FrameLayout layout1 = new FrameLayout(getActivity());
                layout1.setLayoutParams(params);
                layout1.setId(i + content_head_id);
                if(courseContent.findViewById(i + content_head_id) == null) {
                    courseContent.addView(layout1);
                }
            }
        }
    }

    /**
     * Needs the view to exist, because it adds fragments into containers inside courseContent.
     */
    private void initSubView(){
        addFragment(content_head_id, null);
        if(subjectList != null && subjectList.size() > 0){
            for (int i = 1;i < subjectList.size() + 1;i++){
                addFragment(i + content_head_id, subjectList.get(i - 1));
            }
        }
    }

    private void addFragment (int viewId, SubjectInfo subjectInfo) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment;
        // A cached fragment is reused. Only a subject fragment gets its subject refreshed; the ads
        // fragment is left as is.
        fragment = fragmentMap.get(viewId);
        if (fragment == null) {
            switch (viewId) {
                case content_head_id:
                    fragment = new CourseAdsFragment();
                    ft.add(content_head_id, fragment);
                    break;
                default:
                    fragment = new CourseSubjectFragment();
                    ((CourseSubjectFragment)fragment).setSubject(subjectAndTags.getSubjects().get(subjectInfo));
                    ft.add(viewId, fragment);
                    break;
            }
            // Caching by container id means a later call with the same id takes the update branch
            // instead of adding again.
            fragmentMap.put(viewId, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else {
            switch (viewId) {
                case content_head_id:
                    break;
                default:
                    ((CourseSubjectFragment)fragment).setSubject(subjectAndTags.getSubjects().get(subjectInfo));
                    break;
            }
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets the commit go through even after the state is saved, at the
        // cost of losing this change if the state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * A null tree is ignored, which keeps the previous subjects and fragments.
     */
    public void initRecomSubject(CourseSubjectAndTags subjectAndTags){
        this.subjectAndTags = subjectAndTags;
        if(subjectAndTags != null){
            this.subjectList = subjectAndTags.getSubjectList();
            initView();
            initSubView();
        }
    }
}
