/*
 * Target for news notifications; declares no fields, so target members are dropped.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class Notification$TargetNews {

}
