package com.mivorio.dev677622.app864219;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    protected int requestedColumns;

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    /**
     * Returns requestedColumns unchanged until an attached view has a width. Tablets then try
     * requestedColumns to requestedColumns+8 columns. E.g. screen 1200, requested 3, view 1600:
     * target 400; 3 gives 533, 4 gives 400, 5 gives 320 and the gap grows again, so 4.
     */
    protected final int computeSpanCount(final int requestedColumns) {
        RecyclerView rv = recyclerViewRef.get();
        if (rv == null) return requestedColumns;
        if (rv.getWidth() == 0) {
            // width is still unknown, SpanCountListener will set it later
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(rv));
            return requestedColumns;
        }
        Context context = rv.getContext();
        if (DisplayUtils.isTablet(context)) {
            // pick the column count whose column width is closest to the screen width split into the requested columns
            int rvWidth = rv.getWidth();
            int screenWidth = DisplayUtils.getScreenWidth(context);
            // requestedColumns must be above zero here or this divides by zero.
            int columnSize = screenWidth / requestedColumns;
            int minDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            int guess = requestedColumns;
            for (int attempt = 0; attempt < 9; attempt++) {
                int attemptColumns = requestedColumns + attempt;
                int columnSizeGuess = rvWidth / attemptColumns;
                int diff = Math.abs(columnSizeGuess - columnSize);
                if (diff < minDiff) {
                    guess = attemptColumns;
                    minDiff = diff;
                } else if (diff > previousDiff) {
                    // the difference started growing again, so the best count was already found
                    return guess;
                }
                previousDiff = diff;
            }
            return guess;
        } else {
            // span count can be kept fixed on phones
            return requestedColumns;
        }
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView rv) {
            this.recyclerView = rv;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            RecyclerView v = this.recyclerView;
            // removeOnGlobalLayoutListener exists only from API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager manager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            manager.setSpanCount(computeSpanCount(requestedColumns));
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Held weakly so the manager never keeps a detached view alive; cleared on detach so later
        // calls fall back to requestedColumns.
        this.recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(requestedColumns));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Only a count set while no view is held (the constructor's, before the field is set) is
        // the request; counts computed for an attached view are not, so each attach starts again
        // from the request.
        if (recyclerViewRef == null || recyclerViewRef.get() == null) {
            this.requestedColumns = spanCount;
        }
    }
}
