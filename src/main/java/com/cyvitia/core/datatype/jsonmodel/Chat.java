/*
 * Describes a chat and its participants as Gson reads them, with the nested ChatUser type filling
 * the users array.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;

public class Chat {
    @Expose
    public String chatId;
    @Expose
    public Date lastPosted;
    @Expose
    public String lastSummary;
    @Expose
    public String lastUserId;
    @Expose
    public ChatUser[] users;

    public static class ChatUser {
        @Since(1.0f)
        @Expose
        public String userId;
        @Since(1.0f)
        @Expose
        public String userName;
        @Since(1.0f)
        @Expose
        public String userPhoto;
    }
}
