/*
 * Supplies a package-private key prefix equal to this class's fully qualified name.
 */
package com.cyvitia.core;

public class BaseKeys
{
    static final String PREFIX = BaseKeys.class.getName();
}
