package com.cyvitia.core.databinding;

import android.view.View;

import com.cyvitia.core.viewhandler.DateActions;

/**
 * Click forwarder to showPicker; null handler makes setHandler return null, detaching it.
 */
public final class DateActionClickListener implements View.OnClickListener{
    private DateActions handler;
    public DateActionClickListener setHandler(DateActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
        this.handler.showPicker();
    }
}
