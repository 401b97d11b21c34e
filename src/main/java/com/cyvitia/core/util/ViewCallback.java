/*
 * Callback interface that applies an operation to a given view.
 */
package com.cyvitia.core.util;

import android.view.View;

public interface ViewCallback {
	public void apply(View view);
}
