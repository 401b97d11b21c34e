/*
 * Target for event notifications; declares no fields, so target members are dropped.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class Notification$TargetEvent {
	
}
