/*
 * Empty FrameLayout: each constructor chains down to the three-argument super call with null
 * attributes and zero style, and nothing else is added.
 */
package com.up366.mobile.book.studyviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StudyV3View extends FrameLayout {

    public StudyV3View(Context context) {
        this(context, null);
    }

    public StudyV3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyV3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
