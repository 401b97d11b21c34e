/*
 * Shows the comment list for one item, identified by the ids and model class stored in the
 * fragment's arguments. Loader 1 returns a full set of cells that replaces the adapter contents,
 * adding a footer row of type 7 unless the state bundle says there is no newer remote data. Loader
 * 2 returns one remote page, which is either appended for the latest comments or inserted after
 * the comments header for older ones, and it also adjusts the load-older row of type 4 and the
 * header of type 5. Broadcasts and EventBus results for the same id call refresh, which saves a
 * scroll target in the shared state and reloads through loader 1. Every finished loader is
 * destroyed once its result has been applied.
 */
package com.cyvitia.core.activity.main.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.Model;
import com.cyvitia.core.ColorResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.UserListener;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.CheckInResult;
import com.cyvitia.core.application.NewsResult;
import com.cyvitia.core.application.PostResult;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.datatype.dbmodel.DBPost;
import com.cyvitia.core.fragment.BaseListFragment2;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.SortedMap;

public final class CommentsFragment extends BaseListFragment2 implements LoaderManager.LoaderCallbacks<Object> {
    /**
     * Maps each view type to the factory that builds its row. It is static, so every instance
     * hands the same map to its adapter.
     */
    private static final SortedMap<Integer, ViewHolderFactory> commentTypes = new CellFactoryMap();

    /**
     * Returns the item id argument, or null when there are no arguments, and the base class uses
     * it as its state suffix.
     */
    @Override // com.cyvitia.core.fragment.BaseListFragment2
    protected final String getStateSuffix() {
        return getArguments() != null ? getArguments().getString(":arg_cyvitia_id") : null;
    }

    /**
     * The three keys written here are read back by loadComments and handleResult. handleResult
     * reads the id without a null check, so the fragment must be created with a bundle like this
     * one.
     */
    public static Bundle createArguments(String eventId, String cyvitiaId, Class<? extends Model> classType) {
        Bundle bundle = new Bundle();
        bundle.putString(":arg_cyvitia_event_id", eventId);
        bundle.putString(":arg_cyvitia_id", cyvitiaId);
        bundle.putSerializable(":arg_model_class", classType);
        return bundle;
    }

