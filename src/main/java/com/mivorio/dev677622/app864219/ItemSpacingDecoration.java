package com.mivorio.dev677622.app864219;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a list or grid by a number of dp.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public ItemSpacingDecoration(Context context, float dp) {
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side of every cell makes a whole space between neighbours.
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
