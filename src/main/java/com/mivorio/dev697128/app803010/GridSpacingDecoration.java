/*
 * Converts a dp spacing to pixels once, when the decoration is built, and then insets every item
 * by half of it on all four sides. Two neighbouring cells therefore sit one full spacing apart,
 * while the grid's outer edge gets only half.
 */
package com.mivorio.dev697128.app803010;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing around each grid cell, half of it on each side of every cell edge.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public GridSpacingDecoration(final Context context, final float spacingDp)
	{
		// Example: 8 dp at density 2 gives 16 px, halved to 8 px. The int cast truncates, so 7 dp
		// at density 1.5 gives 10.5 / 2 = 5.25 and becomes 5.
		halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
	{
		// The position is never consulted, so first, last and edge cells all get identical insets.
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
