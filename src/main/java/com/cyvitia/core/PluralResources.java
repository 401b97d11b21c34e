/*
 * Holds fixed integer ids for plural-format resources, passed wherever a plural resource id is
 * expected. The numbers do not follow declaration order here, so code must refer to these names,
 * never to positions or arithmetic on the values.
 */
package com.cyvitia.core;

/**
 * Resource ids for plurals. The tw__ entries hold the three lowest ids, ahead of the app's own
 * *_passed_fmt entries, which carry on in name order.
 */
public final class PluralResources {
    public static final int days_passed_fmt = 2131165187;
    public static final int hours_passed_fmt = 2131165188;
    public static final int minutes_passed_fmt = 2131165189;
    public static final int seconds_passed_fmt = 2131165190;
    public static final int tw__time_hours = 2131165184;
    public static final int tw__time_mins = 2131165185;
    public static final int tw__time_secs = 2131165186;
    public static final int years_passed_fmt = 2131165191;
}
