package com.cyvitia.core.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Identifies this device to the server, as the devicetoken of a login or registration.
 */
public final class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * @return an id that stays the same for this device and app, made from the Android id
     */
    public UUID getDeviceId() {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a missing Android id into "null", so this never throws.
        // nameUUIDFromBytes always gives the same MD5-based UUID for the same input.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(Charset.forName("UTF-8")));
    }
}