    @Override // android.support.v4.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Giving the background and the cache colour hint the same colour keeps scrolled rows from
        // being drawn over a different colour.
        view.setBackgroundResource(ColorResources.default_listview_bg);
        ListView listView = getListView();
        listView.setCacheColorHint(getResources().getColor(ColorResources.default_listview_bg));
        listView.setSelector(android.R.color.transparent);
    }

    @Override // android.support.v4.app.ListFragment, android.support.v4.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The adapter must be set before loadComments runs, because onLoadFinished casts
        // getListAdapter() to CommentListAdapter.
        CommentListAdapter adapter = new CommentListAdapter(this, getActivity(), commentTypes);
        adapter.setHeader(8, Integer.valueOf(StringResources.list_empty_post_comments));
        setListAdapter(adapter);
        getListView().setVerticalScrollBarEnabled(false);
        loadComments();
    }

    /**
     * If loader 1 still exists, it is restarted with its own args so that it reloads. Otherwise it
     * is created from the arguments and the list is hidden until the result arrives. With no
     * arguments, nothing is loaded.
     */
    private void loadComments() {
        LoggingLoader loader = (LoggingLoader) getLoaderManager().getLoader(1);
        if (loader != null) {
            getLoaderManager().restartLoader(1, loader.args, this);
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The model class travels as a Serializable and is cast back to Class, so the loader
            // receives the same type that createArguments stored.
            getLoaderManager().initLoader(1, CommentStreamHelper$DBCommentsLoader.createArgs(arguments.getString(":arg_cyvitia_event_id"), arguments.getString(":arg_cyvitia_id"), (Class) arguments.getSerializable(":arg_model_class")), this);
            setListShownNoAnimation(false);
        }
    }

    /**
     * Saves the last adapter index as the position to select once the next load finishes. For
     * example, 12 rows store 11, so the list ends up at the bottom.
     */
    public final void refresh() {
        if (getListAdapter() != null) {
            int count = getListAdapter().getCount() - 1;
            state.putInt(":list_pos", count);
        }
        if (isVisible() && isResumed() && getUserVisibleHint()) {
            loadComments();
        } else if (getActivity() != null) {
            getLoaderManager().destroyLoader(1);
        }
    }

    // Looks at no more than maxChecks items, from the top or the bottom, for the given view type.
    private int findItemPosition(int viewType, boolean fromStart, int maxChecks) {
        int start;
        int end;
        int step;
        CommentListAdapter listAdapter = (CommentListAdapter) getListAdapter();
        // An empty adapter returns -1 before the bounds are set up.
        if (listAdapter.getCount() == 0) {
            return -1;
        }
        if (fromStart) {
            start = 0;
            end = listAdapter.getCount();
            step = 1;
        } else {
            start = listAdapter.getCount() - 1;
            step = -1;
            end = -1;
        }
        // A negative maxChecks means the whole list is scanned. With fromStart false and maxChecks
        // 1, only the last row is checked, so the footer is found only when it is the final row.
        if (maxChecks < 0) {
            maxChecks = listAdapter.getCount();
        }
        for (int position = start; maxChecks > 0 && position != end; position += step) {
            if (listAdapter.getItem(position).viewType == viewType) {
                return position;
            }
            maxChecks--;
        }
        return -1;
    }

    /**
     * Acts only when the broadcast's post_id matches this fragment's id. A null exception means
     * the refresh runs without a toast.
     */
    BroadcastReceiver postReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String string;
            Bundle arguments = CommentsFragment.this.getArguments();
            if (arguments != null && (string = intent.getExtras().getString("post_id")) != null && string.equals(arguments.getString(":arg_cyvitia_id"))) {
                CommentsFragment.this.handleResult(string, null);
            }
        }
    };

    @Override // android.support.v4.app.Fragment
    public final void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CyvitiaService.ACTION_EVENT_POST_COMMENTS_STREAM_MODIFIED);
        intentFilter.addAction(CyvitiaService.ACTION_EVENT_NEWS_POST_COMMENTS_STREAM_MODIFIED);
        // The receiver and the EventBus registration made here are both undone in onStop, so
        // events reach the fragment only while it is started.
        getActivity().registerReceiver(this.postReceiver, intentFilter);
        EventBus.getDefault().register(this);
    }

    @Override // android.support.v4.app.Fragment
    public final void onStop() {
        getActivity().unregisterReceiver(this.postReceiver);
        EventBus.getDefault().unregister(this);
        // Destroying loader 2 here drops any remote page still loading, so its callback does not
        // fire while the fragment is stopped.
        getLoaderManager().destroyLoader(2);
        super.onStop();
    }

    /**
     * EventBus calls the onEventMainThread handlers on the main thread. Each one passes on the id
     * of the changed item and its error.
     */
    public final void onEventMainThread(CheckInResult checkInResult) {
        handleResult(checkInResult.event.cyvitiaEventId, checkInResult.exception);
    }

    public final void onEventMainThread(NewsResult newsResult) {
        handleResult(newsResult.news.cyvitiaNewsId, newsResult.error);
    }

    public final void onEventMainThread(PostResult postResult) {
        handleResult(postResult.post.cyvitiaPostId, postResult.error);
    }

    /**
     * Results for other ids are ignored. An error toast is shown only while the fragment is
     * visible to the user, and a refresh happens whether or not there was an error.
     */
    private void handleResult(String str, Exception exc) {
        if (getArguments().getString(":arg_cyvitia_id").equals(str)) {
            if (isVisible() && getUserVisibleHint() && exc != null) {
                Toast.makeText(getActivity(), NetUtils.getErrorMessage(getResources(), exc, StringResources.server_error_fmt, StringResources.please_connect), 0).show();
            }
            refresh();
        }
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final android.support.v4.content.Loader<Object> onCreateLoader(
        int id, Bundle bundle) {
        // Id 1 is the loader that rebuilds the whole list and id 2 is the one that fetches a
        // remote page. Any other id gets no loader.
        switch (id) {
            case 1:
                return new CommentStreamHelper$DBCommentsLoader(getActivity(), bundle);
            case 2:
                return new CommentStreamHelper$RemoteCommentsLoader(getActivity(), bundle);
            default:
                return null;
        }
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoadFinished(Loader<Object> loader, Object obj) {
        int id = loader.getId();
        if (id == 2) {
            CommentStreamHelper$RemoteCommentsLoader remoteCommentsLoader = (CommentStreamHelper$RemoteCommentsLoader) loader;
            Exception exc = remoteCommentsLoader.exception;
            // The page size falls back to 15 and is used in the older branch to tell whether a
            // page came back short.
            int pageSize = remoteCommentsLoader.args.getInt("arg_request_page_size", 15);
            CommentStreamHelper$RemoteCommentsLoader$Request request = remoteCommentsLoader.request;
            Collection<CellItem> items = (Collection<CellItem>) obj;
            Model model = remoteCommentsLoader.loadedItem;
            // A FromBottom request brings the latest comments, and any other request brings older
            // ones.
            if (request == CommentStreamHelper$RemoteCommentsLoader$Request.FromBottom) {
                if (isAdded()) {
                    CommentListAdapter listAdapter = (CommentListAdapter) getListAdapter();
                    if (exc != null) {
                        if (AppHelper.shouldContinueAfterError(exc, getActivity())) {
                            Toast.makeText(getActivity(), NetUtils.getErrorMessage(getResources(), exc, StringResources.server_error_fmt, StringResources.error_loading_latest_comments), 0).show();
                            // On error, the footer is flagged through its data field, but only if
                            // it is the last row.
                            int footerPosition = findItemPosition(7, false, 1);
                            if (footerPosition >= 0) {
                                listAdapter.getItem(footerPosition).data = true;
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        int selection;
                        // A position saved by refresh takes precedence over the current selection
                        // and is used only once.
                        if (state.containsKey(":list_pos")) {
                            selection = state.getInt(":list_pos");
                            state.remove(":list_pos");
                        } else {
                            selection = getListView().getSelectedItemPosition();
                        }
                        // Automatic notifications are turned off so that the edits below cause a
                        // single notifyDataSetChanged call.
                        listAdapter.setNotifyOnChange(false);
                        int numComments = 0;
                        if (model instanceof DBPost) {
                            DBPost post = (DBPost) model;
                            numComments = post.numComments;
                            // Photo posts use header type 1 and other posts use type 2. The header
                            // is inserted at position 0 only when that row is not already a header
                            // of that type.
                            int headerType = 2;
                            if (DBPost.TYPE.photo.equals(post.type)) {
                                headerType = 1;
                            }
                            if (listAdapter.getCount() == 0 || listAdapter.getItem(0).viewType != headerType) {
                                listAdapter.insertItem(new CellItem(headerType, model), 0);
                            }
                        } else if (model instanceof DBNews) {
                            numComments = ((DBNews) model).numComments;
                        }
                        // Counts the comment rows already shown by leaving out the item header and
                        // each marker row that is found. For example, 10 rows holding a header, a
                        // comments header, 7 comments and a footer give 9 - 1 - 1 = 7.
                        int count = listAdapter.getCount() - 1;
                        int footerPosition = findItemPosition(7, false, 1);
                        if (footerPosition >= 0) {
                            listAdapter.getItem(footerPosition).data = true;
                            count--;
                        }
                        int loadOlderPosition = findItemPosition(4, true, 3);
                        if (loadOlderPosition >= 0) {
                            count--;
                        }
                        int commentsHeaderPosition = findItemPosition(5, true, 3);
                        if (commentsHeaderPosition >= 0) {
                            count--;
                        }
                        // If the shown and new comments already cover numComments, the load-older
                        // row is removed. Otherwise it is added, so with 20 comments, 7 shown and
                        // 5 new, 12 < 20 adds the row.
                        if (numComments <= count + items.size()) {
                            if (loadOlderPosition >= 0) {
                                listAdapter.remove(listAdapter.getItem(loadOlderPosition));
                                loadOlderPosition = -1;
                            }
                        } else if (loadOlderPosition < 0) {
                            listAdapter.insertItem(new CellItem(4, Integer.valueOf(StringResources.load_older_comments)), listAdapter.getCount() > 0 ? 1 : 0);
                            loadOlderPosition = 1;
                        }
                        if (items.size() > 0) {
                            // The comments header goes right after the load-older row, or at
                            // position 1 when there is no such row.
                            if (commentsHeaderPosition < 0) {
                                int headerPosition = 1;
                                if (loadOlderPosition >= 0) {
                                    headerPosition = loadOlderPosition + 1;
                                }
                                listAdapter.insertItem(new CellItem(5, Integer.valueOf(StringResources.comments)), headerPosition);
                            }
                            for (CellItem item : items) {
                                listAdapter.addItem(item);
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        final int finalSelection = selection;
                        // Selection is posted so that it runs after the list has laid out the new
                        // rows, and it is skipped if the view has been destroyed by then.
                        getListView().post(new Runnable() {
                            @Override
                            public final void run() {
                                if (CommentsFragment.this.getView() != null) {
                                    CommentsFragment.this.setSelection(finalSelection);
                                }
                            }
                        });
                    }
                }
                if (exc == null) {
                    // This flag makes the next loader 1 result leave out the footer row.
                    getStateBundle().putBoolean(":no_remote_latest_data", true);
                }
            } else {
                if (isAdded()) {
                    CommentListAdapter listAdapter = (CommentListAdapter) getListAdapter();
                    if (exc != null) {
                        if (AppHelper.shouldContinueAfterError(exc, getActivity())) {
                            Toast.makeText(getActivity(), NetUtils.getErrorMessage(getResources(), exc, StringResources.server_error_fmt, StringResources.error_loading_older_comments), 0).show();
                            int loadOlderPosition = findItemPosition(4, true, 3);
                            if (loadOlderPosition >= 0) {
                                // On error, the load-older row is flagged through its extras.
                                listAdapter.getItem(loadOlderPosition).extras = new Object[]{true};
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        int selection;
                        if (state.containsKey(":list_pos")) {
                            selection = state.getInt(":list_pos");
                            state.remove(":list_pos");
                        } else {
                            selection = getListView().getSelectedItemPosition();
                        }
                        listAdapter.setNotifyOnChange(false);
                        // The comment total comes from whichever model type was loaded, and is 0
                        // for any other type.
                        int numComments = model instanceof DBPost ? ((DBPost) model).numComments : model instanceof DBNews ? ((DBNews) model).numComments : 0;
                        // Counts the comment rows in the same way as the latest branch, except
                        // that no footer is looked for.
                        int count = listAdapter.getCount() - 1;
                        int commentsHeaderPosition = findItemPosition(5, true, 3);
                        if (commentsHeaderPosition >= 0) {
                            count--;
                        }
                        int loadOlderPosition = findItemPosition(4, true, 3);
                        if (loadOlderPosition >= 0) {
                            count--;
                        }
                        // Paging is finished when the page came back short or every comment is
                        // already shown. The row is removed, so the header and selection indexes
                        // below it move up by one.
                        if (loadOlderPosition >= 0 && (items.size() < pageSize || count == numComments)) {
                            listAdapter.remove(listAdapter.getItem(loadOlderPosition));
                            if (selection > loadOlderPosition) {
                                selection--;
                            }
                            commentsHeaderPosition--;
                            loadOlderPosition = -1;
                        }
                        if (items.size() > 0) {
                            if (commentsHeaderPosition < 0) {
                                int headerPosition = 1;
                                if (loadOlderPosition >= 0) {
                                    headerPosition = loadOlderPosition + 1;
                                }
                                listAdapter.insertItem(new CellItem(5, Integer.valueOf(StringResources.comments)), headerPosition);
                                // The new header pushes any row at or below it down by one, so the
                                // selection moves with it.
                                if (selection >= headerPosition) {
                                    selection = selection + 1;
                                    commentsHeaderPosition = headerPosition;
                                } else {
                                    commentsHeaderPosition = headerPosition;
                                }
                            }
                            int firstCommentPosition = commentsHeaderPosition + 1;
                            // Older comments are inserted just below the header in the order
                            // received. A selection past the first comment shifts by the page
                            // size, so position 10 with a header at 2 and 5 new items becomes 15.
                            if (selection > firstCommentPosition) {
                                selection = selection + items.size();
                            }
                            int position = firstCommentPosition;
                            for (CellItem item : items) {
                                listAdapter.insertItem(item, position);
                                position++;
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        final int finalSelection = selection;
                        getListView().post(new Runnable() {
                            @Override
                            public final void run() {
                                if (CommentsFragment.this.getView() != null) {
                                    CommentsFragment.this.setSelection(finalSelection);
                                }
                            }
                        });
                    }
                }
                // A short page that succeeded means there are no older comments left, and this is
                // recorded in the state bundle.
                if (exc == null && items.size() < pageSize) {
                    getStateBundle().putBoolean(":no_remote_older_data", true);
                }
            }
            // The loader is destroyed after use so that the next remote request creates a fresh
            // one. The activity check avoids using the loader manager once the fragment is
            // detached.
            if (getActivity() != null) {
                getLoaderManager().destroyLoader(2);
            }
        } else if (id == 1) {
            Exception exc = ((CommentStreamHelper$DBCommentsLoader) loader).exception;
            // The footer is shown only while no FromBottom load has succeeded for this state.
            boolean showFooter = !getStateBundle().containsKey(":no_remote_latest_data");
            Collection<CellItem> items = (Collection<CellItem>) obj;
            if (isAdded()) {
                CommentListAdapter listAdapter = (CommentListAdapter) getListAdapter();
                if (exc == null) {
                    int selection;
                    if (state.containsKey(":list_pos")) {
                        selection = state.getInt(":list_pos");
                        state.remove(":list_pos");
                    } else {
                        selection = getListView().getSelectedItemPosition();
                    }
                    listAdapter.setNotifyOnChange(false);
                    // A local result replaces every row, including rows added earlier by remote
                    // pages.
                    listAdapter.clear();
                    for (CellItem item : items) {
                        listAdapter.addItem(item);
                    }
                    if (showFooter) {
                        listAdapter.addItem(new CellItem(7, null));
                    }
                    listAdapter.notifyDataSetChanged();
                    final int finalSelection = selection;
                    getListView().post(new Runnable() {
                        @Override
                        public final void run() {
                            if (CommentsFragment.this.getView() != null) {
                                CommentsFragment.this.setSelection(finalSelection);
                            }
                        }
                    });
                }
                // The list fades in only when the user can see it, and appears at once otherwise.
                if (isResumed() && getUserVisibleHint()) {
                    setListShown(true);
                } else {
                    setListShownNoAnimation(true);
                }
            }
            // Destroying loader 1 here means loadComments only takes its restart branch while a
            // load is still running.
            if (getActivity() != null) {
                getLoaderManager().destroyLoader(1);
            }
        }
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoaderReset(Loader<Object> loader) {
        // Only builds a message and does not use it. No adapter state is cleared here.
        getClass().getName();
        new StringBuilder("Reset loader with ID: ").append(loader.getId());
    }

    final void notifyParent(String str) {
        // Null or empty text is ignored. Otherwise the text goes to the first UserListener found
        // among the parent fragment and the activity.
        if (!TextUtils.isEmpty(str)) {
            UserListener userListener = (UserListener) AppHelper.findInstanceInFragments(UserListener.class, getParentFragment(), getActivity());
            if (userListener != null) {
                userListener.onQueryChanged(str);
            }
        }
    }
}
