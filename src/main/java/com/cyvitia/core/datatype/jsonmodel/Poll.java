/*
 * Poll content entry mapped from JSON, with open and close dates, answers and the current user's
 * vote.
 */
package com.cyvitia.core.datatype.jsonmodel;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.util.Date;
import java.util.Map;

public class Poll extends ContentEntryBase {
	
	@Expose
	@Since(1.0)
	public String pollId;
	
	@Expose
	@Since(1.0)
	public String question;
	
	@Expose
	@Since(1.0)
	public String name;
	
	@Expose
	@Since(1.0)
	public Date opens;
	
	@Expose
	@Since(1.0)
	public Date closes;
	
	@Expose
	@Since(1.0)
	public String image;
	
	@Expose
	@Since(1.0)
	public Poll$Answers[] answers;

	/**
	 * Read from the JSON key sticky, not isSticky; absent means false.
	 */
	@Expose
	@SerializedName("sticky")
	@Since(1.0)
	public boolean isSticky;
	
	@Expose
	@SerializedName("liked")
	@Since(1.0)
	public boolean isLiked;
	
	@Expose
	@Since(1.0)
	public Map<String, Uri> shortUrls;
	
	/**
	 * Boxed and null by default so an absent count stays null instead of reading as zero.
	 */
	@Expose
	@Since(1.0)
	public Integer totalVotes = null;
	
	
	@Expose
	@Since(1.0)
	public Integer myAnswer = null;

}
