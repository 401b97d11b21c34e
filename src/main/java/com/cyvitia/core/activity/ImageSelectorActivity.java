/*
 * Shows the device's images in a three-column grid and returns the one the user taps to the
 * caller. onCreate starts two support-library loaders over the MediaStore image collections: id 2
 * for internal storage and id 1 for external. Both use the selection, arguments and sort order
 * that createIntent put into the intent extras. Each finished load swaps its cursor into
 * ImageGridAdapter, and pendingLoads counts outstanding loads so the no-images dialog appears only
 * after both finish with no rows. A tap in ImageViewHolder finishes with result -1 (RESULT_OK) and
 * the image URI, while the home button or the dialog finish with result 0.
 */
package com.cyvitia.core.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.base.SocialLoginActivity;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;

import java.io.Serializable;

public class ImageSelectorActivity extends SocialLoginActivity implements LoaderManager.LoaderCallbacks<Object>, DialogCallback
{
    //STATIC FIELDS
    private final static String[] projection;
    //INSTANCE FIELDS
    //PRIVATE
    private final Handler handler;
    /**
     * Incremented in onCreateLoader and decremented in onLoadFinished. With both loaders created
     * it starts at 2 and reaches 0 only after both have delivered.
     */
    private int pendingLoads;
    private RecyclerView recyclerView;
    //STATIC CONSTRUCTOR
    static {
        //noinspection SpellCheckingInspection
        projection = new String[] { "_data", "_id", "datetaken", "date_added" };
    }

