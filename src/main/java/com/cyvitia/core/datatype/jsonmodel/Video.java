package com.cyvitia.core.datatype.jsonmodel;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * External video; url is opened as is, image is a media path. An unknown type reads as null.
 */
public class Video {
    @Since(1.0f)
    @Expose
    public String videoId;
    @Since(1.0f)
    @Expose
    public String title;
    @Since(1.0f)
    @Expose
    public String summary;
    @Since(1.0f)
    @Expose
    public String image;
    @Since(1.0f)
    @Expose
    public Uri url;
    /**
     * A type name other than youtube deserializes to null, so check before styling.
     */
    @Since(1.0f)
    @Expose
    public TYPE type;

    /**
     * Where the video is hosted; the app's resources carry YouTube styling only.
     */
    public enum TYPE {
        /**
         * Constant names must match the server strings exactly; renaming one breaks parsing.
         */
        youtube
    }
}
