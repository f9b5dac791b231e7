package com.up366.mobile.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen guide: the screen is dimmed except over the focus views, which may be framed by a
 * dashed line, and a tip layout is shown below them (or above them, with setBottom(true)). A click
 * on a view set with setClick closes the guide and runs its listener.
 */
public class GuideDialog extends Dialog {
    private static final int DIM_COLOR = 0xB3000000;

    private GuideDialog(Context context, Builder builder) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
        GuideLayout layout = new GuideLayout(context, builder);
        View tip = LayoutInflater.from(context).inflate(builder.layoutId, layout, false);
        layout.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < builder.clicks.size(); i++) {
            View.OnClickListener listener = builder.clicks.valueAt(i);
            tip.findViewById(builder.clicks.keyAt(i)).setOnClickListener(v -> {
                dismiss();
                listener.onClick(v);
            });
        }
        setContentView(layout);
    }

    private static class GuideLayout extends FrameLayout {
        private final Builder builder;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final Rect holes = new Rect();
        private final float gap;

        GuideLayout(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            gap = 4 * getResources().getDisplayMetrics().density;
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(0xFFFFFFFF);
            framePaint.setStrokeWidth(gap / 2);
            framePaint.setPathEffect(new DashPathEffect(new float[]{gap * 2, gap}, 0));
            setWillNotDraw(false);
        }

        /** The focus view's bounds in this layout, widened by the gap. */
        private void holeOf(View view) {
            int[] at = new int[2];
            int[] me = new int[2];
            view.getLocationOnScreen(at);
            getLocationOnScreen(me);
            hole.set(at[0] - me[0], at[1] - me[1], at[0] - me[0] + view.getWidth(), at[1] - me[1] + view.getHeight());
            hole.inset(-gap, -gap);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            holes.setEmpty();
            for (View view : builder.focusViews) {
                holeOf(view);
                holes.union((int) hole.left, (int) hole.top, (int) hole.right, (int) hole.bottom);
            }
            View tip = getChildAt(0);
            int tipTop = builder.bottom ? holes.top - tip.getMeasuredHeight() : holes.bottom;
            tip.layout(0, tipTop, getWidth(), tipTop + tip.getMeasuredHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(DIM_COLOR);
            for (View view : builder.focusViews) {
                holeOf(view);
                canvas.drawRoundRect(hole, gap, gap, clearPaint);
            }
            canvas.restoreToCount(layer);
            if (builder.drawRect) {
                for (View view : builder.focusViews) {
                    holeOf(view);
                    canvas.drawRoundRect(hole, gap, gap, framePaint);
                }
            }
        }
    }

    public static class Builder {
        private int type;
        private int layoutId;
        private View[] focusViews = {};
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
        private boolean drawRect = true;
        private boolean bottom;

        /** Which guide this is, for the caller's bookkeeping. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /** The tip layout. */
        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** The views left undimmed; the first one's context shows the guide. */
        public Builder setFocusViews(View... focusViews) {
            this.focusViews = focusViews;
            return this;
        }

        public Builder setClick(int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        /** Whether the focus views are framed; true unless set. */
        public Builder setDrawRect(boolean drawRect) {
            this.drawRect = drawRect;
            return this;
        }

        /** True puts the tip above the focus views, for views near the bottom of the screen. */
        public Builder setBottom(boolean bottom) {
            this.bottom = bottom;
            return this;
        }

        public GuideDialog build() {
            return new GuideDialog(focusViews[0].getContext(), this);
        }
    }
}
