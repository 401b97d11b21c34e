package com.cyvitia.core.api;

import com.cyvitia.core.datatype.jsonmodel.Chat;
import com.cyvitia.core.datatype.jsonmodel.Message;

/**
 * A pair class for message and chat objects
 */
public final class ChatMessagePair {

  public final Chat chat;
  public final Message message;

  /**
   * Both fields are final and set only here, so a pair never changes after it is built.
   */
  public ChatMessagePair(Chat chatObj, Message msgObj) {
    chat = chatObj;
    message = msgObj;
  }
}
