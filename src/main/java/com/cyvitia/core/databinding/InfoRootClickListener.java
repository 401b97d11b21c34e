package com.cyvitia.core.databinding;

import android.view.View;

import com.cyvitia.core.viewhandler.InfoActions;

/**
 * Root layout click forwarder to trackClick; detached on a null handler.
 */
public final class InfoRootClickListener implements View.OnClickListener{
    private InfoActions handler;
    public InfoRootClickListener setHandler(InfoActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        this.handler.trackClick();
    }
}
