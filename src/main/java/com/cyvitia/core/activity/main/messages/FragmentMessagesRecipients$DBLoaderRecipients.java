/*
 * Loader that builds the recipient list only from rows already stored in the local database, by
 * delegating to FragmentMessagesRecipients.loadRecipients without any network request.
 */
package com.cyvitia.core.activity.main.messages;

import android.content.Context;
import android.os.Bundle;

import com.cyvitia.core.adapter.LoggingLoader;

public class FragmentMessagesRecipients$DBLoaderRecipients extends LoggingLoader {
    public FragmentMessagesRecipients$DBLoaderRecipients(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected final Object loadData() {
        return FragmentMessagesRecipients.loadRecipients();
    }
}
