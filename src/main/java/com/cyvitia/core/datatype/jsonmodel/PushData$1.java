/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyvitia.core.datatype.jsonmodel;

class PushData$1 {}
