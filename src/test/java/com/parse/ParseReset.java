package com.parse;

/**
 * Parse keeps its set-up in static fields, and the host starts a new Application for each test.
 */
public final class ParseReset {

    private ParseReset() {}

    public static void reset() {
        // All three statics are cleared, or the next test would inherit this test's Parse state.
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
