package com.cyvitia.core.social;

/**
 * Receives connection outcomes; code 0 means the profile was loaded.
 */
public interface ResolutionListener {

    /**
     * Call back triggered on resolution error
     *
     * @param manager   GooglePlusManager
     * @param errorCode Error Code
     */
    void onResolveError(GooglePlusManager manager, int errorCode);
}
