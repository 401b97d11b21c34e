/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvitia.core.activity.main.events;

public final class EventsHolder {
}
