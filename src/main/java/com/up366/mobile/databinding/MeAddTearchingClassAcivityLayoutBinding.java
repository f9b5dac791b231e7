/*
 * Gives typed access to a screen for finding and joining a class. It has a collapsing app bar, a
 * search field with search, clear and QR scan icons, and a course panel showing course name,
 * teacher name and an approval button, status and loading image. It also has an empty-state view,
 * a placeholder, a help text and a content container. The inflate overloads create the screen from
 * me_add_tearching_class_acivity_layout and the bind overloads wrap an existing tree. The
 * overloads without a component use DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.mobile.R;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.common.views.CommonEditText;
import com.up366.mobile.common.views.EmptyStateView;

public abstract class MeAddTearchingClassAcivityLayoutBinding extends ViewDataBinding {
    /**
     * addHowGetCourse is a TextView; any tap handling or text on it is set by code that uses this
     * binding, not here.
     */
    @NonNull
    public final TextView addHowGetCourse;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TextView approveBtn;
    /**
     * The approve button, loading image and status text are separate views, so showing one
     * approval state at a time means setting each view's visibility.
     */
    @NonNull
    public final ImageView approveLoading;
    @NonNull
    public final TextView approveStatus;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ConstraintLayout courseInfoLayout;
    @NonNull
    public final TextView courseName;
    /**
     * EmptyStateView and CommonEditText are the app's own classes from common.views; their
     * behaviour comes from those classes, not from this binding.
     */
    @NonNull
    public final EmptyStateView emptyState;
    /**
     * placeHolder is a plain View, so only generic View operations are available on it.
     */
    @NonNull
    public final View placeHolder;
    @NonNull
    public final ImageView qrSearchClass;
    @NonNull
    public final CommonEditText searchText;
    @NonNull
    public final ImageView searcherDeleteImage;
    @NonNull
    public final ImageView searcherImage;
    @NonNull
    public final TextView teacherName;
    /**
     * Like the help screen binding, this uses the app's own CollapsingToolbarLayout rather than
     * the Material one, next to Material's AppBarLayout.
     */
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    /**
     * The sixteen view parameters are in alphabetical order, the same as the fields. Many
     * neighbours share the type TextView or ImageView, so a subclass that misorders them still
     * compiles but wires the wrong views.
     */
    protected MeAddTearchingClassAcivityLayoutBinding(Object _bindingComponent, View _root,
                                                      int _localFieldCount, TextView addHowGetCourse, AppBarLayout appBar,
                                                      TextView approveBtn, ImageView approveLoading, TextView approveStatus,
                                                      LinearLayout contentLayout, ConstraintLayout courseInfoLayout, TextView courseName,
                                                      EmptyStateView emptyState, View placeHolder, ImageView qrSearchClass,
                                                      CommonEditText searchText, ImageView searcherDeleteImage, ImageView searcherImage,
                                                      TextView teacherName, CollapsingToolbarLayout toolbarLayout) {
        // The base class receives the root and the count of observed local fields before any view
        // field is set; after that the final fields do not change.
        super(_bindingComponent, _root, _localFieldCount);
        this.addHowGetCourse = addHowGetCourse;
        this.appBar = appBar;
        this.approveBtn = approveBtn;
        this.approveLoading = approveLoading;
        this.approveStatus = approveStatus;
        this.contentLayout = contentLayout;
        this.courseInfoLayout = courseInfoLayout;
        this.courseName = courseName;
        this.emptyState = emptyState;
        this.placeHolder = placeHolder;
        this.qrSearchClass = qrSearchClass;
        this.searchText = searchText;
        this.searcherDeleteImage = searcherDeleteImage;
        this.searcherImage = searcherImage;
        this.teacherName = teacherName;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * The layout name keeps its spelling in the generated resource id, so renaming the layout file
     * also renames R.layout.me_add_tearching_class_acivity_layout and this class.
     */
    public static MeAddTearchingClassAcivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MeAddTearchingClassAcivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                                  Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the tree is not
        // added to it.
        return (MeAddTearchingClassAcivityLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.me_add_tearching_class_acivity_layout, root, attachToRoot, component);
    }

    public static MeAddTearchingClassAcivityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MeAddTearchingClassAcivityLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent, no parent layout parameters are applied; the usual case is passing
        // the result's root to setContentView.
        return (MeAddTearchingClassAcivityLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.me_add_tearching_class_acivity_layout, null, false, component);
    }

    public static MeAddTearchingClassAcivityLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MeAddTearchingClassAcivityLayoutBinding bind(View view, Object component) {
        // The runtime chooses the binding from the layout id, so the view must come from this
        // layout for the cast to this type to hold.
        return (MeAddTearchingClassAcivityLayoutBinding)bind(component, view, R.layout.me_add_tearching_class_acivity_layout);
    }
}
