/*
 * Rounds the corners by drawing the image into an offscreen layer and erasing everything outside a
 * rounded rectangle, then optionally fills the erased corners with a solid colour. The path and
 * rectangle are rebuilt from the current size on each draw, and both setters redraw the view.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.up366.mobile.R;

/**
 * An image view with rounded corners (cornerRadius, 4 dp unless set). The alias colour, when not
 * transparent, paints the area cut off at the corners.
 */
public class RoundImageView extends AppCompatImageView {
    private float cornerRadius;
    private int aliasColor = Color.TRANSPARENT;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint aliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path cornerPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The default is 4 dp in pixels, e.g. 12 px at density 3; setCornerRadius takes pixels
        // too.
        cornerRadius = a.getDimension(R.styleable.RoundImageView_cornerRadius, 4 * getResources().getDisplayMetrics().density);
        a.recycle();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setAliasColor(int aliasColor) {
        this.aliasColor = aliasColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative radius skips the layer and draws the image as it is.
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        cornerPath.reset();
        cornerPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The inverse fill type makes the path cover only the area outside the rounded rectangle,
        // that is, the four corners.
        cornerPath.setFillType(Path.FillType.INVERSE_WINDING);
        // CLEAR inside a separate layer erases only the image's own pixels; on the main canvas it
        // would also punch through whatever lies behind the view.
        int layer = canvas.saveLayer(rect, null);
        super.onDraw(canvas);
        canvas.drawPath(cornerPath, clearPaint);
        canvas.restoreToCount(layer);
        // This is drawn after the layer is restored, so the colour lies over the background where
        // the corners were cut away.
        if (Color.alpha(aliasColor) != 0) {
            aliasPaint.setColor(aliasColor);
            canvas.drawPath(cornerPath, aliasPaint);
        }
    }
}
