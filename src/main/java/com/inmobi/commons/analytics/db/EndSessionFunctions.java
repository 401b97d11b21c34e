/*
 * Builds the end-of-session analytics event. If a session id is stored for the context, it records
 * an "es" event with that session's id and time and the current time, clears the session, attaches
 * encoded extra parameters and saves the event.
 */
package com.inmobi.commons.analytics.db;

import android.content.Context;

import com.inmobi.commons.analytics.util.AnalyticsSession;
import com.inmobi.commons.analytics.util.ParamEncoder;

import java.util.Map;

public final class EndSessionFunctions extends AnalyticsFunctions {

    private Context context;
    private Map<String, String> extraParams;


    @Override
    public AnalyticsEvent createEvent() {
        return buildEndSessionEvent();
    }

    private AnalyticsEvent buildEndSessionEvent()
    {
        AnalyticsEvent eventObj = null;
        // With no stored session, no event is built or saved, and createEvent returns null.
        if (AnalyticsSession.getSessionId(context) != null)
        {
            eventObj = new AnalyticsEvent("es");
            eventObj.sessionId = AnalyticsSession.getSessionId(context);
            eventObj.sessionTime = AnalyticsSession.getSessionTime(context);
            eventObj.eventTime = (System.currentTimeMillis()) / 1000;
            // The session is cleared only after its id and time are copied, so the event keeps the
            // ended session's values.
            AnalyticsSession.clearSession(context);
            if (extraParams != null) {
                Map<String, String> eParams = extraParams;
                eventObj.params = ParamEncoder.encode(eParams);
            }

            saveEvent(eventObj);
        }
        return eventObj;
    }

    public EndSessionFunctions(Context context, Map<String, String> extraParams)
    {
        this.context = context;
        this.extraParams=extraParams;
    }

}
