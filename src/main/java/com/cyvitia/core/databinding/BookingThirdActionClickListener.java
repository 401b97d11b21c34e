package com.cyvitia.core.databinding;

/**
 * Forwards clicks to showEndPicker; shared by the increment button and the departure date text.
 */
public final class BookingThirdActionClickListener implements android.view.View.OnClickListener{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingThirdActionClickListener setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.handler.showEndPicker();
    }
}
