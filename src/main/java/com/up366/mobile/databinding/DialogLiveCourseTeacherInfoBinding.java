/*
 * Provides typed fields for eleven views of the dialog_live_course_teacher_info layout: a
 * FrameLayout, an ImageButton, a LinearLayout, two RadioButtons, a RadioGroup, two TextViews, two
 * plain Views and a ViewPager. This abstract type is what callers hold.
 * DialogLiveCourseTeacherInfoBindingImpl below does the view lookup and passes the found views
 * into these fields through the protected constructor. Static inflate and bind overloads reach
 * that subclass through ViewDataBinding with this layout's id. The overloads without a component
 * fill in DataBindingUtil's default one.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.up366.mobile.R;

@SuppressWarnings("unchecked")
public abstract class DialogLiveCourseTeacherInfoBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flPicture;
    @NonNull
    public final ImageButton ibDialogClose;
    @NonNull
    public final LinearLayout llTeacherInfo;
    @NonNull
    public final RadioButton rbTeacherCertificate;
    @NonNull
    public final RadioButton rbTeacherPhoto;
    @NonNull
    public final RadioGroup rgTeacherPhoto;
    @NonNull
    public final TextView tvTeacherName;
    @NonNull
    public final TextView tvTeacherSchool;
    /**
     * Typed only as View, so only generic View operations such as visibility are available without
     * a cast.
     */
    @NonNull
    public final View vNoTeacherQualifications;
    @NonNull
    public final View vNoTeacherSchool;
    /**
     * An androidx ViewPager, whose pages come from an adapter the caller sets; this binding only
     * holds the reference.
     */
    @NonNull
    public final ViewPager vpTeacherPicture;

    /**
     * Parameter order is alphabetical by field name, not layout order. The Impl subclass passes
     * its bindings array in exactly this order; for example, ibDialogClose is the second argument
     * but comes from bindings[11]. The two RadioButtons, two TextViews and two Views each share a
     * type, so swaps within a pair would compile.
     */
    protected DialogLiveCourseTeacherInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout flPicture, ImageButton ibDialogClose, LinearLayout llTeacherInfo,
            RadioButton rbTeacherCertificate, RadioButton rbTeacherPhoto, RadioGroup rgTeacherPhoto,
            TextView tvTeacherName, TextView tvTeacherSchool, View vNoTeacherQualifications,
            View vNoTeacherSchool, ViewPager vpTeacherPicture) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flPicture = flPicture;
        this.ibDialogClose = ibDialogClose;
        this.llTeacherInfo = llTeacherInfo;
        this.rbTeacherCertificate = rbTeacherCertificate;
        this.rbTeacherPhoto = rbTeacherPhoto;
        this.rgTeacherPhoto = rgTeacherPhoto;
        this.tvTeacherName = tvTeacherName;
        this.tvTeacherSchool = tvTeacherSchool;
        this.vNoTeacherQualifications = vNoTeacherQualifications;
        this.vNoTeacherSchool = vNoTeacherSchool;
        this.vpTeacherPicture = vpTeacherPicture;
    }

    @NonNull
    public static DialogLiveCourseTeacherInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Forwards parent and attach flag unchanged to inflateInternal together with this layout's id.
     */
    @NonNull
    @Deprecated
    public static DialogLiveCourseTeacherInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogLiveCourseTeacherInfoBinding>inflateInternal(inflater, R.layout.dialog_live_course_teacher_info, root, attachToRoot, component);
    }

    @NonNull
    public static DialogLiveCourseTeacherInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Inflates with no parent, so the caller must place the returned root, for example into a
     * dialog window.
     */
    @NonNull
    @Deprecated
    public static DialogLiveCourseTeacherInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogLiveCourseTeacherInfoBinding>inflateInternal(inflater, R.layout.dialog_live_course_teacher_info, null, false, component);
    }

    public static DialogLiveCourseTeacherInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Resolves the binding for an already inflated view by layout id and casts it to this type.
     */
    @Deprecated
    public static DialogLiveCourseTeacherInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogLiveCourseTeacherInfoBinding)bind(component, view, R.layout.dialog_live_course_teacher_info);
    }
}
