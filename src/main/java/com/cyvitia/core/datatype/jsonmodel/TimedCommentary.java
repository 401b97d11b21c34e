package com.cyvitia.core.datatype.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Commentary entry of type "timed": a commentary tied to a minute of the match.
 */
public class TimedCommentary extends CommentaryBase {

    /**
     * Match minute of the entry; an absent minute reads as 0.
     */
    @Since(1.0f)
    @Expose
    public int postMinute;
}
