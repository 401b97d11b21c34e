/*
 * Distinct integer codes that tell header, item, footer and empty views apart.
 */
package com.cyvitia.core;

public final class ViewTypes
{
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_ITEM = 3;
    public static final int TYPE_FOOTER = 4;
    public static final int TYPE_EMPTY = 7;
}
