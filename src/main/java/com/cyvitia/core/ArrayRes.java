/*
 * Constant ids for array resources, passed to Android resource lookups; the five values are
 * consecutive in one id range.
 */
package com.cyvitia.core;

/**
 * Array resource ids.
 */
public final class ArrayRes
{
    public static final int filter_images = 2131492864;
    public static final int gender_items = 2131492865;
    public static final int image_post_overlay = 2131492866;
    public static final int image_source_items = 2131492867;
    public static final int progress_vote_options = 2131492868;
}
