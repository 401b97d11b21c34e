/*
 * Declares no methods, so it serves only as a marker type within this package.
 */
package com.inmobi.commons.analytics.net;

public interface NetworkCallback {
}
