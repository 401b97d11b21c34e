/*
 * Supplies the BookingService that BookingServices asks on every call.
 */
package com.cyvitia.core.application;

public interface BookingServiceFactory {
    BookingService getService();
}
