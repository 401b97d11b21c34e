package com.cyvitia.core.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.PluralResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.view.RefreshListener;

import java.util.Collection;
import java.util.Date;

/**
 * The base class for any list fragment. This is considered suitable when using loaders. There should be declared two
 * loaders (also see createLoaderArgs()):
 * <ul>
 * <li>a local loader that retrieves object from database</li>
 * <li>a remote loader that refreshes the displayed content from server</li>
 * </ul>
 * The finished listeners have the following tasks:
 * <ul>
 *     <li>LOADER_DB: if db has entries, show them and check if remote data has to be loaded</li>
 *     <li>LOADER_REMOTE: show the retrieved data. For a refresh the list is cleared first, otherwise the data is
 *     added to the list</li>
 * </ul>
 */
public abstract class BaseListFragment extends SwipeListFragment
        implements LoaderManager.LoaderCallbacks<Object>, RefreshListener {

    /**
     * Loader ids. Both loaders are built from classes stored in the arguments by
     * createLoaderArgs().
     */
    private static final int LOADER_DB = 1;
    private static final int LOADER_REMOTE = 2;

    /**
     * Keys used both in the fragment arguments and in the bundle built by requestRemoteData().
     * onCreateLoader() reads either with the same keys.
     */
    private static final String ARG_CLASS_LOADER_DB = ":class_loader_db";
    private static final String ARG_CLASS_LOADER_REMOTE = ":class_loader_remote";
    private static final String ARG_DB_LOADER_ARGS = ":db_loader_args";
    private static final String ARG_REMOTE_LOADER_ARGS = ":remote_loader_args";

    // time after which remote data is requested again
    private static final String LATEST_REQUEST = ":latest_remote_data";
    // set when the remote loader returned no data, so it is not invoked again
    private static final String NO_REMOTE_DATA = ":no_remote_data";
    /**
     * The stored list position is used at most once: it is removed from state as soon as it is
     * read.
     */
    private static final String LIST_POSITION = ":list_pos";

    /**
     * The swipe refresh view is optional in the layout, so the listener is only set when it
     * exists. The same applies in createListView().
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView( inflater, container, savedInstanceState);
        if (viewHolder.swipeRefresh != null) {
            viewHolder.swipeRefresh.setOnRefreshListener(this);
        }
        return rootView;
    }

    @Override
    public final View createListView(final int layout, final LayoutInflater inflater,
                                           final ViewGroup parent, final Bundle savedInstanceState) {
        final View rView = super.createListView( layout, inflater, parent, savedInstanceState);
        if (viewHolder.swipeRefresh != null) {
            viewHolder.swipeRefresh.setOnRefreshListener(this);
        }
        return rView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The list stays hidden until showResults() or showLoadResult() has applied a result.
        // initLoader() reuses an existing DB loader instead of starting over.
        super.onActivityCreated(savedInstanceState);

        // hide content first
        setListShownNoAnimation(false);

        // start the local loader
        getLoaderManager().initLoader(LOADER_DB, getArguments(), this);
    }

    /**
     * Destroying the remote loader here means a request still running is not delivered to a
     * stopped fragment.
     */
    @Override
    public void onStop() {
        // destroy the remote loader when stopped
        getLoaderManager().destroyLoader(LOADER_REMOTE);
        super.onStop();
    }

    /**
     * args is the bundle given to initLoader()/restartLoader(): the fragment arguments for
     * LOADER_DB, and the bundle from requestRemoteData() for LOADER_REMOTE. Unknown ids return
     * null.
     */
    @Override
    public Loader<Object> onCreateLoader(final int id, final Bundle args) {
        final Loader<Object> loader;
        switch (id) {
            case LOADER_DB: {
                // retrieve the loader from args
                //noinspection unchecked
                final Class<? extends LoggingLoader<?>> cls = (Class<? extends LoggingLoader<?>>) args.getSerializable(ARG_CLASS_LOADER_DB);
                final Bundle bundle = args.getBundle(ARG_DB_LOADER_ARGS);
                loader = AppHelper.createLoader(cls, getActivity(), bundle);
            } break;

            case LOADER_REMOTE: {
                // retrieve the loader from args
                //noinspection unchecked
                final Class<? extends LoggingLoader<?>> cls = (Class<? extends LoggingLoader<?>>) args.getSerializable(ARG_CLASS_LOADER_REMOTE);
                final Bundle bundle = args.getBundle(ARG_REMOTE_LOADER_ARGS);
                loader = AppHelper.createLoader(cls, getActivity(), bundle);
            } break;

            default: loader = null;
        }
        return loader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(final Loader<Object> loader, final Object data) {
        // For the DB loader, local entries are final when offline, or when there are none and the
        // remote source is marked as empty. Online without entries, the first remote load
        // (direction 1) starts. With entries, they are shown, and a refresh (direction 2) runs
        // once LATEST_REQUEST has passed.
        switch (loader.getId()) {
            case LOADER_DB: {
                final Collection<CellItem> entries = (Collection<CellItem>) data;
                if (!NetUtils.isNetworkAvailable( getActivity())) {
                    // send empty data, final list when offline
                    showResults( entries, ((LoggingLoader<?>) loader).exception);
                } else {
                    if ((entries == null) || (entries.size() == 0)) {
                        if (loadChats()) {
                            // send empty data, final list when no remote data exists
                            showResults( entries, ((LoggingLoader<?>) loader).exception);
                        } else {
                            // no local data, so request remote data
                            requestRemoteData(1);
                        }
                    } else {
                        // show data
                        showResults( entries, ((LoggingLoader<?>) loader).exception);
                        // load remote data if the time of the latest request has passed
                        final boolean loadChats;
                        // A missing LATEST_REQUEST reads as 0, so the first DB result with entries
                        // always triggers a refresh.
                        loadChats = !NetUtils.isNetworkAvailable( getActivity()) ? false : new Date().after(new Date(getStateBundle().getLong(
                                LATEST_REQUEST,
                                0)));
                        if (loadChats) {
                            requestRemoteData(2);
                            // set progress visible for top refresh
                            if (viewHolder.swipeRefresh != null) {
                                viewHolder.swipeRefresh.setRefreshing(true);
                            }
                        }
                    }
                }
            } break;

            case LOADER_REMOTE: {
                final Collection<CellItem> result = (Collection<CellItem>) data;
                final LoggingLoader<?> loader1 = (LoggingLoader<?>) loader;
                final Exception exception = loader1.exception;

                // get requested loader direction
                final int direction = loader1.args.getInt("arg_request_direction");
                this.showLoadResult( result, exception, direction);

                // store next request date (to be not so often requesting server)
                if ((exception == null) && ((direction == 2) || (direction == 1))) {
                    getStateBundle().putLong(LATEST_REQUEST, new Date().getTime() + 300000L);
                }

                // destroy both loaders when loading is finished
                getLoaderManager().destroyLoader(LOADER_REMOTE);
                getLoaderManager().destroyLoader(LOADER_DB);
            } break;
        }
    }

    /**
     * Direction 1 is the first load, 2 replaces the list and 3 appends. Any other value is only
     * logged. While the remote loader is started, a new request is dropped, not queued.
     */
    private void requestRemoteData(final int direction) {
        if ((direction > 0) && (direction <= 3)) {
            // don't request other loader till this one is finished
            final Loader<Object> loader = getLoaderManager().getLoader(LOADER_REMOTE);
            if ((loader != null) && loader.isStarted()) {
                getClass().getName();
            } else {
                // This bundle follows the layout of createLoaderArgs(), so onCreateLoader() can
                // read it with the same keys.
                final Bundle bundle = new Bundle();
                // store classes for next call
                bundle.putSerializable( ARG_CLASS_LOADER_REMOTE,
                                        this.getArguments().getSerializable( ARG_CLASS_LOADER_REMOTE));
                final Bundle remoteArgs = getArguments().getBundle(ARG_REMOTE_LOADER_ARGS);
                final Bundle loaderArgs;
                if (remoteArgs != null) {
                    // A copy is taken so that adding the direction does not change the fragment
                    // arguments, which are reused for every request.
                    loaderArgs = (Bundle) remoteArgs.clone();
                } else {
                    loaderArgs = new Bundle();
                }
                // pass the direction to the remote loader
                loaderArgs.putInt(
                        "arg_request_direction",
                        direction);
                bundle.putBundle(
                        ARG_REMOTE_LOADER_ARGS,
                        loaderArgs);
                // restartLoader() replaces any finished remote loader, so the new direction takes
                // effect.
                getLoaderManager().restartLoader(
                        LOADER_REMOTE,
                        bundle,
                        this);
            }
        } else {
            Crashlytics.log(Log.ERROR, this.getClass().getName(), "Direction value is invalid: " + direction);
        }
    }

    /**
     * Method that requests further remote data, if remote data can be loaded.
     *
     */
    public final void refresh() {
        // Appending (direction 3) is skipped when offline or when the remote source is marked as
        // having no more data.
        if (this.canLoadRemote()) {
            requestRemoteData(3);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Object> loader) {
        getClass().getName();
        new StringBuilder("Resetting of loader with ID: ").append(loader.getId());
    }

    /**
     * A pull to refresh replaces the list (direction 2). Unlike refresh(), it ignores the
     * no-remote-data marker.
     */
    @Override
    public final void onRefresh() {
        if (NetUtils.isNetworkAvailable( getActivity())) {
            requestRemoteData(2);
        }
    }

    /**
     * Method that shows result from the local loader.
     *
     * @param result The result.
     * @param error  The error if occurred.
     */
    private void showResults(final Collection<CellItem> result, final Exception error) {
        // Nothing is replaced on error, without an adapter or without data, but the list is still
        // made visible.
        if (isAdded()) {
            final SortedCellAdapter adapter = (SortedCellAdapter) this.getListAdapter();
            if ((error == null) && (adapter != null) && (result != null)) {
                // restore stored position if we have data
                final int position;
                // The stored position is only used when there are entries. Otherwise the current
                // selection is kept.
                if ((result.size() > 0) && this.state.containsKey(LIST_POSITION)) {
                    position = this.state.getInt(LIST_POSITION);
                    this.state.remove(LIST_POSITION);
                } else {
                    position = this.getListView().getSelectedItemPosition();
                }
                // Notifications are off while the adapter is rebuilt, so a single
                // notifyDataSetChanged() covers the clear and all additions.
                adapter.setNotifyOnChange(false);
                adapter.clear();
                for (final CellItem item : result) {
                    adapter.addItem(item);
                }
                // add callback for getting more entries if requested
                final int layoutId = getLayoutId();
                // The trailing extra item is only added while more remote data can be loaded.
                if ((layoutId != -1) && (this.canLoadRemote())) {
                    adapter.addItem(new CellItem(layoutId, null));
                }
                adapter.notifyDataSetChanged();
                // restore list position
                this.getListView().post(new ListPositionRestorer(this, position));
            }
            // vital to set after adapter is set (workaround)
            if (this.isResumed() && getUserVisibleHint()) {
                this.setListShown( true);
            } else {
                this.setListShownNoAnimation( true);
            }
        }
    }

    /**
     * Subclasses return the view type of the trailing extra item. -1 means no extra item.
     */
    protected int getLayoutId() {
        return -1;
    }

    /**
     * False when offline, or when the remote source is marked as having no more data.
     */
    private boolean canLoadRemote() {
        // do not invoke remote loader when offline
        return !this.loadChats() && NetUtils.isNetworkAvailable( getActivity());
    }

    /**
     * This method returns true, if the remote source has been marked as having no data.
     *
     * @return true, if there is no remote data.
     */
    private boolean loadChats() {
        return this.getStateBundle().getBoolean(
                NO_REMOTE_DATA,
                false);
    }

    /**
     * Sets or clears the marker that no remote data exists.
     *
     * @param currentId true, if there is no remote data.
     */
    public final void setNoRemoteData( final boolean currentId) {
        // Clearing removes the key rather than storing false. Both read as false in loadChats().
        final Bundle bundle = this.getStateBundle();
        if (currentId) {
            bundle.putBoolean(
                    NO_REMOTE_DATA,
                    true);
        } else {
            // remove extra key
            bundle.remove(NO_REMOTE_DATA);
        }
    }

    /**
     * Method that marks the last list entry, if it is the extra item (e.g. showing button for loading more).
     * @param adapter         The adapter to change.
     * @param notify          Whether notifyDataSetChanged() is called after marking.
     */
    private void markExtraItem( final SortedCellAdapter adapter, final boolean notify) {
        // Only the last item is checked, and only if its view type equals getLayoutId(). Its data
        // is then set to true.
        if ((adapter != null) && (adapter.getCount() > 0)) {
            final int layoutId = getLayoutId();
            if ((layoutId != -1) && (adapter.getCount() > 0)) {
                final CellItem cell = (CellItem)adapter.getItem(adapter.getCount() - 1);
                if (cell.viewType == layoutId) {
                    cell.data = true;
                    if (notify) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Method that shows result from the remote loader. For the directions 1 and 2 the list is cleared first,
     * otherwise the extra item at the end is marked and the result is added.
     *
     * @param result    The result.
     * @param error     The error if occurred.
     * @param direction The requested direction.
     */
    private void showLoadResult(final Collection<CellItem> result, final Exception error, final int direction) {
        if (isAdded()) {
            // The refresh spinner is stopped for every remote result, whether it succeeded or
            // failed.
            if ((this.viewHolder.swipeRefresh != null) && this.viewHolder.swipeRefresh.isRefreshing()) {
                this.viewHolder.swipeRefresh.setRefreshing( false);
            }
            if (error != null) {
                // ignore canceled execution
                if (AppHelper.shouldContinueAfterError(error, getActivity())) {
                    final String errorMsg =
                            NetUtils.getErrorMessage( getResources(), error, StringResources.server_error_fmt, StringResources.please_connect);
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                // On error the extra item is marked, and the list is otherwise left as it is.
                this.markExtraItem( (SortedCellAdapter) this.getListAdapter(), true);
            } else {
                final SortedCellAdapter adapter = (SortedCellAdapter) this.getListAdapter();
                if ((adapter != null) && (result != null)) {
                    // restore stored position if available
                    final int position;
                    // Unlike showResults(), the stored position is also used when the result is
                    // empty.
                    if (this.state.containsKey(LIST_POSITION)) {
                        position = this.state.getInt(LIST_POSITION);
                        this.state.remove(LIST_POSITION);
                    } else  {
                        position = this.getListView().getSelectedItemPosition();
                    }
                    adapter.setNotifyOnChange(false);
                    // Directions 1 and 2 replace the list. Direction 3 keeps it, marks the current
                    // extra item and appends the new entries.
                    if ((direction != 2) && (direction != 1)) {
                        // change extra item at the end (button visibility)
                        this.markExtraItem(adapter, false);
                    } else {
                        // clear when the list content is replaced
                        adapter.clear();
                    }
                    for (final CellItem item : result) {
                        adapter.addItem(item);
                    }

                    // An empty page sets the no-remote-data marker. That stops refresh(), leaves
                    // the extra item out of later local results, and stops an empty DB result from
                    // requesting remote data. A non-empty page clears the marker.
                    if ( result.size() == 0) {
                        // no remote results, so don't request again
                        this.setNoRemoteData( true);
                        getClass().getName();
                    } else {
                        this.setNoRemoteData( false);
                        getClass().getName();

                        // add callback for getting more entries if requested
                        final int layoutId = getLayoutId();
                        // Here the extra item is added for every non-empty page, without the
                        // online check that showResults() makes.
                        if (layoutId != -1) {
                            adapter.addItem(new CellItem(layoutId, null));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // restore list position
                    this.getListView().post(new ErrorPositionRestorer(this, position));
                }
            }
            // vital to set after adapter is set (workaround)
            if (this.isResumed() && getUserVisibleHint()) {
                this.setListShown( true);
            } else {
                this.setListShownNoAnimation( true);
            }
        }
    }

    /**
     * Method that shows error.
     *
     * @param exception The error if occurred.
     */
    public final void showError(final Exception exception) {
        // using getUserVisibleHint to don't show errors on non visible parts
        if (this.getUserVisibleHint() && (exception != null)) {
            // Errors show only while the user visible hint is set. A null exception shows nothing.
            final String errorMsg =
                    NetUtils.getErrorMessage( this.getResources(), exception, StringResources.server_error_fmt, StringResources.please_connect);
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method that invokes local loader. If not visible, just destroy it.
     *
     */
    public final void reloadLocal() {
        // Added but not visible, the DB loader is destroyed, so no result is delivered. A later
        // call while visible restarts it.
        if (this.isAdded()) {
            // only retrieve data, when actually visible
            if (this.isVisible()) {
                this.getLoaderManager().restartLoader(LOADER_DB, this.getArguments(), this);
            // otherwise just clear the current data
            } else if (getActivity() != null) {
                this.getLoaderManager().destroyLoader(LOADER_DB);
            }
        }
    }

    /**
     * Method that creates the arguments for initializing the loaders.
     *
     * @param clsLoaderDb    The loader retrieving DB.
     * @param dbArgs         The loaders DB arguments.
     * @param cls The class to use for retrieving remote data.
     * @param remoteArgs     The arguments for retrieving remote data.
     * @return The bundle for initializing loaders.
     */
    public static Bundle createLoaderArgs(
         Class<? extends LoggingLoader> clsLoaderDb,
         Bundle dbArgs,
         Class<? extends LoggingLoader> cls,
         Bundle remoteArgs) {

        // The result is meant as the fragment arguments. onActivityCreated() passes them to the DB
        // loader, and requestRemoteData() reads the remote class and arguments from them. A null
        // remoteArgs becomes an empty bundle when a request is made.
        final Bundle bundle = new Bundle();

        bundle.putSerializable(
                ARG_CLASS_LOADER_DB,
                clsLoaderDb);
        bundle.putBundle(
                ARG_DB_LOADER_ARGS,
                dbArgs);

        bundle.putSerializable(
                ARG_CLASS_LOADER_REMOTE,
                cls);
        bundle.putBundle(
                ARG_REMOTE_LOADER_ARGS,
                remoteArgs);

        return bundle;
    }

}
