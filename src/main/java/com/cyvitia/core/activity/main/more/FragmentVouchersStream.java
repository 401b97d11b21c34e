/*
 * Lists the user's vouchers from a local stream table, in the same way as the other stream lists.
 * DBLoaderVouchers reads the vouchers joined to their stream rows, and RemoteLoaderVouchers
 * requests a page of vouchers from the API, stores them and adds stream rows for ones not yet
 * shown. The next page number comes from the number of stream rows, and a refresh direction clears
 * the stream first. Unlike the video stream, a refresh that returns no vouchers clears the stream,
 * so the list becomes empty.
 */
package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.cyvitia.core.PrefKeys;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.Environment;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.datatype.DataTypeUtils;
import com.cyvitia.core.datatype.dbmodel.DBVoucher;
import com.cyvitia.core.datatype.dbmodel.DBVoucherStream;
import com.cyvitia.core.datatype.jsonmodel.Voucher;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.NetUtils.SERVER_ERROR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.http.HttpStatus;

public final class FragmentVouchersStream extends BaseListFragment {

    // view type 39: voucher
    static List<CellItem> toListItems(final List<DBVoucher> items) {
        // Keeps the input order, with one type 39 cell per voucher and no section header.
        List<CellItem> result = new ArrayList<CellItem>(items.size());
        for(DBVoucher voucher : items) {
            result.add(new CellItem(39, voucher));
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return 19;
    }

    public static Bundle createArguments() {
        final Bundle dbLoaderBundle = new Bundle();
        // Both loaders are given the same Bundle instance as their arguments.
        final Bundle remoteLoaderBundle = dbLoaderBundle;
        return createLoaderArgs(DBLoaderVouchers.class, dbLoaderBundle, RemoteLoaderVouchers.class,
                remoteLoaderBundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        final VouchersStreamAdapter adapter = new VouchersStreamAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
        // When the list has no items, the adapter shows a type 17 cell with the no-vouchers text.
        adapter.setHeader(17, StringResources.list_empty_no_vouchers);
        setListAdapter(adapter);

        super.onActivityCreated(savedInstanceState);
    }

    public static class DBLoaderVouchers extends LoggingLoader {

        public DBLoaderVouchers(final Context context, final Bundle args) {
            super(context, args);
        }

        @Override
        protected Object loadData() {
            // The join keeps only vouchers that have a stream row.
            final List<DBVoucher> channels = new Select().from(DBVoucher.class).innerJoin(DBVoucherStream.class).on("Voucher._id=VoucherStream.voucher").execute();
            if (channels.size() > 0) {
                final List<CellItem> result = FragmentVouchersStream.toListItems(channels);
                // The cells hold their own list, so clearing the query result does not affect what
                // is returned.
                channels.clear();
                return result;
            } else {
                return Collections.emptyList();
            }
        }
    }

    public static class RemoteLoaderVouchers extends LoggingLoader {

        public RemoteLoaderVouchers(final Context context, final Bundle args) {
            super(context, args);
            // Sets the page size to 25 items.
            this.args.putInt("arg_request_page_size", 25);
        }

        @Override
        protected Object loadData() {
            return fetchVouchers();
        }

        private List<CellItem> fetchVouchers() {
            final int direction = args.getInt("arg_request_direction");
            final int numItems = args.getInt("arg_request_page_size");
            int page = 0;
            boolean isRefresh = false;
            switch(direction) {
                case 1:
                case 2:
                    // reload from the first page and replace the cached stream
                    isRefresh = true;
                    break;
                default:
                    final int numStreamItems = new Select().from(DBVoucherStream.class).count();
                    // With no stored rows the page stays 0. For example, 50 rows gives page 2,
                    // while 30 rows gives page 1, which requests items 25 to 49 again; vouchers
                    // already in the stream are then skipped below.
                    if (0 != numStreamItems) {
                        page = numStreamItems / numItems;
                    }
                    break;
            }

            final Environment env = Application.getEnvironment();
            final String accessToken = PrefsStore.getString(PrefKeys.ACCESS_TOKEN);
            if (null == env || TextUtils.isEmpty(accessToken) || page < 0 || numItems <= 0) {
                throw new IllegalArgumentException("Environment, token, limit or page are not valid");
            }

            // appendQueryParameter encodes each value, so the token and the numbers are escaped in
            // the query string.
            final Uri.Builder uriBuilder = env.getApiUri("vouchers").buildUpon();
            uriBuilder.appendQueryParameter("token", accessToken);
            uriBuilder.appendQueryParameter("page", String.valueOf(page));
            uriBuilder.appendQueryParameter("limit", String.valueOf(numItems));
            final JsonObject json = env.restTemplate.getForObject(uriBuilder.build().toString(), JsonObject.class);

            // A reply without a "vouchers" member is reported as an invalid server reply with
            // status 500.
            if (!json.has("vouchers")) {
                throw NetUtils.createHttpException(HttpStatus.INTERNAL_SERVER_ERROR, SERVER_ERROR.INVALID_SERVER_REPLY);
            }
            final Voucher[] replyItems = env.gson.fromJson(json.getAsJsonArray("vouchers"),Voucher[].class);

            List<CellItem> result;
            if (replyItems.length > 0) {
                result = new LinkedList<CellItem>();
                try {
                    ActiveAndroid.beginTransaction();

                    if (isRefresh) {
                        new Delete().from(DBVoucherStream.class).execute();
                    }
                    for(Voucher v : replyItems) {
                        DBVoucherStream streamItem;
                        DBVoucher dbv = DBVoucher.loadByCyvitiaId(v.voucherId);
                        // A voucher that was just created cannot have a stream row yet, so no
                        // lookup is needed.
                        if (null == dbv) {
                            dbv = new DBVoucher();
                            dbv.voucherId = v.voucherId;
                            dbv.promoId = v.promoId;

                            streamItem = null;   // no need to make extra query
                        } else {
                            // On a refresh the stream table was just cleared, so the lookup is
                            // skipped and every voucher gets a new stream row.
                            streamItem = isRefresh ? null : new Select().from(DBVoucherStream.class).where("voucher=?", dbv.getId()).executeSingle();
                        }
                        // New and existing vouchers are both refreshed from the reply and saved,
                        // so the voucher has an id before a stream row links to it.
                        DataTypeUtils.populateFromJsonVoucher(dbv, v);
                        dbv.Save();

                        if (null == streamItem) {
                            streamItem = new DBVoucherStream();
                            streamItem.voucher = dbv;
                            streamItem.Save();

                            // Only vouchers that gain a new stream row produce a cell. Vouchers
                            // already in the stream are updated without being listed again.
                            result.add(new CellItem(39, dbv));
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            } else {
                if (isRefresh) {
                    // Runs outside any transaction. A refresh that returns no vouchers empties the
                    // stream.
                    new Delete().from(DBVoucherStream.class).execute();
                }
                result = Collections.emptyList();
            }
            return result;
        }
    }
}
