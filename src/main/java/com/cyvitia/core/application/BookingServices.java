/*
 * Static front that asks the factory for a fresh service on each call. isAvailable answers false
 * when no service is configured, while canBook and canCancel throw IllegalStateException instead.
 */
package com.cyvitia.core.application;

public final class BookingServices {

    private static BookingServiceFactory service;
    private static BookingService getService() {
        // A factory that returns null is treated the same as having no factory.
        return service != null ? service.getService() : null;
    }

    public static boolean isAvailable() {
        final BookingService service = getService();
        return service != null && service.isAvailable();
    }

    public static boolean canBook() {
        final BookingService service = getService();
        if (service != null) {
            return service.canBook();
        } else {
            throw new IllegalStateException("Booking service has not been configured");
        }
    }

    public static boolean canCancel() {
        final BookingService service = getService();
        if (service != null) {
            return service.canCancel();
        } else {
            throw new IllegalStateException("Booking service has not been configured");
        }
    }

}
