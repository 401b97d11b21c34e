/*
 * Holds SHARE_TYPE, the four item kinds that ShareTask handles.
 */
package com.cyvitia.core.social;

public final class SocialUtils {

    public enum SHARE_TYPE {
        Event,
        Post,
        News,
        ForumTopic
    }
}