    /**
     * Handler() binds to the constructing thread's Looper; it is used later to defer the
     * empty-state dialog.
     */
    public ImageSelectorActivity() {
        super();
        this.handler = new Handler();
    }
    /**
     * The three extras become the loaders' selection, selection arguments and sort order. A null
     * value leaves that part of the query unset.
     */
    public static Intent createIntent(final Context packageContext, final String selectionClause, final String[] selectionArgs, final String orderClause) {
        final Intent intent = new Intent(packageContext, (Class)ImageSelectorActivity.class);
        intent.putExtra("selection_clause", selectionClause);
        intent.putExtra("selection_args", selectionArgs);
        intent.putExtra("order_by", orderClause);
        return intent;
    }
    //STATIC METHODS
    private static CursorLoader createLoader(final Context context, final Uri uri, final Bundle args) {
        final CursorLoader loader = new CursorLoader(context);
        // Every query asks for the same four columns, which include the "_id" and "_data" columns
        // that CursorCache reads.
        loader.setProjection(ImageSelectorActivity.projection);
        loader.setUri(uri);
        // Reads the same keys that createIntent writes. args must not be null, because a null
        // bundle throws NullPointerException here.
        loader.setSelection(args.getString("selection_clause"));
        loader.setSelectionArgs(args.getStringArray("selection_args"));
        loader.setSortOrder(args.getString("order_by"));
        return loader;
    }
    //INSTANCE METHODS
    //OPTIONS MENU METHODS
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        boolean result;
        // Home leaves without a selection: up navigation is turned off again and the result is set
        // to 0 (RESULT_CANCELED) before finishing.
        if (itemId == android.R.id.home) {
            itemId = 0;
            FragmentHelper.setHomeUpEnabled(this, false);
            this.setResult(itemId);
            this.finish();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    //ACTIVITY METHODS
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelper.setHomeUpEnabled(this, true);
        this.setContentView(LayoutResources.activity_image_selector);
        this.recyclerView = (RecyclerView)this.findViewById(ViewIds.recyclerView);
        // The grid shows three cells per row.
        this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)new GridLayoutManager((Context)this, 3));
        this.recyclerView.setAdapter((RecyclerView.Adapter)new ImageGridAdapter(this));
        // Both loaders receive the intent extras as their args, so the activity must be launched
        // with extras such as those from createIntent.
        this.getSupportLoaderManager().initLoader(2, this.getIntent().getExtras(), (LoaderManager.LoaderCallbacks)this);
        this.getSupportLoaderManager().initLoader(1, this.getIntent().getExtras(), (LoaderManager.LoaderCallbacks)this);
    }
    //DIALOG CALLBACK METHODS
    @Override
    public final void onSingleChoice(final Serializable dialogueId, final int which) {
        // dialogueId must be an ImageSelectorActivity$DIALOGUE_ID. Any other type throws
        // ClassCastException, and null throws NullPointerException at the switch.
        switch ((ImageSelectorActivity$DIALOGUE_ID)dialogueId) {
            case NoImages: {
                // Dismissing the no-images dialog leaves with result 0, the same as pressing home.
                final int n = 0;
                this.setResult(n);
                this.finish();
                break;
            }
        }
    }

    @Override
    public final void onMultiChoice(final Serializable dialogueId, final int[] selectedIndices, final CharSequence[] chosenItems) {
    }
    //LOADER CALLBACK METHODS
    @Override
    public Loader<Object> onCreateLoader(final int loaderId, final Bundle args) {
        // Each recognised id counts as one pending load. An unknown id returns null and leaves the
        // count unchanged.
        CursorLoader loader = null;
        switch (loaderId) {
            case 1: {
                loader = createLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, args);
                ++this.pendingLoads;
                break;
            }
            case 2: {
                loader = createLoader(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, args);
                ++this.pendingLoads;
                break;
            }
        }
        // The double cast only adapts CursorLoader to the Loader<Object> type that the callbacks
        // interface declares.
        return (Loader<Object>)(Loader)loader;
    }
    
    @Override
    public void onLoadFinished(final Loader<Object> loader, final Object data) {
        // Both branches swap in the cursor, mark one load as done and then test for the empty
        // state, so the test sees the counts with this cursor applied.
        switch (loader.getId()) {
            case 1: {
                final Cursor externalCursor = (Cursor)data;
                final ImageGridAdapter adapter = (ImageGridAdapter)this.recyclerView.getAdapter();
                adapter.swapExternalCursor(externalCursor);
                --this.pendingLoads;
                this.checkEmptyState(adapter);
                break;
            }
            case 2: {
                final Cursor internalCursor = (Cursor)data;
                final ImageGridAdapter adapter2 = (ImageGridAdapter)this.recyclerView.getAdapter();
                adapter2.swapInternalCursor(internalCursor);
                --this.pendingLoads;
                this.checkEmptyState(adapter2);
                break;
            }
        }
    }

    private void checkEmptyState(final ImageGridAdapter adapter) {
        // Example: after the internal load finishes, pendingLoads is 1 and no dialog appears even
        // with 0 rows. After the external load it is 0, and the dialog shows only if the combined
        // count is also 0.
        if (this.pendingLoads == 0 && adapter.getItemCount() == 0) {
            // Posting defers the dialog until the current loader callback has returned, instead of
            // showing it from inside the callback.
            this.handler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    FragmentHelper.showActivityDialog(ImageSelectorActivity.this, "dialogue_tag", StringResources.warning, ImageSelectorActivity.this.getString(StringResources.no_event_images), (Serializable) ImageSelectorActivity$DIALOGUE_ID.NoImages);
                }
            });
        }
    }

    @Override
    public void onLoaderReset(final Loader<Object> loader) {
        // Swapping in null closes the cursor that the cache held and drops that source's rows. The
        // adapter is not notified, because the swap methods notify only for a non-null cursor.
        switch (loader.getId()) {
            case 1: {
                final ImageGridAdapter adapter = (ImageGridAdapter)this.recyclerView.getAdapter();
                adapter.swapExternalCursor(null);
                break;
            }
            case 2: {
                final ImageGridAdapter adapter2 = (ImageGridAdapter)this.recyclerView.getAdapter();
                adapter2.swapInternalCursor(null);
                break;
            }
        }
    }
    
}
