/*
 * Notification record; the JSON mapper sets each field below.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;

public class Notification {

	@Expose
	@Since(1.0)
	public String notificationId;
	
	@Expose
	@Since(1.0)
	public Notification$TYPE type;
	
	@Expose
	@Since(1.0)
	public String userId;

	@Expose
	@Since(1.0)
	public String text;
	
	/**
	 * Declared as Object because its class depends on type; after mapping it is one of the
	 * Notification$Target classes.
	 */
	@Expose
	@Since(1.0)
	public Object targets;
	
	@Expose
	@Since(1.0)
	public Date updated;
	
	@Expose
	@Since(1.0)
	public String image;

}
