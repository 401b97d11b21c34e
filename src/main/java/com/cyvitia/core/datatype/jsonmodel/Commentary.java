/*
 * Concrete commentary model; every field, including the like, comment and share counts, is
 * inherited.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class Commentary extends CommentaryBase {
}
