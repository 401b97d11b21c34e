package com.cyvitia.core.databinding;

import com.cyvitia.core.viewhandler.DateActions;

/**
 * Forwards date input text changes to onDateTextChanged; a null handler detaches it.
 */
public final class DateTextWatcher implements android.databinding.a.e{
    private DateActions handler;
    public DateTextWatcher setHandler(DateActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void a(CharSequence arg0) {
        this.handler.onDateTextChanged(arg0);
    }
}
