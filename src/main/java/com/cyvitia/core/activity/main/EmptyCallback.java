/*
 * Declares an empty marker interface, so implementing it requires no methods.
 */
package com.cyvitia.core.activity.main;

public interface EmptyCallback {
}
