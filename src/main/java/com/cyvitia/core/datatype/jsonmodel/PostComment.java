/*
 * Comment on a post, adding no members to CommentBase.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class PostComment extends CommentBase {

}
