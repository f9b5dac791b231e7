/*
 * After every edit of the school search field, the change button is set to read "find class". Once
 * the text is emptied, the class-info icon comes back, the school label hides and the class label
 * returns to its placeholder text.
 */
package com.up366.mobile.mine.user.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SchoolSearchWatcher implements TextWatcher {
    final AlertSchoolClassActivity activity;

    SchoolSearchWatcher(AlertSchoolClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.tvChange.setText("查找班级");
        if (s.toString().length() <= 0) {
            activity.ivClassInfo.setVisibility(View.VISIBLE);
            activity.tvSchool.setVisibility(View.GONE);
            activity.tvClass.setText("班级信息");
        }
    }
}
