package com.cyvitia.core.databinding;

/**
 * Click forwarder to addNight; returns null from setHandler when no handler is given.
 */
public final class BookingFourthActionClickListener implements android.view.View.OnClickListener{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingFourthActionClickListener setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.handler.addNight();
    }
}
