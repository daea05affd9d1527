/*
 * Lays every adapter view out in one row at fixed x offsets, then scrolls the whole view with
 * scrollTo, so child bounds stay in content coordinates. A data change, a new adapter or a new
 * divider width sets mDataChanged and requests layout. onLayout then rebuilds every child from the
 * adapter and recomputes mMaxScroll. Touches go only to the gesture detector: its scroll is
 * clamped to 0..mMaxScroll, and its tap is mapped back to an adapter position.
 */
package com.norrolor.sketch.art.editimage.utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views side by side, dragged sideways to scroll; a tap on a view clicks
 * its item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mDividerWidth;
	/**
	 * Largest scrollX allowed: the content width minus the view's width, never below zero.
	 */
	private int mMaxScroll;
	private boolean mDataChanged;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector receive the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollTo(Math.max(0, Math.min(mMaxScroll, getScrollX() + (int) dx)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Child bounds are in content coordinates, so the scroll offset is added to the
				// tap. Child index equals adapter position because onLayout adds the children in
				// order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight())
						return performItemClick(child, i, mAdapter.getItemId(i));
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
	}

	/** Gap between items, in pixels. */
	public void setDividerWidth(int width) {
		mDividerWidth = width;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null || !(mDataChanged || changed))
			return;
		mDataChanged = false;
		removeAllViewsInLayout();
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No convertView is passed, so every layout pass makes new views.
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null)
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, lp, true);
			child.measure(
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
			int childTop = (height - child.getMeasuredHeight()) / 2;
			child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mDividerWidth;
		}
		// Example: three 100 px children with a 10 px divider end at x = 330. Dropping the
		// trailing divider and a 250 px view width gives 70.
		mMaxScroll = Math.max(0, x - mDividerWidth - (right - left));
		invalidate();
	}
}
