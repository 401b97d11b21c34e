package com.cyvitia.core.databinding;

import com.cyvitia.core.viewhandler.DateActions;

/**
 * Forwards date input text changes to onNoteChanged; a null handler detaches it.
 */
public final class DateTextWatcher implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
    private DateActions handler;
    public DateTextWatcher setHandler(DateActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onTextChanged(CharSequence arg0, int start, int before, int count) {
        this.handler.onNoteChanged(arg0);
    }
}
