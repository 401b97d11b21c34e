/*
 * News comment model; every field is inherited from CommentBase.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class NewsComment extends CommentBase {
}
