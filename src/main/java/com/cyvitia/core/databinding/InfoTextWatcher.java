/*
 * Relays each text change of the bound edit field to the handler's onNoteChanged with the full new
 * text, dropping the start, before and count positions.
 */
package com.cyvitia.core.databinding;

import com.cyvitia.core.viewhandler.InfoActions;

/**
 * Forwards info text changes to onNoteChanged; null handler detaches it.
 */
public final class InfoTextWatcher implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
    private InfoActions handler;
    public InfoTextWatcher setHandler(InfoActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void onTextChanged(CharSequence arg0, int start, int before, int count) {
        this.handler.onNoteChanged(arg0);
    }
}
