/*
 * Target for post notifications, filled from the targets object's postId and eventId keys.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class Notification$TargetPost {
	
	@Expose
	@Since(1.0)
	public String postId;
	
	@Expose
	@Since(1.0)
	public String eventId;
}
