/*
 * Holds no members; its name only prefixes the comment loader classes.
 */
package com.cyvitia.core.activity.main.comment;

public final class CommentStreamHelper {}
