package com.cyvitia.core.databinding;

/**
 * Click forwarder for the root layout to trackClick; null handler detaches it.
 */
public final class BookingContainerClickListener implements android.view.View.OnClickListener{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingContainerClickListener setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.handler.trackClick();
    }
}
