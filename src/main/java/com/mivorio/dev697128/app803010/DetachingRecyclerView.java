package com.mivorio.dev697128.app803010;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Because the adapter is dropped on detach, a reattached view shows nothing until an adapter is
 * set again.
 */
public class DetachingRecyclerView extends RecyclerView
{
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		/* Drop the adapter when detached so its item views can't keep this view
		 * and its context alive. */
		this.swapAdapter(null, true);
	}
}
