/*
 * Reports whether booking is available and whether booking or cancelling is allowed.
 */
package com.cyvitia.core.application;

public interface BookingService {
    boolean isAvailable();
    boolean canBook();
    boolean canCancel();
}
