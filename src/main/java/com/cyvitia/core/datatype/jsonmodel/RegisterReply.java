/*
 * Registration reply adding isOver18; unlike the other models, it carries no @Expose.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class RegisterReply extends AuthReplyBase {
   public boolean isOver18;
}
