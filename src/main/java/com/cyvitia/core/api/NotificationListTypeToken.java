package com.cyvitia.core.api;

import com.google.gson.reflect.TypeToken;
import com.cyvitia.core.datatype.jsonmodel.Notification;

import java.util.List;

/**
 * notification type token
 */
public final class NotificationListTypeToken extends TypeToken<List<Notification>> {
}
