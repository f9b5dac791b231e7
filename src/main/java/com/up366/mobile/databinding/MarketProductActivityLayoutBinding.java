/*
 * Gives typed access to a product page: a scroll view with a header holding image, name and buy
 * count; a content area with a days tip, a remaining-amount text and a pay-again button; a web
 * view; loading and error views with an animation and tip; a title bar; and a bottom group of try,
 * buy and study buttons. It is an abstract base class, so a concrete implementation resolves the
 * views and passes them to the constructor. The inflate and bind overloads inflate or attach
 * market_product_activity_layout and cast the result to this type. The shorter overloads fill in
 * DataBindingUtil's default component.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.views.ScrollViewWithScrollChangeListener;
import com.up366.mobile.common.views.TitleBarView;

public abstract class MarketProductActivityLayoutBinding extends ViewDataBinding {
    /**
     * The animation, loading group, error image and tip are separate fields, so a caller that
     * switches between loading, error and content states must set each view's visibility itself.
     */
    @NonNull
    public final LottieAnimationView anim;
    @NonNull
    public final LinearLayout bottomBtnGroup;
    @NonNull
    public final TextView buyCount;
    /**
     * tryIt, buyIt, studyIt and rePay are all Button; only the field name tells them apart.
     */
    @NonNull
    public final Button buyIt;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout daysTip;
    @NonNull
    public final ImageView error;
    @NonNull
    public final ImageView image;
    @NonNull
    public final LinearLayout loading;
    @NonNull
    public final TextView name;
    @NonNull
    public final Button rePay;
    @NonNull
    public final TextView remain;
    /**
     * The scroll view is the app's ScrollViewWithScrollChangeListener, not a plain ScrollView, so
     * code that needs scroll position callbacks should use this field's own type.
     */
    @NonNull
    public final ScrollViewWithScrollChangeListener scrollView;
    @NonNull
    public final Button studyIt;
    @NonNull
    public final TextView tip;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final ConstraintLayout top;
    @NonNull
    public final Button tryIt;
    /**
     * The page body is the app's StudyPageWebView, not a plain WebView.
     */
    @NonNull
    public final StudyPageWebView webview;

    /**
     * The nineteen view parameters are in alphabetical order, matching the field order and not the
     * order of views in the layout. Subclasses must keep to that order; many neighbours share the
     * type TextView, LinearLayout or Button, so a swap would still compile.
     */
    protected MarketProductActivityLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 LottieAnimationView anim, LinearLayout bottomBtnGroup,
                                                 TextView buyCount, Button buyIt, LinearLayout contentLayout,
                                                 LinearLayout daysTip, ImageView error, ImageView image,
                                                 LinearLayout loading, TextView name, Button rePay, TextView remain,
                                                 ScrollViewWithScrollChangeListener scrollView, Button studyIt,
                                                 TextView tip, TitleBarView titleBar, ConstraintLayout top,
                                                 Button tryIt, StudyPageWebView webview) {
        // The subclass passes the count of observed local fields here before any view field is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.anim = anim;
        this.bottomBtnGroup = bottomBtnGroup;
        this.buyCount = buyCount;
        this.buyIt = buyIt;
        this.contentLayout = contentLayout;
        this.daysTip = daysTip;
        this.error = error;
        this.image = image;
        this.loading = loading;
        this.name = name;
        this.rePay = rePay;
        this.remain = remain;
        this.scrollView = scrollView;
        this.studyIt = studyIt;
        this.tip = tip;
        this.titleBar = titleBar;
        this.top = top;
        this.tryIt = tryIt;
        this.webview = webview;
    }

    public static MarketProductActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                             boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MarketProductActivityLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                             boolean attachToRoot, Object component) {
        // When attachToRoot is false, root only supplies layout parameters for the inflated tree.
        return (MarketProductActivityLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.market_product_activity_layout, root, attachToRoot, component);
    }

    public static MarketProductActivityLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MarketProductActivityLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent, the tree is standalone, for example to pass to an activity's
        // setContentView.
        return (MarketProductActivityLayoutBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.market_product_activity_layout, null, false, component);
    }

    public static MarketProductActivityLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MarketProductActivityLayoutBinding bind(View view, Object component) {
        // The layout id decides which binding the runtime builds, so the view passed in must come
        // from market_product_activity_layout.
        return (MarketProductActivityLayoutBinding)bind(component, view, R.layout.market_product_activity_layout);
    }
}
