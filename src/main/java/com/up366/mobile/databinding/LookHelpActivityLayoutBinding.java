/*
 * Gives typed access to a help screen laid out as an app bar with a collapsing toolbar, two marker
 * views, nine numbered text views and a text view named for opening settings. Callers create the
 * screen with an inflate overload, or wrap an existing view tree with bind. Every overload ends up
 * inflating or binding look_help_activity_layout. The overloads without a component argument use
 * DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;

public abstract class LookHelpActivityLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    /**
     * The two marker fields are typed as plain View, so callers get only generic View operations
     * such as visibility or background on them.
     */
    @NonNull
    public final View lookHelpDot1;
    @NonNull
    public final View lookHelpDot2;
    @NonNull
    public final TextView lookHelpToSetting;
    /**
     * text1 through text9 are separate fields, one per view in the layout; adding or removing one
     * means changing the fields, this constructor and the subclass that calls it.
     */
    @NonNull
    public final TextView text1;
    @NonNull
    public final TextView text2;
    @NonNull
    public final TextView text3;
    @NonNull
    public final TextView text4;
    @NonNull
    public final TextView text5;
    @NonNull
    public final TextView text6;
    @NonNull
    public final TextView text7;
    @NonNull
    public final TextView text8;
    @NonNull
    public final TextView text9;
    /**
     * The CollapsingToolbarLayout used here is the app's own class from common.views, while
     * AppBarLayout comes from the Material library; the two imports are not interchangeable.
     */
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    /**
     * The fourteen view parameters follow the field declaration order. Several neighbouring
     * parameters are TextView, so a subclass that passes them in the wrong order would still
     * compile but would wire the wrong views.
     */
    protected LookHelpActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            AppBarLayout appBar, View lookHelpDot1, View lookHelpDot2,
                                            TextView lookHelpToSetting, TextView text1, TextView text2, TextView text3,
                                            TextView text4, TextView text5, TextView text6, TextView text7,
                                            TextView text8, TextView text9, CollapsingToolbarLayout toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.lookHelpDot1 = lookHelpDot1;
        this.lookHelpDot2 = lookHelpDot2;
        this.lookHelpToSetting = lookHelpToSetting;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * For an activity, a null root with attachToRoot false gives a standalone tree to pass to
     * setContentView.
     */
    public static LookHelpActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LookHelpActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                        Object component) {
        return (LookHelpActivityLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.look_help_activity_layout, root, attachToRoot, component);
    }

    public static LookHelpActivityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LookHelpActivityLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent, so no parent layout parameters are applied to the root view.
        return (LookHelpActivityLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.look_help_activity_layout, null, false, component);
    }

    public static LookHelpActivityLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LookHelpActivityLayoutBinding bind(View view, Object component) {
        // The runtime builds the binding from the layout id, so the view passed in must come from
        // look_help_activity_layout for the cast to hold.
        return (LookHelpActivityLayoutBinding)bind(component, view, R.layout.look_help_activity_layout);
    }
}
