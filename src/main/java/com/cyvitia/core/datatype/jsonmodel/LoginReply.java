/*
 * Login reply model; it adds nothing to the authentication reply fields it inherits.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class LoginReply extends AuthReplyBase {
}
