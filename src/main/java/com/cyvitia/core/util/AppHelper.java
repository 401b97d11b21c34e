/*
 * Gathers small static helpers used across the app: interface lookups through arguments and
 * fragment parents, reflective field access and loader construction, batched ActiveAndroid
 * transaction commits, single-value SQL queries, HMAC and random hex strings, and simple string,
 * date, email, URI and process checks. The mutable shared state is the time-seeded Random and the
 * ten-byte buffer that appendRandomHex fills under a lock. Caught reflection and loader failures
 * are logged to Crashlytics rather than thrown, and getFieldValue and createLoader then return
 * null. hmacSha1 instead rethrows any failure unchecked. shouldContinueAfterError links several
 * helpers: it clears the stored access token and uses findInstanceOf to ask a RefreshListener to
 * refresh.
 */
package com.cyvitia.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.From;
import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.activity.main.RefreshListener;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.security.crypto.codec.Hex;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.client.HttpStatusCodeException;

public class AppHelper {

    private static final String logTag = AppHelper.class.getName();

    /**
     * Seeded once with the class-load time and shared by every appendRandomHex call.
     */
    private static final Random random = new Random(GregorianCalendar.getInstance().getTimeInMillis());
    /**
     * Reused scratch buffer whose fixed length of 10 sets how many random bytes each
     * appendRandomHex call encodes, which gives 20 hex characters.
     */
    private static final byte[] randomBytes = new byte[10];

    /**
     * Returns the first non-null argument that implements searchType, searching nested Object[]
     * arguments depth-first in argument order. It yields null when searchType is not an interface,
     * no arguments are given or nothing matches. Example: findInstanceOf(Listener.class, null, new
     * Object[]{a, l}) skips the null, searches the array and returns l if only l implements
     * Listener.
     */
    public static <T> T findInstanceOf(Class<T> searchType, Object... instances) {
        T searchInstance = null;
        if (searchType.isInterface() && instances.length != 0) {
            for (Object object : instances) {
                if (object != null) {
                    if (object instanceof Object[]) {
                        for (Object instance : (Object[]) object) {
                            // Each element goes through the full check again, so arrays nested
                            // inside arrays are searched too.
                            searchInstance = findInstanceOf(searchType, instance);
                            if (searchInstance != null) {
                                return searchInstance;
                            }
                        }
                    } else if (searchType.isInstance(object)) {
                        return searchType.cast(object);
                    }
                }
            }
        }
        return searchInstance;
    }

    /**
     * Checks searchStartAt, then each ancestor reached through getParentFragment by recursion, and
     * finally otherParent, returning the first that implements searchType. A non-interface type or
     * no match gives null. A null searchStartAt goes straight to the otherParent check.
     */
    public static <T> T findInstanceInFragments(Class<T> searchType, Fragment searchStartAt, Object otherParent) {
        T searchInstance = null;
        if (searchType.isInterface()) {
            if (searchType.isInstance(searchStartAt)) {
                searchInstance = searchType.cast(searchStartAt);
            } else {
                Fragment parentFragment = null;
                if (searchStartAt != null) {
                    parentFragment = searchStartAt.getParentFragment();
                    if (parentFragment != null) {
                        searchInstance = findInstanceInFragments(searchType, parentFragment, otherParent);
                    }
                }
                if (searchInstance == null) {
                    if (searchType.isInstance(otherParent)) {
                        searchInstance = searchType.cast(otherParent);
                    }
                }
            }
        }
        return searchInstance;
    }

