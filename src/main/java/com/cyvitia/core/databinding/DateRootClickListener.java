package com.cyvitia.core.databinding;

import android.view.View;

import com.cyvitia.core.viewhandler.DateActions;

/**
 * Passes the clicked view to onSubmit; null handler yields null from setHandler.
 */
public final class DateRootClickListener implements View.OnClickListener{
    private DateActions handler;
    public DateRootClickListener setHandler(DateActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        this.handler.onSubmit(arg0);
    }
}
