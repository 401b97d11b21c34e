package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Info page: summary is the list text, html the page itself, weight the sort order.
 */
public class InfoPage {
    @Since(1.0f)
    @Expose
    public String infoPageId;
    @Since(1.0f)
    @Expose
    public String title;
    @Since(1.0f)
    @Expose
    public String summary;
    @Since(1.0f)
    @Expose
    public String image;
    /**
     * html holds the whole page markup, while summary is the shorter list text.
     */
    @Since(1.0f)
    @Expose
    public String html;
    /**
     * A missing weight reads as 0, the int default.
     */
    @Since(1.0f)
    @Expose
    public int weight;
}
