/*
 * Grid layout manager that raises its span count to suit the RecyclerView's actual width. The
 * requested count is kept in spanCount, while the adjusted count goes straight to
 * GridLayoutManager, so each recalculation starts from the request. Recalculation runs on attach,
 * and if the view has no width yet, a one-shot global layout listener repeats it after layout.
 */
package com.mivorio.dev623844.app757432;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Held weakly so the manager doesn't keep a RecyclerView alive; after detach clears it,
     * calculateSpanCount returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class AttachLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public AttachLayoutListener(RecyclerView rv) {
            this.recyclerView = rv;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            final RecyclerView rv = recyclerView;
            // Removing itself first makes the listener run only once; the older removal method is
            // needed before Jelly Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // Each attach recalculates from the requested span count, which the adjusted count does
        // not replace.
        super.setSpanCount(calculateSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Returns its input when no view is attached, dynamic columns are off, or the width is still
     * 0, and the last case also schedules a retry. Otherwise the target column width is the
     * minimum screen width divided by the input, which must be positive. Counts from the input up
     * to input plus 8 are then tried.
     */
    protected final int calculateSpanCount(int currentSpanCount) {
        RecyclerView rv = recyclerViewRef.get();
        if (rv == null) {
            return currentSpanCount;
        }

        if (rv.getWidth() == 0) {
            ViewTreeObserver vto = rv.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new AttachLayoutListener(rv));
            return currentSpanCount;
        }

        Context context = rv.getContext();

        if (!DeviceUtils.useDynamicColumns(context)) {
            return currentSpanCount;
        }

        final int rvWidth = rv.getWidth();
        final int minScreenWidth = DeviceUtils.getMinScreenWidth(context);

        final int startCheck = currentSpanCount;
        final int endCheck = startCheck + 9;

        final int colSizeDesired = (minScreenWidth / currentSpanCount);

        // Pick the span count whose column width is closest to the desired column width
        int diffPrev = Integer.MAX_VALUE;
        int diffBest = Integer.MAX_VALUE;
        int spanCountBest = currentSpanCount;
        // Stops as soon as the difference grows, and ties keep the smaller count. With a 360
        // minimum width and 2 spans the target is 180; on an 800 px view, counts 2 to 6 give
        // columns of 400, 266, 200, 160 and 133, so 4 is returned.
        for (int i = startCheck; i < endCheck; i++) {
            int colSize = rvWidth / i;
            int diff = Math.abs(colSize - colSizeDesired);
            if (diff < diffBest) {
                diffBest = diff;
                spanCountBest = i;
            } else if (diff > diffPrev) {
                return spanCountBest;
            }

            diffPrev = diff;
        }

        return spanCountBest;
    }

}
