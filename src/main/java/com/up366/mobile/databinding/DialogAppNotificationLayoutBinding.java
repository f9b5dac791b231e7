/*
 * Gives typed access to four TextViews and a TitleBarView in the dialog_app_notification_layout
 * layout. Static factories either inflate that layout or bind to a tree already inflated from it.
 * The overloads without a component pass DataBindingUtil's default component to the deprecated
 * ones. Those in turn call ViewDataBinding.inflateInternal or bind with the layout id.
 */
package com.up366.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.up366.mobile.R;
import com.up366.mobile.common.views.TitleBarView;

@SuppressWarnings("unchecked")
public abstract class DialogAppNotificationLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView agree;
    @NonNull
    public final TextView ok;
    @NonNull
    public final TextView quit;
    @NonNull
    public final TextView title;
    /**
     * Declared with the app's own TitleBarView type rather than a platform widget, so this class
     * depends on that view's package.
     */
    @NonNull
    public final TitleBarView titleBar;

    /**
     * Arguments follow alphabetical field order; the four TextViews share one type, so their order
     * is not checked by the compiler.
     */
    protected DialogAppNotificationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView agree, TextView ok, TextView quit, TextView title, TitleBarView titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agree = agree;
        this.ok = ok;
        this.quit = quit;
        this.title = title;
        this.titleBar = titleBar;
    }

    @NonNull
    public static DialogAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Passes the parent and attach flag through; a false flag leaves the view detached while root
     * still supplies layout parameters.
     */
    @NonNull
    @Deprecated
    public static DialogAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogAppNotificationLayoutBinding>inflateInternal(inflater, R.layout.dialog_app_notification_layout, root, attachToRoot, component);
    }

    @NonNull
    public static DialogAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    
    /**
     * Inflates with no parent, so the dialog content has no layout parameters until it is placed
     * in a window or container.
     */
    @NonNull
    @Deprecated
    public static DialogAppNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogAppNotificationLayoutBinding>inflateInternal(inflater, R.layout.dialog_app_notification_layout, null, false, component);
    }

    public static DialogAppNotificationLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id decides which binding class bind creates for view; the result is cast to this
     * type.
     */
    @Deprecated
    public static DialogAppNotificationLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogAppNotificationLayoutBinding)bind(component, view, R.layout.dialog_app_notification_layout);
    }
}
