package com.cyvitia.core.databinding;

/**
 * Forwards each text change of the info input to onAdditionalInfoChanged; null handler detaches
 * it.
 */
public final class BookingInfoTextWatcher implements android.databinding.a.e{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingInfoTextWatcher setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void a(java.lang.CharSequence arg0) {
        this.handler.onAdditionalInfoChanged(arg0);
    }
}
