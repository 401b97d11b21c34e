package com.cyvitia.core.util;

import android.view.View;
import android.widget.ImageView;

import com.b.a.c;
import com.b.c.a_2;
import com.cyvitia.core.ViewIds;

/**
 * Listener for hideSpinnerOver: the original view fades back in while the spinner fades out.
 */
final class SpinnerHideListener extends c {
    final View hiddenView;
    final ImageView imageView;
    final com.b.a.b endListener;

    SpinnerHideListener(final View hiddenView, final ImageView imageView, final com.b.a.b endListener) {
        this.hiddenView = hiddenView;
        this.imageView = imageView;
        this.endListener = null;
    }

    @Override
    public final void a(final com.b.a.a animation) {
        // Starts the view transparent so it fades in over the spinner.
        a_2.a(hiddenView, 0f);
        hiddenView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.a(animation);
    }
    @Override
    public final void b(final com.b.a.a animation) {
        // Clears the tag on the view so later show or hide calls see it as idle.
        hiddenView.setTag(ViewIds.tag_id_view_animation, null);
        imageView.setVisibility(View.INVISIBLE);
        hiddenView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.b(animation);
    }
}
