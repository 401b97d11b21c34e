/*
 * Nine int constants with consecutive values from 2131689472 (add_post) to 2131689480
 * (social_share) in listed order; add_post and edit_profile also name StringResources constants,
 * with different values.
 */
package com.cyvitia.core;

public final class IdResources {
    public static final int add_post = 2131689472;
    public static final int create_post = 2131689473;
    public static final int edit_profile = 2131689474;
    public static final int fixtures = 2131689475;
    public static final int forum_post = 2131689476;
    public static final int forum_topic_post = 2131689477;
    public static final int fragment_messages_list = 2131689478;
    public static final int share_menu = 2131689479;
    public static final int social_share = 2131689480;
}
