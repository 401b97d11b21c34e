package com.cyvitia.core.util;

import android.view.View;

import com.b.a.c;

/**
 * Sets the visibility at the edges of a slide: visible before the view slides in, GONE after it
 * slides out.
 */
final class SlideVisibilityListener extends c {
    final boolean showing;
    final View view;

    SlideVisibilityListener(boolean showing, View view) {
        this.showing = showing;
        this.view = view;
    }

    @Override
    public void a(com.b.a.a animation) {
        if (!showing)
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(com.b.a.a animation) {
        if (showing)
            view.setVisibility(View.GONE);
    }
}
