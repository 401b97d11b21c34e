package com.cyvitia.core.util;

import android.view.View;

import com.b.a.c;

/**
 * Sets the view GONE once its animation ends, so it no longer takes up layout space.
 */
final class HideOnEndListener extends c {
    final View view;

    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void b(com.b.a.a animation) {
        view.setVisibility(View.GONE);
    }
}
