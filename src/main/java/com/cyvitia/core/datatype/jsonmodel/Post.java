/*
 * Post content entry mapped from JSON: author details, text or photo, optional event link and
 * short URLs.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;
import java.util.Map;

public class Post extends ContentEntryBase {

	
	/**
	 * Takes one of the Post$TYPE names, photo or text; any other string matches no constant.
	 */
	@Expose
	@Since(1.0)
	public Post$TYPE type;
	
	@Expose
	@Since(1.0)
	public Date created;

	@Expose
	@Since(1.0)
	public String postId;
	
	@Expose
	@Since(1.0)
	public String userId;
	
	@Expose
	@Since(1.0)
	public String userName;
	
	@Expose
	@Since(1.0)
	public String userPhoto;

	@Expose
	@Since(1.0)
	public String eventId;
	
	@Expose
	@Since(1.0)
	public String text;
	
	@Expose
	@Since(1.0)
	public String photo;
	
	/**
	 * Read from the JSON key liked; a missing key leaves it false.
	 */
	@Expose
	@SerializedName("liked")
	@Since(1.0)
	public boolean isLiked;
	
	@Expose
	@Since(1.0)
	public Map<String, Uri> shortUrls;

}
