/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvitia.core.datatype.jsonmodel;

public class PushData {}
