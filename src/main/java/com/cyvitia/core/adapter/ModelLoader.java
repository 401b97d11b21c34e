package com.cyvitia.core.adapter;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.query.From;

/**
 * Loader that executes an ActiveAndroid query and returns its single result.
 */
public final class ModelLoader<T extends Model> extends LoggingLoader {

    /**
     * The query must return at most one row; executeSingle gives the first one or null.
     */
    private final From query;

    public ModelLoader(final Context context, From query) {
        // The application context is kept so the loader does not hold an Activity.
        super(context.getApplicationContext());

        this.query = query;
    }

    @Override
    public final Object loadData() {
        return query.executeSingle();
    }

}