    /**
     * Signs the UTF-8 bytes of value with the UTF-8 bytes of key using HMAC-SHA1 and returns the
     * 20-byte MAC as 40 hex characters. Any failure, including a null argument, is rethrown as the
     * original exception without wrapping.
     */
    public static String hmacSha1(String value, String key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
            return new String(Hex.encode(rawHmac));
        } catch (Exception e) {
            // rethrowUnchecked throws by itself; the throw statement only lets the compiler see
            // that this branch never returns normally.
            throw AppHelper.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * Finds the field in the object's class or its superclasses through ReflectionUtils and sets
     * it past access checks. A missing field or a caught access or argument failure is only
     * logged. A null object fails on getClass with an exception that these catches do not handle.
     */
    public static void setFieldValue(String name, Object object, Object value) {
        try {
            Field field = ReflectionUtils.findField(object.getClass(), name);
            if (field != null) {
                field.setAccessible(true);
                field.set(object, value);
            } else {
                Crashlytics.log(Log.ERROR, logTag, "Failed to find object field: " + name);
            }
        } catch (IllegalAccessException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to access object field: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to set object field: " + e.getMessage());
        }
    }

    /**
     * Reads a named field the same way setFieldValue writes one and casts the value unchecked to
     * the caller's type, so a wrong type fails with ClassCastException where the caller uses it. A
     * missing or inaccessible field gives null.
     */
    public static <T> T getFieldValue(String name, Object object) {
        T result = null;
        try {
            Field field = ReflectionUtils.findField(object.getClass(), name);
            if (field != null) {
                field.setAccessible(true);
                result = (T) field.get(object);
            } else {
                Crashlytics.log(Log.ERROR, logTag, "Failed to find object field: " + name);
            }
        } catch (IllegalAccessException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to access object field: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to set object field: " + e.getMessage());
        }
        return result;
    }

    // Commits the running transaction every 50 saves and opens a new one.
    public static int commitBatchIfFull(int count) {
        // Expects a transaction already opened with ActiveAndroid.beginTransaction and the
        // previous return value passed back in. Example: 49 becomes 50, commits and returns 0,
        // while 10 just returns 11. On return a transaction is open either way, and the caller
        // must end it.
        count++;
        if (50 <= count) {
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
            count = 0;
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                // An interrupted sleep is logged, and the new transaction still begins, so the
                // caller's batch goes on.
                CrashReporter.logError(logTag, "Not finished with saving data", e);
            }
            ActiveAndroid.beginTransaction();
        }
        return count;
    }

