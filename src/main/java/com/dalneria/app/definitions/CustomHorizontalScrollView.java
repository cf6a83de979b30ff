/*
 * Snaps a horizontal pager to whole pages after each swipe, then publishes the page reached to
 * GlobalVar and shows or hides the two arrow views to match.
 */
package com.dalneria.app.definitions;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dalneria.app.general.GlobalVar;

/**
 * Shows pages of pageWidth side by side. When a swipe ends it snaps to the nearest page, keeps
 * that page in GlobalVar's service index and hides the arrow at either end.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private int maxItem;
	private int pageWidth;
	private View leftArrow, rightArrow;

	public CustomHorizontalScrollView(Context context, int maxItem, int pageWidth, View leftArrow, View rightArrow) {
		super(context);
		this.maxItem = maxItem;
		this.pageWidth = pageWidth;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	public void setMaxItem(int maxItem) {
		this.maxItem = maxItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Rounds to the nearest page and clamps it to 0..maxItem-1. With pageWidth 300 and
			// scrollX 460, (460 + 150) / 300 = 2, and a maxItem of 0 still gives page 0.
			int page = Math.max(0, Math.min(maxItem - 1, (getScrollX() + pageWidth / 2) / pageWidth));
			smoothScrollTo(page * pageWidth, 0);
			GlobalVar.setSerIndex(page);
			leftArrow.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
			// With a single page, both arrows end up hidden.
			rightArrow.setVisibility(page == maxItem - 1 ? View.INVISIBLE : View.VISIBLE);
		}
		return handled;
	}
}
