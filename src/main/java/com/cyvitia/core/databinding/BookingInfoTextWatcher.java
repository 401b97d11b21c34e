package com.cyvitia.core.databinding;

/**
 * Forwards each text change of the info input to onNoteChanged; null handler detaches
 * it.
 */
public final class BookingInfoTextWatcher implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
    private com.cyvitia.core.viewhandler.BookingActions handler;
    public BookingInfoTextWatcher setHandler(com.cyvitia.core.viewhandler.BookingActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onTextChanged(java.lang.CharSequence arg0, int start, int before, int count) {
        this.handler.onNoteChanged(arg0);
    }
}
