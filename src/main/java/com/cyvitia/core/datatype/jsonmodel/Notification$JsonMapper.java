/*
 * Gson deserializer that turns a notification JSON object into a Notification. It picks the class
 * for the targets object from the type value, using the shared type-to-class map. A JSON object
 * that lacks either the type key or the targets key comes back as null, and so does one whose type
 * has no mapped class.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

public class Notification$JsonMapper implements JsonDeserializer<Notification> {
	
	/**
	 * Built once per class load and shared by every mapper instance; a type missing here makes
	 * deserialize return null.
	 */
	private static final Map<Notification$TYPE, Class<?>> typeToClassMap = new NotificationJsonMapperTypeMap();

	public Notification$JsonMapper() {
		super();
	}


	@Override
	public Notification deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonObject obj = json.getAsJsonObject();
		Notification$TYPE notifType = null;
		if (obj.has("type") && obj.has("targets")) {
			notifType = context.<Notification$TYPE>deserialize(obj.getAsJsonPrimitive("type"), Notification$TYPE.class);
		}
		if (notifType != null) {
			Class<?> cls = typeToClassMap.get(notifType);
			if (cls != null) {
				Notification nf = new Notification();
				nf.type = notifType;
				// Example: type "post" with targets {"postId":"p1"} yields a
				// Notification$TargetPost whose postId is "p1".
				nf.targets = context.deserialize(obj.getAsJsonObject("targets"), cls);
				nf.notificationId = context.<String>deserialize(obj.get("notificationId"), String.class);
				nf.image = context.<String>deserialize(obj.get("image"), String.class);
				nf.userId = context.<String>deserialize(obj.get("userId"), String.class);
				nf.text = context.<String>deserialize(obj.get("text"), String.class);
				nf.updated = context.<Date>deserialize(obj.get("updated"), Date.class);
				return nf;
			}
		}
		return null;
	}

}
