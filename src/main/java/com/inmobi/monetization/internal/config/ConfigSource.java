/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.inmobi.monetization.internal.config;

public interface ConfigSource {

}
