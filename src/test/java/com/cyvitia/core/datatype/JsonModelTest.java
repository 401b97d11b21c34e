/*
 * Parses notification JSON with the Gson the environment holds, checking that the class of the
 * targets object follows the type field, that the updated timestamp is read as UTC, and that a
 * missing targets object or an unrecognised type gives null instead of a notification.
 */
package com.cyvitia.core.datatype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvitia.core.application.Application;
import com.cyvitia.core.datatype.jsonmodel.Notification;
import com.cyvitia.core.datatype.jsonmodel.Notification$TargetNews;
import com.cyvitia.core.datatype.jsonmodel.Notification$TargetUser;
import com.google.gson.Gson;
import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Replies read with the app's own Gson.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonModelTest {

    /**
     * Clears Parse's static state, which the Application sets up, before the next test.
     */
    @After
    public void resetParse() {
        ParseReset.reset();
    }

    @Test
    public void notificationTargetsFollowTheirType() {
        Gson gson = Application.getEnvironment().gson;
        Notification user = gson.fromJson("{\"type\":\"user\",\"notificationId\":\"n1\",\"updated\":\"2015-03-01T12:00:00.000Z\","
                + "\"targets\":{\"userId\":\"u1\"}}", Notification.class);
        assertEquals("u1", ((Notification$TargetUser) user.targets).userId);
        // 1425211200000 is the epoch milliseconds of the updated string read at UTC, so the Z
        // suffix is honoured.
        assertEquals(1425211200000L, user.updated.getTime());
        Notification news = gson.fromJson("{\"type\":\"news\",\"targets\":{\"newsId\":\"x\"}}", Notification.class);
        assertTrue(news.targets instanceof Notification$TargetNews);
        // without targets, or with an unknown type, there is no notification
        assertNull(gson.fromJson("{\"type\":\"user\"}", Notification.class));
        assertNull(gson.fromJson("{\"type\":\"poll\",\"targets\":{}}", Notification.class));
    }
}
