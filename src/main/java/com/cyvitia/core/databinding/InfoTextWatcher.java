package com.cyvitia.core.databinding;

import com.cyvitia.core.viewhandler.InfoActions;

/**
 * Forwards info text changes to onInfoTextChanged; null handler detaches it.
 */
public final class InfoTextWatcher implements android.databinding.a.e{
    private InfoActions handler;
    public InfoTextWatcher setHandler(InfoActions value) {
        this.handler = value;
        return value == null ? null : this;
    }
    @Override
    public void a(CharSequence arg0) {
        this.handler.onInfoTextChanged(arg0);
    }
}
