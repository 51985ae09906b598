/*
 * Turns a dp value into whole pixels once, at construction, and gives every cell that offset on
 * all four sides.
 */
package com.mivorio.dev623844.app757432;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** The same spacing, given in dp, on every side of each cell */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // Rounded to the nearest pixel: 4 dp at density 1.5 gives 6 px, and at density 2.625 it
        // gives 10.5, which rounds to 11.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
