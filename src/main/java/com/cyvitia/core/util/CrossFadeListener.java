package com.cyvitia.core.util;

import android.view.View;

import com.b.a.c;
import com.b.c.a_2;

/**
 * Listener that fades one view in beside a sibling and hides the sibling when the animation ends.
 */
public final class CrossFadeListener extends c {
	final View fadingView;
	final View siblingView;
	final com.b.a.b endListener;

	public CrossFadeListener(final View fadingView, final View siblingView, final com.b.a.b endListener) {
        this.fadingView = fadingView;
        this.siblingView = siblingView;
	    this.endListener = null;
    }
	
	@Override
	public final void a(final com.b.a.a animation) {
        // Alpha is set to 0 before the view becomes visible so it does not flash fully opaque.
        a_2.a(fadingView, 0f);
        fadingView.setVisibility(View.VISIBLE);
        siblingView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.a(animation);
	}
	@Override public final void b(final com.b.a.a animation) {
        // Both views stay visible while the animation runs; only the sibling is removed at the
        // end.
        siblingView.setVisibility(View.GONE);
        if (endListener != null)
            endListener.b(animation);
	}
}
