package com.cyvitia.core.application;

import android.content.Context;

/**
 * Holds the result of a work done in the background
 */
public final class InitialisationResult {
    /**
     * State the initialisation ended in, paired with the context it ran with.
     */
    public final Environment$INITIALISATION_STATE state;
    public final Context context;

    public InitialisationResult(Environment$INITIALISATION_STATE state, Context context) {
        this.state = state;
        this.context = context;
    }
}
