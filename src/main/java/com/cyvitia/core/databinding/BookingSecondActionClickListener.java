package com.cyvitia.core.databinding;

/**
 * Click forwarder to removeNight; setHandler returns null for a null handler, detaching it.
 */
public final class BookingSecondActionClickListener implements android.view.View.OnClickListener{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingSecondActionClickListener setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.handler.removeNight();
    }
}
