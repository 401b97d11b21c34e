/*
 * Gson model of a news item; adds id, summary, HTML body, image, publication date and title to the
 * ContentEntryBase counters, and both stream mappers build it for news entries.
 */
package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.Date;

public class News extends ContentEntryBase{

    @Since(1.0f)
    @Expose
    public String newsId;
    @Since(1.0f)
    @Expose
    public String summary;
    @Since(1.0f)
    @Expose
    public String html;
    @Since(1.0f)
    @Expose
    public String image;
    @Since(1.0f)
    @Expose
    public Date pubDate;
    @Since(1.0f)
    @Expose
    public String title;
}
