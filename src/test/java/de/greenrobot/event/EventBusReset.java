package de.greenrobot.event;

/**
 * The default bus is a static of the library, and the host starts a new Application for each test:
 * the screens of one test must not receive the next test's events.
 */
public final class EventBusReset {

    private EventBusReset() {}

    public static void reset() {
        // getDefault() then builds a fresh bus with no registered screens.
        EventBus.defaultInstance = null;
    }
}
