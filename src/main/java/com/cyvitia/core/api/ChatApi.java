package com.cyvitia.core.api;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.datatype.dbmodel.DBChat;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBMessageStream;
import com.cyvitia.core.datatype.jsonmodel.Message;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestTemplate;

/**
 * Chat API helper functions
 */
public final class ChatApi {

  /**
   * Retrieves list of messages from the server
   * @param environment The environment on which the operation is run
   * @param token The access token
   * @param cyvitiaChatId The chat identifier
   * @param startDate The start date from which to retrieve
   * @param pageToLoad The page to retrieve (a negative value omits the page)
   * @return List of messages
   */
  public static List<Message> getMessages(Environment environment, String token, String cyvitiaChatId, Date startDate, int pageToLoad) {
    if (environment == null || TextUtils.isEmpty(token) || TextUtils.isEmpty(cyvitiaChatId) || startDate == null) {
      throw new IllegalArgumentException("Environment chat id, date or token values are invalid");
    }

    RestTemplate restTemplate = environment.restTemplate;
    String lastDateTimeStr = environment.formatDate(startDate);

    // Call the server API
    JsonObject json = pageToLoad < 0 ? restTemplate.getForObject(environment.getApiUri("messages?token={token}&chatid={chatid}&datetime={from}").toString(),
        JsonObject.class, token, cyvitiaChatId, lastDateTimeStr) : restTemplate.getForObject(environment.getApiUri("messages?token={token}&chatid={chatid}&datetime={from}&page={page}")
        .toString(), JsonObject.class, token, cyvitiaChatId, lastDateTimeStr, pageToLoad);

    // Verify that we have received a messages list in the server reply
    if (!json.has("messages")) {
      throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
    }

    // Convert the messages array of the reply to a list of Message objects
    Gson gson = environment.gson;
    Type jsonElemType = new MessageListTypeToken().getType();

    return gson.fromJson(json.getAsJsonArray("messages"), jsonElemType);
  }

  /**
   * Retrieves list of messages from the server
   * @param environment The environment on which the operation is run
   * @param token The access token
   * @param chatObject The chat for which to retrieve messages
   * @param limit The message limit per page
   * @param forwardAPI Whether to load from the latest stored message date without a page
   * @return List of messages
   */
  public static List<Message> getChatMessages(Environment environment, String token, DBChat chatObject, int limit, boolean forwardAPI) {
    // Only standard messages of this chat count; the result is the newest posted time in
    // milliseconds, or null when the chat has none.
    Long lastMsgId = AppHelper.executeLongQuery(new Select("max(Message.posted)").from(DBMessage.class).innerJoin(DBMessageStream.class).on("MessageStream.message=Message._id").
        where("Message.chat=?", chatObject.getId()).
        and("MessageStream.messageType=?", DBMessageStream.TYPE.standard.name()));

    Date date = new Date();
    int pageToLoad = 0;

    // In forward mode with stored messages, the page is omitted and loading starts at the newest
    // stored time; with none, page 0 is loaded from now.
    if ( forwardAPI ) {
      if ( lastMsgId != null ) {
        pageToLoad = -1;
        date = new Date(lastMsgId);
      }
    } else {
      if ( lastMsgId != null ) {
        int numMsgs = new Select().from(DBMessageStream.class).innerJoin(DBMessage.class).on("Message._id=MessageStream.message").
            where("Message.chat=?", chatObject.getId()).and("MessageStream.messageType=?", DBMessageStream.TYPE.standard.name()).count();

        // Backward paging skips pages already held locally: with 45 stored messages and a limit of
        // 20, page 2 is requested. A limit of zero throws ArithmeticException here.
        pageToLoad = numMsgs / limit;
        date = new Date(lastMsgId);
      }
    }

    return getMessages(environment, token, chatObject.cyvitiaChatId, date, pageToLoad);
  }

}
