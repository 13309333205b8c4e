package com.mivorio.dev697128.app803010;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * On tablets, picks a column count so that cells stay close to the size they would have at the
 * base count across the full screen width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int computeSpanCount(int base) {
		int spanCount;
		RecyclerView rv = recyclerView.get();
		if(rv == null) {
			return base;
		}

		if(rv.getWidth() == 0) {
			/* The first time we're asked to compute stuff the view isn't created yet, so
			 * we have to use a view tree observer to find out when layout is done */
			rv.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(rv));
			return base;
		}

		Context context = rv.getContext();
		if (ScreenUtils.isTablet(context)) {
			/* This is a tablet. We will adjust the grid depending on how the number of entries
			 * per row is different from the base number per row we're designed for, because
			 * this will change the resulting size of the thumbnails.
			 */
			int width = rv.getWidth();
			// The base must be greater than zero, or this division throws.
			int idealSize = ScreenUtils.screenWidth(context) / base;
			int adjustedCount = base;
			int bestdiff = Integer.MAX_VALUE;
			int lastDiff = Integer.MAX_VALUE;
			// Tries base to base+8 and stops once the difference starts growing. With a 1200px
			// screen and base 3, the ideal size is 400; a 1600px view then picks 4 columns.
			for (int count = 0; count < 9; ++count) {
				int simCount = base + count;
				int size = width / simCount;
				int diff = Math.abs(size - idealSize);
				if (diff < bestdiff) {
					bestdiff = diff;
					adjustedCount = simCount;
				} else if(diff > lastDiff) {
					break;
				}
				lastDiff = diff;
			}
			spanCount = adjustedCount;
		} else {
			/* This is a phone. */
			spanCount = base;
		}

		return spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView rv) {
		super.onAttachedToWindow(rv);

		recyclerView = new WeakReference<RecyclerView>(rv);
		// The adjusted count bypasses setSpanCount, so spanCount keeps the base for each recompute.
		super.setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		// With no view, computeSpanCount returns its argument unchanged until reattached.
		recyclerView = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);

	protected int spanCount;

	protected final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView view;

		public GridLayoutListener(RecyclerView view) {
			this.view = view;
		}

		@Override
		public final void onGlobalLayout() {
			final RecyclerView view = this.view;

			// Removing itself means the listener runs once. Before Jelly Bean the removal method had
			// the older name.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
		}
	}
}
