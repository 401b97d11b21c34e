package com.cyvitia.core;

/**
 * Animation resource ids, as the generated R gives them.
 */
public final class AnimRes {
    /**
     * Each constant equals the R.anim field of the same name; use it only as a resource id.
     */
    public static final int
            slide_in_left = R.anim.slide_in_left,
            slide_in_right = R.anim.slide_in_right,
            slide_out_left = R.anim.slide_out_left,
            slide_out_right = R.anim.slide_out_right;
}
