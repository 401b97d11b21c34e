/*
 * Builds a fixed, ordered list when constructed, pairing each elapsed-time plural format id with
 * the count of that unit in the next larger unit, from seconds up to years.
 */
package com.cyvitia.core.activity.main;

import com.cyvitia.core.PluralResources;

import java.util.AbstractMap;
import java.util.LinkedList;

// Elapsed-time formats, each paired with how many of its unit make up the next one
final class ElapsedTimeUnits extends LinkedList<AbstractMap.SimpleEntry<Integer, Long>> {
    /**
     * Order runs from smallest unit to largest; each entry's number is how many of its unit make
     * one of the next, so 90 seconds becomes 1 minute after dividing by 60.
     */
    ElapsedTimeUnits() {
        add(new AbstractMap.SimpleEntry<Integer, Long>(PluralResources.seconds_passed_fmt, 60L));
        add(new AbstractMap.SimpleEntry<Integer, Long>(PluralResources.minutes_passed_fmt, 60L));
        add(new AbstractMap.SimpleEntry<Integer, Long>(PluralResources.hours_passed_fmt, 24L));
        // A year is taken as 365 days, so leap days are not counted: 730 days make exactly 2
        // years.
        add(new AbstractMap.SimpleEntry<Integer, Long>(PluralResources.days_passed_fmt, 365L));
        // The last entry has nothing above it, so its factor of 1 only closes the list.
        add(new AbstractMap.SimpleEntry<Integer, Long>(PluralResources.years_passed_fmt, 1L));
    }
}
