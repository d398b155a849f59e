/*
 * Sets per-cell offsets in a RecyclerView grid so every gap between columns has the same width,
 * with optional outer margins. Columns are mirrored when the default locale lays out right to
 * left. headerNum is always 0 here, so every adapter position counts as a grid cell.
 */
package com.calrorel.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int headerNum;
    /**
     * The layout direction is read once, at construction, from the default locale.
     */
    private boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            ViewCompat.LAYOUT_DIRECTION_RTL;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerNum = 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view) - headerNum;

        if (pos >= 0) {
            int column = pos % spanCount;
            if (isRtl) {
                column = spanCount - 1 - column;
            }
            if (includeEdge) {
                // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left/right offsets of
                // 12/4, 8/8 and 4/12, so each inner gap is 4+8=12 and the outer edges are 12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing; later rows are separated by the bottom
                // spacing of the row above.
                if (pos < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left/right offsets of
                // 0/8, 4/4 and 8/0, so inner gaps are 12 and the outer edges are 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (pos >= spanCount) {
                    outRect.top = spacing;
                }
            }
        } else {
            // A negative pos, such as NO_POSITION for a view being removed, gets zero offsets.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
