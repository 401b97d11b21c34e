package com.cyvitia.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, named in layouts. No font is named anywhere in the app, so it draws with
 * the typeface of its style.
 */
public class CustomTextView extends TextView {

	/**
	 * Only the layout constructor is given, so code cannot build it without attributes.
	 */
	public CustomTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
