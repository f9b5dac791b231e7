/*
 * Shows the end-of-unit screen with two buttons, one to go to the next unit and one to return to
 * the catalog, whose click handlers come from the caller. In the layout editor the layout is
 * inflated without data binding, so binding stays null there.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.V1WellDownViewLayoutBinding;

public class V1WellDownView extends FrameLayout {
    private V1WellDownViewLayoutBinding binding;
    private View.OnClickListener nextUnitListener;
    private View.OnClickListener backToCatalogListener;
    public V1WellDownView(Context context) {
        this(context,null);
    }

    public V1WellDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V1WellDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The editor preview gets a plain inflation and returns early, skipping the binding that
        // the setters rely on.
        if(isInEditMode()){
            inflate(context, R.layout.v1_well_down_view_layout,this); return;
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.v1_well_down_view_layout,this,true);
    }
    public void setNextUnitListener(OnClickListener nextUnitListener) {
        this.nextUnitListener = nextUnitListener;
        // The handler is attached to the button when the setter runs. Each setter needs binding,
        // which only the non-editor constructor path creates.
        ViewUtil.bindOnClickListener(binding.gameOverNextUnit, nextUnitListener);
    }
    public void setBackToCatalogListener(OnClickListener backToCatalogListener) {
        this.backToCatalogListener = backToCatalogListener;
        ViewUtil.bindOnClickListener(binding.gameOverBackCatalog, backToCatalogListener);
    }
}
