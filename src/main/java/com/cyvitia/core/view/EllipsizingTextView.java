package com.cyvitia.core.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that knows after each layout whether its text is cut short by its line limit, so
 * that a collapsed description can offer to expand.
 */
public class EllipsizingTextView extends TextView {

	/**
	 * True when the last layout did not show all of the text.
	 */
	public boolean expandable;

	public EllipsizingTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final Layout layout = getLayout();
		// getLayout() is null before the first text layout; expandable then keeps its last value.
		if (layout != null) {
			final int lines = layout.getLineCount();
			// Either more lines than allowed (5 lines, maxLines 3), or the last shown line
			// ellipsized; lines > 0 keeps the index from being -1.
			expandable = (lines > getMaxLines())
					|| ((lines > 0) && (layout.getEllipsisCount(Math.min(lines, getMaxLines()) - 1) > 0));
		}
	}
}
