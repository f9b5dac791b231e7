/*
 * Builds a filled rounded-rectangle drawable whose corner radius is given in dp and converted
 * using the system display density.
 */
package com.up366.mobile.common.utils

import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

object ShapeDrawableUtils {
    fun createShapeDrawable(radius: Int, color: Int): ShapeDrawable {
        val shapeDrawable = ShapeDrawable()
        val radiusPx = radius * Resources.getSystem().displayMetrics.density
        // The eight values are the x/y radii of the four corners; at density 2.0 a radius of 4
        // gives 8px each.
        shapeDrawable.shape = RoundRectShape(
            floatArrayOf(
                radiusPx, radiusPx,
                radiusPx, radiusPx,
                radiusPx, radiusPx,
                radiusPx, radiusPx
            ), null, null
        )
        shapeDrawable.paint.color = color
        return shapeDrawable
    }
}
