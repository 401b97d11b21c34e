package com.cyvitia.core.social;

/**
 * Callback used by the hosting Activity to respond to when the error dialog fragment is
 * dismissed.
 */
public interface DismissListener {

    /**
     * Called after the error dialog is dismissed.
     */
    void onDismissed();
}
