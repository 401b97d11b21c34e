package com.cyvitia.core.databinding;

/**
 * Passes the clicked view on to onSubmit; a null handler makes setHandler return null.
 */
public final class BookingRootClickListener implements android.view.View.OnClickListener{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingRootClickListener setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.handler.onSubmit(arg0);
    }
}
