/*
 * Notification kinds read from the type key; each needs a target class in the type map.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public enum Notification$TYPE {
	@Expose
	@Since(1.0)
	user,
	@Expose
	@Since(1.0)
	post,
	@Expose
	@Since(1.0)
	topic,
	@Expose
	@Since(1.0)
	event,
	@Expose
	@Since(1.0)
	news
}