    /**
     * Returns false only when an activity is given and the error is an HttpStatusCodeException
     * that NetUtils maps to INVALID_ACCESS_TOKEN. In that case the stored access token is removed
     * and committed before the activity, if it is a RefreshListener, is asked to refresh. Every
     * other error, or a null activity, returns true.
     */
    public static boolean shouldContinueAfterError(Exception e, Activity activity) {
        if (e instanceof HttpStatusCodeException) {
            if (activity != null) {
                final HttpStatusCodeException statusCodeException = (HttpStatusCodeException) e;
                NetUtils.SERVER_ERROR serverError = NetUtils.SERVER_ERROR.fromException(statusCodeException);
                if (NetUtils.SERVER_ERROR.INVALID_ACCESS_TOKEN.equals(serverError)) {
                    PrefsStore prefs = Application.getPreferences();
                    prefs.remove2(PrefKeys.ACCESS_TOKEN);
                    prefs.commit();
                    RefreshListener refreshListener = AppHelper.findInstanceOf(RefreshListener.class, activity);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs the query's SQL with its bound arguments and returns the first column of the first row
     * as a Long.
     */
    public static Long executeLongQuery(From query) {
        return rawQueryLong(query.toSql(), query.getArguments());
    }

    /**
     * Returns null when there are no rows or the first column is SQL NULL. The cursor is closed in
     * finally even if reading fails.
     */
    private static Long rawQueryLong(String sql, String[] arguments) {
        Cursor cursor = null;
        Long result = null;
        try {
            cursor = Cache.openDatabase().rawQuery(sql, arguments);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. Masking with 0xFF keeps
     * negative bytes in 0..255, so byte -1 becomes 255 and appends "FF", and byte 10 appends "0A".
     */
    private static void appendHex(byte[] buffer, StringBuffer result) {
        for (int i = 0; i < buffer.length; i++) {
            int value = (buffer[i] & 0xFF);
            result.append(HEX_DIGITS[(value >>> 4)]);
            result.append(HEX_DIGITS[(value & 0x0F)]);
        }
    }

    /**
     * Returns the first element, in iteration order, for which comparator.compare(matchWith,
     * element) is 0. It returns null when nothing matches.
     */
    public static <T> T findMatching(Collection<T> collection, T matchWith, Comparator<T> comparator) {
        T result = null;
        for (T object : collection) {
            if (comparator.compare(matchWith, object) == 0) {
                result = object;
                break;
            }
        }
        return result;
    }

    // Appends ten random bytes in hex to the given prefix.
    public static String appendRandomHex(String prefix) {
        String result = null;
        // Locks the shared buffer so concurrent callers cannot overwrite each other's bytes
        // between filling and encoding them.
        synchronized (randomBytes) {
            random.nextBytes(randomBytes);
            // The capacity (prefix length + 10) * 2 covers the prefix plus 20 hex characters. For
            // prefix "id" it is 24, for a 22-character result.
            StringBuffer buffer = new StringBuffer((prefix.length() + randomBytes.length) << 1);
            buffer.append(prefix);
            appendHex(randomBytes, buffer);
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Builds the loader through its public (Context, Bundle) constructor by reflection. Each
     * caught failure, such as a missing constructor or one that throws, is logged and gives null.
     */
    public static Loader<Object> createLoader(Class<? extends LoggingLoader> loaderClass, Context context, Bundle params) {
        Loader<Object> result = null;
        try {
            Constructor<? extends LoggingLoader> loaderConstructor = loaderClass.getConstructor(Context.class, Bundle.class);
            result = (Loader) loaderConstructor.newInstance(context, params);
        } catch (NoSuchMethodException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to create loader(NoSuchMethodException): " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to create loader(IllegalArgumentException): " + e.getMessage());
        } catch (InstantiationException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to create loader(InstantiationException): " + e.getMessage());
        } catch (IllegalAccessException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to create loader(IllegalAccessException): " + e.getMessage());
        } catch (InvocationTargetException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to create loader(InvocationTargetException): " + e.getMessage());
        }
        return result;
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Finds the running process whose name equals the package name and reports whether its
     * importance is IMPORTANCE_FOREGROUND. If no process matches, the result is false.
     */
    public static boolean isAppInForeground(Context context) {
        String appPackage = null;
        boolean isInForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> taskInfo = am.getRunningAppProcesses();
        appPackage = context.getPackageName();
        for (RunningAppProcessInfo processInfo : taskInfo) {
            if (appPackage.compareTo(processInfo.processName) == 0) {
                isInForeground = processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                break;
            }
        }
        return isInForeground;
    }

    /**
     * Trims surrounding whitespace. Null stays null, and blank text becomes an empty string rather
     * than null.
     */
    public static String trimToNull(String value) {
        return (value != null) ? value.trim() : null;
    }

    public static String trimToEmpty(String value) {
        final String trimmedValue = trimToNull(value);
        return trimmedValue != null ? trimmedValue : "";
    }

    /**
     * Any text Long.parseLong rejects, including null, "" or "12a", gives defaultValue.
     */
    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Truncates to midnight UTC by counting whole days since the epoch, without using the device
     * time zone. For example, 90,000,000 ms is day 1, which gives 86,400,000 ms.
     */
    public static Date startOfDay(Date dateTime) {
        long daysSinceEpoch = dateTime.getTime() / 86400000L;
        final long time = daysSinceEpoch * 86400000L;
        return new Date(time);
    }

    /**
     * Gives one second before the next UTC midnight. For 90,000,000 ms that is (1 + 1) *
     * 86,400,000 - 1,000 = 172,799,000 ms.
     */
    public static Date endOfDay(Date dateTime) {
        long daysSinceEpoch = dateTime.getTime() / 86400000L;
        final long time = (daysSinceEpoch + 1) * 86400000L
                - 1000L;
        return new Date(time);
    }

    /**
     * Opens uri with an ACTION_VIEW intent and skips Uri.EMPTY. When no activity can handle the
     * intent, the error is logged instead of thrown.
     */
    public static void openUri(Context context, Uri uri) {
        if (!Uri.EMPTY.equals(uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CrashReporter.logError(logTag, "Cannot open uri " + uri, e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged while callers declare nothing.
        throw (T) thrown;
    }
}
