package com.cyvitia.core.databinding;

import android.view.View;

import com.cyvitia.core.viewhandler.DateActions;

/**
 * Root layout click forwarder to trackClick; detached when the handler is null.
 */
public final class DateSecondClickListener implements View.OnClickListener{
    private DateActions handler;
    public DateSecondClickListener setHandler(DateActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        this.handler.trackClick();
    }
}
