package com.cyvitia.core.databinding;

/**
 * Forwards clicks to showStartPicker of the current handler; used by both decrement and arrival date.
 */
public final class BookingActionClickListener implements android.view.View.OnClickListener{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingActionClickListener setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        // Null handler yields null so the caller detaches the listener rather than keeping one
        // that would throw.
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.handler.showStartPicker();
    }
}
