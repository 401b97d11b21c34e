/*
 * Preference key strings, each formed as the BaseKeys prefix, a colon and a suffix, so the keys
 * share one namespace.
 */
package com.cyvitia.core;

public final class PrefKeys
{
    public static final String SERVER_SIDE_SETTINGS = BaseKeys.PREFIX + ":server_side_settings";
    public static final String ACCESS_TOKEN = BaseKeys.PREFIX + ":user_token";
    public static final String CYVITIA_USER_ID = BaseKeys.PREFIX + ":user_id";
}
