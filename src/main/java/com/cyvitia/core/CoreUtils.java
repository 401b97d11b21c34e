/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.cyvitia.core;

public final class CoreUtils 
{
}
