/*
 * Holds one message's id, body, author id, name and photo, and the posted Date, which Gson parses
 * using the date format or adapter set on its instance.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;

/*****************************************************************************************
 * 
 *Chat message
 ****************************************************************************************/
public class Message {
    @Since(1.0f)
    @Expose
    public String messageId;
    @Since(1.0f)
    @Expose
    public String body;
    @Since(1.0f)
    @Expose
    public String userId;
    @Since(1.0f)
    @Expose
    public String userPhoto;
    @Since(1.0f)
    @Expose
    public String userName;
    @Since(1.0f)
    @Expose
    public Date posted;

}
