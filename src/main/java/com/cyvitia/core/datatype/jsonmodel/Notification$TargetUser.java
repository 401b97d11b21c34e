/*
 * Target for user notifications, holding the userId read from targets.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

public class Notification$TargetUser {
	@Expose
	@Since(1.0)
	public String userId;
}
