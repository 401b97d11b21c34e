package com.cyvitia.core.activity.main;

/**
 * Declares a final class with no members, so it cannot be subclassed.
 */
public final class FeedUtils {
}
