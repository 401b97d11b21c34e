/*
 * Holds one key and its value as strings, package-visible fields.
 */
package com.inmobi.monetization.internal.config;

public final class ConfigPair {

    String key;
    String value;
}
