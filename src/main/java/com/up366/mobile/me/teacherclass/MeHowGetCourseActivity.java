package com.up366.mobile.me.teacherclass;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.databinding.MeHowGetCourseCodeAcivityLayoutBinding;
import com.up366.qmui.util.QMUIStatusBarHelper;

/**
 * Tells how to get a course code. Its search button goes back to the search on the add-class page.
 */
public class MeHowGetCourseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeHowGetCourseCodeAcivityLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.me_how_get_course_code_acivity_layout);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        binding.searchText.setOnClickListener(v -> finish());
    }
}
