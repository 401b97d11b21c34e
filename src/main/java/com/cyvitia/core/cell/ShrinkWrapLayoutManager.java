/*
 * Horizontal linear layout manager that measures the list from its items rather than taking the
 * parent's size. onMeasure gets the view for each position from the recycler, measures it, records
 * its size with margins, returns the view to the recycler, and adds the size along the
 * orientation. The size across the orientation comes from the first item. An exact spec in either
 * direction replaces the computed size there.
 */
package com.cyvitia.core.cell;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public final class ShrinkWrapLayoutManager extends LinearLayoutManager {

    public ShrinkWrapLayoutManager(android.content.Context context) {
        // Starts horizontal and not reversed; onMeasure checks getOrientation on each item, so a
        // later setOrientation still takes effect.
        super(context, HORIZONTAL, false);
    }

    /**
     * Reused for every child: slot 0 holds the width plus the left and right margins, and slot 1
     * holds the height plus the top and bottom margins of the last measured child.
     */
    private int[] childSize = new int[2];

    // Sizes the list to its children: summed along the orientation, first child across it,
    // unless the spec is exact.
    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        int width = 0;

        // Reads the item count of the layout state on every pass (the adapter's count may be ahead
        // of it while measuring), and stops at once when there is no adapter.
        for (int i = 0; ; i ++) {

            final int itemCount = state.getItemCount();
            if (i >= itemCount) {
                break;
            }

            View view;
            int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int[] dimensions = childSize;
            view = recycler.getViewForPosition(i);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)view.getLayoutParams();
                view.measure(
                        ViewGroup.getChildMeasureSpec(
                                measureSpecWidth,
                                getPaddingLeft() + getPaddingRight(), p.width),
                        ViewGroup.getChildMeasureSpec(measureSpecHeight,
                                getPaddingTop() + getPaddingBottom(),
                                p.height));
                dimensions[0] = ((view.getMeasuredWidth() + p.leftMargin) + p.rightMargin);
                dimensions[1] = ((view.getMeasuredHeight() + p.bottomMargin) + p.topMargin);
                // Handing the view back right after measuring lets the real layout pass reuse it
                // instead of inflating another.
                recycler.recycleView(view);
            }

            // For example, horizontal with three children measuring 100, 120 and 80 wide with 10
            // margins on each side, and a first child 48 tall: the width is 120+140+100 = 360 and
            // the height is 48.
            if(getOrientation() == HORIZONTAL){
                width = width + childSize[0];
                if(i == 0) {
                    height = childSize[1];
                }
            } else{
                height = height + childSize[1];
                if(i == 0) {
                    width = childSize[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED keep the computed size. With an EXACTLY width of 300, the 360
        // from the example becomes 300.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            default:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                break;
        }

        setMeasuredDimension(width, height);
    }
}
