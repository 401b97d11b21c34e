/*
 * Fetches one page of message recipients from the server, stores them as local recipient rows and
 * returns cell items for only the rows it newly added. fetchRecipients picks the page from the
 * request direction and reads the environment and access token from app state. It then requests
 * the page, parses the users array, and writes users and recipients inside one ActiveAndroid
 * transaction. Directions 1 and 2 wipe the stored recipients and start again at page 0; any other
 * direction appends the next page after those already stored.
 */
package com.cyvitia.core.activity.main.messages;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.api.RecipientListTypeToken;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBRecipient;
import com.cyvitia.core.datatype.dbmodel.DBUser;
import com.cyvitia.core.datatype.jsonmodel.Recipient;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.http.HttpStatus;

public class FragmentMessagesRecipients$RemoteLoaderRecipients extends LoggingLoader {
    public FragmentMessagesRecipients$RemoteLoaderRecipients(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected final Object loadData() {
        return fetchRecipients();
    }

    private Collection<CellItem> fetchRecipients() {
        boolean clearExisting = false;
        int nextPage;
        // Directions 1 and 2 restart from page 0 and replace the stored list; any other value
        // pages onward from the stored row count, e.g. 60 stored rows give 60/25 = page 2.
        switch (args.getInt("arg_request_direction")) {
            case 1:
                // fall through
            case 2:
                clearExisting = true;
                nextPage = 0;
                break;
            default:
                nextPage = new Select().from(DBRecipient.class).count()/25;
                break;
        }
        Environment env = Application.getEnvironment();
        String token = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
        // Both the environment and a non-empty token are required, so the loader fails here rather
        // than building a request without them.
        if (env == null || TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Environment or token values are invalid");
        }
        nextPage = (nextPage < 0) ? 0 : nextPage;   // lets be safe.
        String rmRecipientsURL =
                env.getApiUri("chats/recipients?token={TOKEN}&page={PAGE}").toString();
        JsonObject r = env.restTemplate.getForObject(
                rmRecipientsURL, JsonObject.class, token, nextPage);
        // Stays the immutable empty list when the server returns no users; that works only because
        // the loop below then adds nothing to it.
        List<CellItem> listItems = Collections.emptyList();
        // A reply without a users array is reported as an internal server error with an
        // invalid-reply reason.
        if (!r.has("users")) {
            throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, NetUtils.SERVER_ERROR.INVALID_SERVER_REPLY);
        }
        List<Recipient> recipients = env.gson.fromJson(r.getAsJsonArray("users"),
                new RecipientListTypeToken().getType());
        if (recipients.size() > 0) {
            listItems = new LinkedList<CellItem>();
        }

        // The endTransaction call in finally closes the transaction even when a query or save
        // throws, and the parsed list is cleared either way.
        try {
            ActiveAndroid.beginTransaction();
            if (clearExisting) {
                new Delete().from(DBRecipient.class).execute();
            }
            Uri mediaURI = env.serverSettings.getUrls().getMedia();
            int batchCount = 0;
            for (Recipient r1: recipients) {
                DBRecipient dbRecipient = null;
                // Users are matched by follower id; unknown ones are created from the reply,
                // marked as followed and saved before their recipient row.
                DBUser dbUser = DBUser.loadByCyvitiaId(r1.followerId);
                if (dbUser == null) {
                    dbUser = new DBUser();
                    dbUser.cyvitiaUserId = r1.followerId;
                    DataTypeUtils.populateFromJsonRecipient(dbUser, r1, mediaURI);
                    dbUser.setIamFollowing(true);
                    dbUser.Save();
                } else {
                    // After a wipe no recipient row can exist, so the lookup is skipped; when
                    // appending, an existing row for this user means it is neither saved nor
                    // returned again.
                    if (!clearExisting) {
                        dbRecipient = new Select().from(DBRecipient.class)
                                .where("user=?", dbUser.getId())
                                .executeSingle();
                    }
                }
                if (dbRecipient == null) {
                    dbRecipient = new DBRecipient();
                    dbRecipient.user = dbUser;
                    dbRecipient.Save();
                    // Only newly created recipients go into the result, so the caller receives the
                    // additions rather than the whole stored list.
                    listItems.add(FragmentMessagesRecipients.toListItem(dbUser));
                }
                batchCount = AppHelper.commitBatchIfFull(batchCount);
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            recipients.clear();
            ActiveAndroid.endTransaction();
        }
        return listItems;
    }
}
