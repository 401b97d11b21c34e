/*
 * HashMap pre-filled with one target class for each of the five Notification$TYPE constants, used
 * by the mapper as its lookup table.
 */
package com.cyvitia.core.datatype.jsonmodel;

import java.util.HashMap;

final class NotificationJsonMapperTypeMap extends HashMap<Notification$TYPE, Class<?>> {
		NotificationJsonMapperTypeMap() {
			super();
			
			put(Notification$TYPE.news,  Notification$TargetNews.class);
			put(Notification$TYPE.post,  Notification$TargetPost.class);
			put(Notification$TYPE.topic,  Notification$TargetTopic.class);
			put(Notification$TYPE.event,  Notification$TargetEvent.class);
			put(Notification$TYPE.user,  Notification$TargetUser.class);
		}
}
