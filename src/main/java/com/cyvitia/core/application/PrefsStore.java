/*
 * Wraps a SharedPreferences held in one static field. The static getters read it directly, while
 * instances buffer writes in a lazily created editor that commit applies asynchronously. The
 * protected constructor sets the shared preferences, and the no-argument constructor throws until
 * that has happened. So one instance must be built with a SharedPreferences before any other use,
 * including the static getters.
 */
package com.cyvitia.core.application;

import android.content.SharedPreferences;

public class PrefsStore
{
    private SharedPreferences.Editor editor;
    protected PrefsStore(final SharedPreferences prefsObject)
	{
        if(prefsObject == null) throw new IllegalArgumentException();
        prefs = prefsObject;
    }

	/**
	 * A missing key reads as an empty string, so callers test it with TextUtils.isEmpty rather
	 * than for null.
	 */
	public static String getString(String key)
	{
		return prefs.getString(key, "");
	}

	public final void putString2(String key, String value)
	{
		getEditor().putString(key, value);
	}

    /**
     * One editor collects all puts until commit, so several changes are applied together.
     */
    SharedPreferences.Editor getEditor()
    {
        if(editor == null) editor = prefs.edit();
        return editor;
    }

    /**
     * The editor is cleared before apply, so later puts start a fresh editor; with nothing
     * pending, commit does nothing.
     */
    public final void commit()
	{
        final SharedPreferences.Editor prevEditor = this.editor;
        this.editor = null;
        if(prevEditor != null)
		{
            prevEditor.apply();
        }
    }

    public PrefsStore() {
        if(prefs == null) throw new IllegalStateException();
    }

	public static boolean contains(String key)
	{
		return prefs.contains(key);
	}

	/**
	 * A missing key reads as false.
	 */
	public static boolean getBoolean(String key)
	{
		return prefs.getBoolean(key, false);
	}

    public final PrefsStore putTrueFlag(String key)
	{
        getEditor().putBoolean(key, true);
        return this;
    }

	public static long getLong(String key, long defValue)
	{
		return prefs.getLong(key, defValue);
	}

	public final PrefsStore putLong2(String key, long value)
	{
		getEditor().putLong(key, value);
		return this;
	}

	public final PrefsStore remove2(String key)
	{
		getEditor().remove(key);
		return this;
	}

    private static SharedPreferences prefs;
	private static final String TAG = PrefsStore.class.getName();
}
