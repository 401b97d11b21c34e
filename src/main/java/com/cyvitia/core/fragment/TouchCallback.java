/*
 * Receives touch events from a host fragment's list; the forwarder ignores the return value.
 */
package com.cyvitia.core.fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public interface TouchCallback
{
	boolean onTouch(final Fragment fragment, final View v, final MotionEvent event);
}
