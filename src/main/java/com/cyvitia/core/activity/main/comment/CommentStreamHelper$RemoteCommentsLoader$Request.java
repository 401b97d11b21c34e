/*
 * Direction of a remote comment load, stored by ordinal in the loader arguments.
 */
package com.cyvitia.core.activity.main.comment;

public enum CommentStreamHelper$RemoteCommentsLoader$Request {
    FromBottom,
    FromTop;
}
