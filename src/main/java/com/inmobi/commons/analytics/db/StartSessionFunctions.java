/*
 * Builds the start-of-session analytics event, but only when no session id is stored yet. It
 * stores the app id in a static field and in shared preferences, then sets up the session. It then
 * records and saves an "ss" event with encoded extra parameters and the new session's id and time.
 */
package com.inmobi.commons.analytics.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.inmobi.commons.analytics.util.AnalyticsSession;
import com.inmobi.commons.analytics.util.ParamEncoder;
import com.inmobi.commons.internal.Log;

import java.util.Map;

public final class StartSessionFunctions extends AnalyticsFunctions {

    private Context context;
    private Map<String, String> extraParams;
    private String appId;

    public StartSessionFunctions(Context context, String appId, Map<String, String> extraParams)
    {
        this.context = context;
        this.appId = appId;
        this.extraParams = extraParams;
    }

    @Override
    public AnalyticsEvent createEvent() {
        return buildStartSessionEvent();
    }


    private AnalyticsEvent buildStartSessionEvent()
    {
        AnalyticsEvent eventObj = null;
        if (AnalyticsSession.getSessionId(context) == null)
        {
            // A failure to persist the app id is only logged, so the session still starts.
            try {
                AnalyticsSession.appId = appId;
                SharedPreferences.Editor editor = context.getSharedPreferences("inmobiAppAnalyticsAppId", 0).edit();
                editor.putString("APP_ID", appId);
                editor.commit();
            } catch (Exception e) {
                Log.debug("[InMobi]-4.5.5", "Exception storing app id", e);
            }
            // Both calls run before the id and time are read, so the event carries the session
            // they set up.
            AnalyticsSession.initSession(context);
            AnalyticsSession.refreshSession(context);
            eventObj = new AnalyticsEvent("ss");
            if (extraParams != null) {
                Map<String, String> eParams = extraParams;
                eventObj.params = ParamEncoder.encode(eParams);
			}
            eventObj.sessionId = AnalyticsSession.getSessionId(context);
            eventObj.sessionTime = AnalyticsSession.getSessionTime(context);

			// Event time here is the session time, not the clock reading in seconds that the
			// end-session event uses.
			eventObj.eventTime = (AnalyticsSession.getSessionTime(context));

            saveEvent(eventObj);
        }

        // This is null when a session already exists, and nothing is saved in that case.
        return eventObj;
    }
}
