/*
 * Keeps local event rows in step with latest-stream entries. It loads an event or builds a
 * placeholder, fetches full details from the server for any referenced event that is absent or
 * still a placeholder, and writes converted events together with a stream row that points at them.
 * saveEventAndStream saves the event before building the stream row, because the row stores the
 * event's database id; buildStream only copies fields and does not save anything itself.
 */
package com.cyvitia.core.activity.main.latest;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvitia.core.activity.main.events.EventUtils;
import com.cyvitia.core.api.EventApi;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.dbmodel.DBLatestStream;
import com.cyvitia.core.datatype.dbmodel.DB_STREAM_ENTRY_TYPE;
import com.cyvitia.core.datatype.jsonmodel.Commentary;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.datatype.jsonmodel.LatestStream;
import com.cyvitia.core.datatype.jsonmodel.LatestStreamContentEntry;
import com.cyvitia.core.datatype.jsonmodel.Post;
import com.cyvitia.core.datatype.jsonmodel.TimedCommentary;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public final class LatestStreamHelper {

    /**
     * Returns the stored event, or an unsaved placeholder of type empty that carries only the id;
     * saveMissingEvents treats such empty rows as still needing a server fetch.
     */
    public static DBEvent findOrCreateEvent(String cyvitiaEventId) {
        DBEvent event = DBEvent.loadByCyvitiaId(cyvitiaEventId);
        if (event == null) {
            // Create an empty placeholder event
            event = new DBEvent();
            event.cyvitiaEventId = cyvitiaEventId;
            event.eventType = Event.TYPE.empty;
        }
        return event;
    }

    public static void saveMissingEvents(Environment environment, String accessToken, List<LatestStreamContentEntry> entries) {
        if (null == environment || TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("Environment or token values are invalid");
        }
        if (null != entries) {
            Uri media = environment.serverSettings.getUrls().getMedia();
            String cyvitiaEventId;
            DBEvent event;
            for (LatestStreamContentEntry entry : entries) {
                // Null entries are skipped. Only post, commentary and timed entries yield an event
                // id, and each cast relies on contentEntry matching stream_type; any other type
                // leaves the id null and the entry is ignored.
                if (entry == null) continue;
                cyvitiaEventId = null;
                switch (entry.stream_type) {
                    case post:
                        cyvitiaEventId = ((Post) entry.contentEntry).eventId;
                        break;
                    case commentary:
                        cyvitiaEventId = ((Commentary) entry.contentEntry).eventId;
                        break;
                    case timed:
                        cyvitiaEventId = ((TimedCommentary) entry.contentEntry).eventId;
                        break;
                }
                if (!TextUtils.isEmpty(cyvitiaEventId)) {
                    event = DBEvent.loadByCyvitiaId(cyvitiaEventId);
                    // A stored placeholder (type empty) is refetched just like a missing event, so
                    // it is replaced by the full details.
                    if (null == event || event.eventType == Event.TYPE.empty) {
                        try {
                            Event eventDetails = EventApi.getEvent(environment, accessToken, cyvitiaEventId);
                            // Convert events
                            event = EventUtils.convertEvent(eventDetails, media);
                            event.Save();
                        } catch (HttpClientErrorException e) {
                            HttpStatus statusCode = e.getStatusCode();
                            // A 404 is swallowed, so an event unknown to the server leaves that
                            // entry without an event and the loop moves on. Any other client error
                            // is rethrown and stops the remaining entries, while events saved
                            // earlier stay saved.
                            if (!HttpStatus.NOT_FOUND.equals(statusCode)) {
                                throw e;
                            }
                        }
                    }
                }
            }
        }
    }

    static DBLatestStream buildStream(LatestStream stream, DB_STREAM_ENTRY_TYPE entryType, Long tableId, int weight) {
        DBLatestStream streamModel = new DBLatestStream();

        streamModel.custId = stream.custId;
        streamModel.isLive = stream.isLive;
        streamModel.updated = stream.updated;
        streamModel.entryType = entryType;
        streamModel.tableId = tableId;
        streamModel.weight = weight;
        return streamModel;
    }

    public static DBEvent saveEventAndStream(Event eventDetails, LatestStream stream, Uri media, int weight) {
        DBEvent event = EventUtils.convertEvent(eventDetails, media);
        event.Save();
        // event.getId() is only valid here because event.Save() ran on the line before.
        buildStream(stream, DB_STREAM_ENTRY_TYPE.Event, event.getId(), weight)
                .Save();
        return event;
    }
}
