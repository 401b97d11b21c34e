package com.cyvitia.core.databinding;

import android.view.View;

import com.cyvitia.core.viewhandler.InfoActions;

/**
 * Passes the clicked submit view to onSubmit; null handler yields null.
 */
public final class InfoActionClickListener implements View.OnClickListener{
    private InfoActions handler;
    public InfoActionClickListener setHandler(InfoActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        this.handler.onSubmit(arg0);
    }
}
