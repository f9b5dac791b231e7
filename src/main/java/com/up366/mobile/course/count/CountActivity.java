/*
 * Hosts the statistics screen. It reads the book passed in the launching intent under "book" and
 * shows a CountFragment, which gets first say on back presses.
 */
package com.up366.mobile.course.count;

import android.os.Bundle;

import com.up366.mobile.R;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.base.BaseActivity;

/**
 * 功能描述: 用于统计的Activity
 */
public class CountActivity extends BaseActivity {

    public BookInfoStudy book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.count_main_activity);
        // CountFragment reads this field for its title when it builds its view, so the book is
        // assigned before the fragment is shown.
        book = (BookInfoStudy) getIntent().getSerializableExtra("book");
        showFragment(R.id.content, CountFragment.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        CountFragment countFragment = (CountFragment) fragmentMap.get(CountFragment.class);
        // handleBack returns true when it closed a stacked page, so the activity only finishes
        // once no stacked page is left.
        if (!countFragment.handleBack()) {
            super.onBackPressed();
        }
    }
}
