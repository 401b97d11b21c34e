/*
 * Element type of Poll.answers; declares no fields, so answer members are dropped.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class Poll$Answers {
}
