/*
 * Close button that finishes every registered activity sharing its group. Each attached instance
 * puts a Holder (group, owning activity) into a static SparseArray under an id taken from a static
 * counter. Tapping a button finishes and removes every holder whose group equals its own, then
 * prunes holders whose activities are already finishing. The id is saved and restored with the
 * view state so the entry is overwritten under the same key instead of being duplicated.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;

import com.up366.mobile.R;

public class TitleCloseGroupView extends AppCompatImageView {
    /**
     * Static counter shared by every instance in the process; each new id is the current value,
     * after which the counter is incremented.
     */
    private static int activityId = 0;
    /**
     * Static registry that keeps activity references until a click removes them or cleanMap finds
     * them finishing.
     */
    private static final SparseArray<Holder> map = new SparseArray<>();

    /**
     * 每个activity有多个关闭按钮的时候，这里相同标识的按钮，同时关闭之前相同标识的activity
     */
    private String group;
    /**
     * -1 means no id yet; it is set on the first attach or by restore.
     */
    private int aid = -1;
    /**
     * Resolved once in the constructor and null in the layout editor.
     */
    private Activity activity;

    public TitleCloseGroupView(Context context) {
        this(context, null);
    }

    public TitleCloseGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCloseGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            activity = getActivity();
        }
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes, or in the editor, the view shows icon_close with no click handler
        // and group stays null.
        if (attrs == null || isInEditMode()) {
            setScaleType(ScaleType.CENTER);
            setImageResource(R.drawable.icon_close);
            return;
        }
        final TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleCloseGroupView);
        group = mTypedArray.getString(R.styleable.TitleCloseGroupView_tcgv_group);
        mTypedArray.recycle();
        setScaleType(ScaleType.CENTER);
        setImageResource(R.drawable.icon_close_black);
        setOnClickListener(view -> {
            if (group == null) {
                throw new IllegalStateException("TitleCloseGroupView，需要设置 group 属性");
            }
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
            // Iterates backwards so removeAt never shifts entries not yet visited; e.g. activities
            // A, B and C in group "x" are all finished when the button in C is tapped, including C
            // itself.
            for (int i = map.size(); i > 0; --i) {
                Holder holder = map.valueAt(i - 1);
                if (group.equals(holder.group)) {
                    holder.activity.finish();
                    map.removeAt(i - 1);
                }
            }
            cleanMap();
        });
        // Uses the background from the selectableItemBackgroundBorderless style.
        TypedArray array = getContext().obtainStyledAttributes(
                R.style.selectableItemBackgroundBorderless,
                new int[] { android.R.attr.background });
        setBackground(array.getDrawable(0));
        array.recycle();
    }

    /**
     * Drops every holder whose activity is finishing, iterating backwards for the same index
     * reason as the click loop.
     */
    private void cleanMap() {
        for (int i = map.size(); i > 0; --i) {
            Holder holder = map.valueAt(i - 1);
            if (holder.activity.isFinishing()) {
                map.removeAt(i - 1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs use mode UNSPECIFIED, whose mode bits are zero, so after super runs the
        // view's measured size is forced to a title_bar_height square.
        int w = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * Unwraps at most two wrapper levels, the second only when it is a ContextThemeWrapper.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            }
            return (Activity) context;
        } else {
            return null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching reuses the id, so put replaces the old entry; if restore ran earlier, aid is
        // already set and no new id is drawn.
        if (aid < 0) {
            aid = (activityId++);
        }
        map.put(aid, new Holder(group, activity));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes this view's entry only if its activity is finishing.
        cleanMap();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.aid = aid;
        // Re-registers on save so the entry exists under the id written to the bundle.
        map.put(aid, new Holder(group, activity));
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        aid = ss.aid;
        // The entry is re-put under the restored id; any entry under an id given at an earlier
        // attach remains until cleanMap finds its activity finishing.
        map.put(aid, new Holder(group, activity));
        super.onRestoreInstanceState(ss.getSuperState());
    }

    public void setOnCloseListener(IOnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Carries only aid across state save and restore.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int aid = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            aid = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(aid);
        }
    }

    static class Holder {
        String group;
        Activity activity;

        public Holder(String group, Activity activity) {
            this.group = group;
            this.activity = activity;
        }
    }

    /**
     * Called before any activity is finished, and only when the click passes the group check.
     */
    private IOnCloseListener onCloseListener;

    public interface IOnCloseListener {
        void onClose();
    }
}
