package com.cyvitia.core.util;

import android.view.View;
import android.widget.ImageView;

import com.b.a.c;
import com.b.c.a_2;
import com.cyvitia.core.ViewIds;

/**
 * Listener for showSpinnerOver: both views stay visible during the fade, and at the end only the
 * spinner remains.
 */
final class SpinnerShowListener extends c {
	final ImageView imageView;
	final View hiddenView;
	final com.b.a.b endListener;

	SpinnerShowListener(final ImageView imageView, final View hiddenView, final com.b.a.b endListener) {
        this.imageView = imageView;
        this.hiddenView = hiddenView;
	    this.endListener = null;
    }

    @Override
    public final void a(final com.b.a.a animation) {
        // Starts the spinner fully transparent so it fades in rather than popping in.
        a_2.a(imageView, 0f);
        imageView.setVisibility(View.VISIBLE);
        hiddenView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.a(animation);
    }
    @Override
    public final void b(final com.b.a.a animation) {
        // Clears the show animator from the tag, so the view no longer counts as having an
        // animation in progress.
        hiddenView.setTag(ViewIds.tag_id_view_animation, null);
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift under
        // the spinner.
        hiddenView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.b(animation);
    }
}
