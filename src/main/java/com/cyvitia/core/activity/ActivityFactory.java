/*
 * Resolves an activity class from a CLASS_TAG key. It looks first in a shared static EnumMap,
 * which starts empty, and otherwise falls back to a hard-coded choice. clearCache empties that map
 * again.
 */
package com.cyvitia.core.activity;

import android.app.Activity;

import com.cyvitia.core.activity.startup.StartupActivity;

import java.util.EnumMap;

public class ActivityFactory {
    /**
     * The map is public and mutable, so any entry put into it takes precedence over the fallback
     * in getActivityClass.
     */
    public static EnumMap<ActivityFactory$CLASS_TAG, Class<? extends Activity>> classMap;
    
    static {
        ActivityFactory.classMap = new EnumMap<ActivityFactory$CLASS_TAG, Class<? extends Activity>>(ActivityFactory$CLASS_TAG.class);
    }
    
    public final static Class<?> getActivityClass(final ActivityFactory$CLASS_TAG key) {
        Class activityClass = ActivityFactory.classMap.get(key);
        // When the map has no entry, ActivityStart gives StartupActivity and ActivityMain gives
        // null. The fallback result is not stored into the map. A null key finds nothing in the
        // map and then throws NullPointerException at the switch.
        if (activityClass == null) {
            switch (key) {
                case ActivityStart: {
                    activityClass = StartupActivity.class;
                    break;
                }
            }
        }
        return activityClass;
    }

    public static void clearCache() {
        ActivityFactory.classMap.clear();
    }
}
