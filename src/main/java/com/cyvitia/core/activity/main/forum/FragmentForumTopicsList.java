/*
 * Shows forum topics with a search bar, a category filter chip, a dismissible note row and ad
 * cells added by an adapter delegate. updateLoaderArgs folds the search text, the chosen category
 * and the hide-note flag into the argument bundles of the database and remote topic loaders;
 * reloadIfResumed rebuilds them and reloads, but only while resumed. Categories come from loader
 * id 3, which contacts the server only after 15 minutes have passed since the last category load.
 * Static listener classes keep a back reference to the fragment and drive the search bar slide,
 * the chip animations and the list offset that follows the search bar's height.
 */
package com.cyvitia.core.activity.main.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.cyvitia.core.IdResources;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.forum.CreateForumTopicActivity;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.AdAdapterDelegate;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.LoggingLoader;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.application.CyvitiaService;
import com.cyvitia.core.datatype.dbmodel.DBForumCategory;
import com.cyvitia.core.datatype.dbmodel.DBForumTopic;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply$Ads;
import com.cyvitia.core.fragment.AppDialogFragment;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.fragment.DialogCallback;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.ScrollCallback;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;
import com.cyvitia.core.view.CustomTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FragmentForumTopicsList extends BaseListFragment implements DialogCallback {
    /**
     * Created in onCreate; setListAdapter, getListAdapter and setSelection all go through it, so
     * none of them may run before then.
     */
    private AdAdapterDelegate adapterWrapper;

    /**
     * updateLoaderArgs later rewrites the bundles under :db_loader_args and :remote_loader_args of
     * getArguments(), so the fragment must be given these arguments before onCreate.
     */
    public static Bundle createArguments() {
        return createLoaderArgs(
                ForumLoaders.DBLoaderSearchableForumTopics.class, new Bundle(),
                ForumLoaders.RemoteLoaderSearchableForumTopics.class, new Bundle());
    }

    /**
     * Passes the stored hide_forum_note flag to updateLoaderArgs as its restart argument, which
     * also rebuilds both bundles with the current search text and category.
     */
    private void applyNoteSetting() {
        boolean hidden = PrefsStore.getBoolean("hide_forum_note");
        updateLoaderArgs(hidden);
    }

    @Override
    public void setSelection(int position) {
        adapterWrapper.setSelectedPosition(position);
    }

    /**
     * A null from wrapAdapter leaves the list's current adapter in place.
     */
    @Override
    public void setListAdapter(ListAdapter adapter) {
        // Wrap the adapter
        adapter = adapterWrapper.wrapAdapter(this, adapter);

        // Only set the adapter when the wrapper returns one
        if (adapter != null) {
            super.setListAdapter(adapter);
        }
    }

    /**
     * Returns the adapter held by the delegate; the TopicsAdapter casts in onListItemClick and
     * NoteCellRemover rely on this being the TopicsAdapter set in onActivityCreated.
     */
    @Override
    public ListAdapter getListAdapter() {
        return adapterWrapper.strategy.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Instantiate the adapter wrapper
        adapterWrapper = new AdAdapterDelegate();
        setHasOptionsMenu(true);

        // No view exists yet, so views is null and the loader bundles start without search text or
        // category.
        applyNoteSetting();
    }

    @Override
    public void onResume() {
        ServerSideSettingsReply$Ads ads = Application.getEnvironment().serverSettings.getAdsSettings();
        adapterWrapper.resumeAds(ads != null ? ads.mopub_forum_list_native_ad : null);

        super.onResume();
    }

    @Override
    public void onDestroy() {
        adapterWrapper.destroy();
        super.onDestroy();
    }

    /*
            RESOURCES
     */
    List<DBForumCategory> categories;

    /*
            POSITION STATE
     */
    int lastScrollPosition = ListView.INVALID_POSITION;

    /*
    * Filter/Search state
     */
    SearchHolder views;
    /**
     * Index into categories of the active filter, or INVALID_POSITION (-1) for all categories; the
     * picker dialog shows it shifted by one because its row 0 is the all-categories label.
     */
    int selectedCategoryIndex = ListView.INVALID_POSITION;

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(IdResources.add_post, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int i = item.getItemId();

        // Button to create a new topic
        if (i == ViewIds.action_write_new_message) {
            // A topic can only be written when a parent fragment or the activity implements
            // TopicSelectListener; the item counts as handled either way.
            TopicSelectListener listener =
                    AppHelper.findInstanceOf(TopicSelectListener.class,
                            getParentFragment(), getActivity());
            if (listener != null) {
                Intent intent = new Intent(getActivity(), CreateForumTopicActivity.class);
                // Request code 1 is matched in onActivityResult, which reloads local topics when
                // the activity returns RESULT_OK.
                startActivityForResult(intent, 1);
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onMultiChoice(Serializable what, int[] which, CharSequence[] labels) {

    }

    /**
     * Keeps the single category chip in filtersContainer in step with categoryIndex; the chip is
     * found by its id forum_search_group_category, so an existing one is reused rather than a
     * second one added.
     */
    void showCategoryFilter(SearchHolder vh, List<DBForumCategory> categories, int categoryIndex) {
        // Category selection
        ViewGroup slot = (ViewGroup) vh.filtersContainer.findViewById(ViewIds.forum_search_group_category);
        // A negative index removes the chip; an index past the end of categories, or a null list,
        // falls through both branches and changes nothing.
        if (categoryIndex < 0) { // No category selected
            if (slot != null) {
                int initialHeight = slot.getHeight();
                // Height 0 means the chip has not been laid out, so there is nothing to animate
                // from.
                if (initialHeight > 0) {
                    int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
                    com.nineoldandroids.animation.AnimatorSet animations = new com.nineoldandroids.animation.AnimatorSet().setDuration(duration);
                    animations.setInterpolator(new DecelerateInterpolator());
                    // The chip shrinks to 0, and ChipShrinkUpdateListener removes it on that final
                    // frame.
                    ValueAnimator sizeAnim = ValueAnimator.ofInt(initialHeight, 0);
                    sizeAnim.addUpdateListener(new ChipShrinkUpdateListener(this, slot, vh));
                    int containerHeight = vh.searchContainer.getMeasuredHeight();
                    // The offset loses the whole filters row, e.g. a 200 px search container with
                    // a 48 px filters row animates the offset from 200 to 152.
                    int newHeight = containerHeight - vh.filtersContainer.getMeasuredHeight();
                    ValueAnimator sizeAnim2 = ValueAnimator.ofInt(containerHeight,  newHeight);
                    sizeAnim2.addUpdateListener(new ChipShrinkOffsetUpdateListener(this));
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(slot, "alpha", 1f, 0f);
                    animations.playTogether(sizeAnim, alpha, sizeAnim2);
                    animations.start();
                } else { // Not laid out yet, remove without animation
                    vh.filtersContainer.removeView(slot);
                }
            }
        } else if (categories != null && categoryIndex < categories.size()) { // Only show if category index is in range
            CustomTextView textView;
            if (slot != null) {
                textView = (CustomTextView) slot.findViewById(ViewIds.textViewMessage);
            } else {
                // No chip yet: inflate one and give it the lookup id so later calls find and reuse
                // it.
                slot = (ViewGroup) getActivity().getLayoutInflater().inflate(LayoutResources.entry_search_filter, null);
                slot.setId(ViewIds.forum_search_group_category);
                textView = (CustomTextView) slot.findViewById(ViewIds.textViewMessage);

                // Remove category via button
                slot.findViewById(ViewIds.buttonClose).setOnClickListener(new ChipCloseClickListener(this));
                vh.filtersContainer.addView(slot);
                vh.filtersContainer.setVisibility(View.VISIBLE);

                // Grow animation once the new filter has been measured
                final int containerHeight = vh.searchContainer.getMeasuredHeight();
                // containerHeight is read before the new chip is measured, so the pre-draw
                // listener can animate the offset from the old height to the new one.
                vh.filtersContainer.getViewTreeObserver().addOnPreDrawListener(
                        new ChipGrowPreDrawListener(this, vh, containerHeight, slot));
            }

            // Set category name
            textView.setText(getString(StringResources.category_fmt, categories.get(categoryIndex).name));
        }
    }

    public FragmentForumTopicsList() {
    }

    /**
     * Hides the forum note for good, then animates its row out; the cell is removed when the
     * animation ends.
     */
    void hideForumNote(View noteView, int position, CellItem note) {
        // The flag is committed before the animation starts, so the note stays hidden even if the
        // fragment goes away mid-animation; applyNoteSetting reads the same key.
        PrefsStore settings = Application.getPreferences();
        settings.putTrueFlag("hide_forum_note");
        settings.commit();

        com.nineoldandroids.animation.AnimatorSet closeAnimator = ViewAnimUtils.createHideAnimator(noteView);
        closeAnimator.addListener(new NoteHideAnimatorListener(this, note));
        closeAnimator.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TopicsAdapter adapter = new TopicsAdapter(this, getActivity(), MainFeedAdapter.VIEW_TYPES);
        adapter.setHeader(17, Integer.valueOf(StringResources.no_forum_posts));

        // Required so that 'getListAdapter' is not null in super
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);

        // Load the forum categories once
        if (categories == null) {
            // categories lives on the fragment instance, so the category loader runs only while
            // none are loaded, including after an earlier failed load; its null args are replaced
            // in onCreateLoader.
            getLoaderManager().initLoader(3, null, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        View view = super.createListView(LayoutResources.fragment_topic_stream, inflater, container, savedInstanceState);
        viewHolder.list.setDivider(null);

        views = new SearchHolder(this, view);

        views.searchView.setIconifiedByDefault(false);
        views.searchView.setQueryHint(getString(StringResources.hint_search));
        // Scroll tracking and the list offset wait for the first global layout, when the search
        // container has a measured height.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new SearchBarLayoutListener(this));

        views.filterButton.setOnClickListener(new CategoryPickerClickListener(this));

        // Show search filter button if the current user is subscribed to this feature
        if (PrefsStore.getBoolean("support_forum_categories")) {
            // The category loader sets this flag when a server sync returns at least one category;
            // onLoadFinished sets the visibility again from the loaded list.
            views.filterButton.setVisibility(View.VISIBLE);
        } else {
            views.filterButton.setVisibility(View.GONE);
        }

        // Set listener on search string change
        views.searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addScrollListener call in SearchBarLayoutListener.
        removeScrollListener(scrollListener);
        super.onDestroyView();
    }

    /**
     * Kept in a field so the same instance is added on first layout and removed in onDestroyView.
     */
    ScrollCallback scrollListener = new SearchBarScrollCallback(this);

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        setListPosition(position); // Save selection before displaying topic details

        // Look for a TopicSelectListener among the parent fragment and the activity
        TopicSelectListener listener =
                AppHelper.findInstanceOf(TopicSelectListener.class,
                        getParentFragment(), getActivity());
        if (listener != null) {
            // Only cells of view type 23 carry a DBForumTopic; clicks on any other cell are
            // ignored.
            CellItem cell = (CellItem) ((TopicsAdapter) getListAdapter()).getItem(position);
            // 23: topic entry cell
            if (cell.viewType == 23) {
                listener.onTopicSelected((DBForumTopic) cell.data);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the list as it is.
        if (requestCode == 1)
            if(resultCode == Activity.RESULT_OK)
                reloadLocal();
    }

    /**
     * Registered only between onStart and onStop.
     */
    private TopicsUpdateReceiver updateReceiver = new TopicsUpdateReceiver(this);

    @Override
    public void onStart() {
        super.onStart();

        // Register receiver for incremental topic updates
        IntentFilter filter = new IntentFilter();
        filter.addAction(CyvitiaService.ACTION_FORUM_TOPIC_MODIFIED);
        getActivity().registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onStop() {
        // Hide the keyboard of the search view
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(views.searchView.getWindowToken(), 0);

        // Unregister broadcast receiver
        getActivity().unregisterReceiver(updateReceiver);

        super.onStop();
    }

    /**
     * Rebuilds both loader bundles from their previous contents plus the trimmed search text and
     * the selected category's cyvitiaCategoryId, each null when unknown.
     */
    void updateLoaderArgs(boolean restart) {
        String search = null;
        if (views != null) {
            // An all-space query becomes an empty string here, not null.
            search = views.searchView.getQuery().toString().trim();
        }

        String categoryId = null;
        if (selectedCategoryIndex != ListView.INVALID_POSITION) {
            // A valid index implies categories is loaded: the index is set only from the picker
            // dialog, which needs categories, and is reset whenever categories reload.
            categoryId = categories.get(selectedCategoryIndex).cyvitiaCategoryId;
        }


        Bundle args = getArguments();
        args.putBundle(":db_loader_args",
                ForumLoaders.DBLoaderSearchableForumTopics.buildArguments(
                        args.getBundle(":db_loader_args"), search, categoryId, restart));
        args.putBundle(":remote_loader_args",
                ForumLoaders.RemoteLoaderSearchableForumTopics.buildArguments(
                        args.getBundle(":remote_loader_args"), search, categoryId, restart));
    }

    /**
     * When not resumed, nothing is rebuilt or reloaded. When resumed, the arguments are rebuilt
     * first so the reload sees the current search and category, the no-remote-data flag is cleared
     * and the list switches to its progress state.
     */
    void reloadIfResumed() {
        if (isResumed()) {
            applyNoteSetting();
            setNoRemoteData(false);
            reloadLocal();
            setListShown(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return 19;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        Loader<Object> loader = null;
        switch (id) {
            case 3:
                Bundle loaderArgs = new Bundle();

                boolean contactServer = false;
                // The time is 0 before any load, so the first category load contacts the server
                // whenever the network is up.
                long lastCategoriesSync = getStateBundle().getLong("category_remote_update_time", 0);
                // Allow re-sync every 15 minutes
                if (new Date().after(new Date(lastCategoriesSync + DateUtils.MINUTE_IN_MILLIS * 15))
                        && NetUtils.isNetworkAvailable(getActivity())) {
                    // E.g. after a load at minute 0, a load at minute 10 or exactly 15 reads only
                    // the database, while one at minute 16 syncs from the server.
                    loaderArgs.putBoolean("remote_update", true);
                    contactServer = true;
                }

                loader = new FragmentForumTopicsList$LocalForumCategoriesLoader(getActivity(), loaderArgs);

                if (contactServer) {
                    // The progress dialog appears only when a server sync will run; onLoadFinished
                    // dismisses it on both outcomes.
                    FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress_dialogue", true, null);
                }

                break;
            default:
                loader = super.onCreateLoader(id, args);
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        switch (loader.getId()) {
            case 3:
                Exception e = ((LoggingLoader)loader).exception;
                Date now = new Date();
                // Stored on every finish, including database-only loads and failures, so the 15
                // minute wait restarts each time.
                getStateBundle().putLong("category_remote_update_time", now.getTime());

                if (e == null) {
                    List<DBForumCategory> categories = (List<DBForumCategory>) data;
                    FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress_dialogue", false, null);

                    // The stored list is the fragment's own copy, so clearing it cannot empty the
                    // loader's result.
                    if (this.categories != null) {
                        this.categories.clear();
                        this.categories = null;

                    }

                    // Indexes refer to the old list, so the selection falls back to all
                    // categories.
                    selectedCategoryIndex = ListView.INVALID_POSITION;
                    if (categories != null && categories.size() > 0) {
                        this.categories = new ArrayList<DBForumCategory>(categories.size());
                        this.categories.addAll(categories);
                        views.filterButton.setVisibility(View.VISIBLE);
                    } else {
                        // With no categories the filter button is hidden, even if the preference
                        // flag showed it in onCreateView.
                        views.filterButton.setVisibility(View.GONE);
                    }
                } else {
                    // On error the progress dialog is dismissed before the error is handled.
                    FragmentHelper.showOrDismissDialog(getChildFragmentManager(), "progress_dialogue", false, null);
                    AppHelper.shouldContinueAfterError(e, getActivity());
                }

                // Destroying the finished loader makes a later initLoader(3) go through
                // onCreateLoader again, re-checking the 15 minute rule, instead of redelivering
                // this result.
                getLoaderManager().destroyLoader(3);

                break;
            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    @Override
    public void onSingleChoice(Serializable what, int which) {
        if (what instanceof FragmentForumTopicsList$DIALOGUE_ID) {
            switch ((FragmentForumTopicsList$DIALOGUE_ID)what) {
                case FragmentCategorySelect:
                    int oldIndex = selectedCategoryIndex;
                    // Row 0 is the all-categories label, so which 0 maps to index -1 and which k
                    // to categories[k - 1].
                    selectedCategoryIndex = which - 1;
                    showCategoryFilter(views, categories, selectedCategoryIndex);
                    // Picking the same row again only refreshes the chip text, without a reload.
                    if (oldIndex != selectedCategoryIndex) {
                        reloadIfResumed();
                    }

                    break;
            }
        }
    }

    /**
     * Slides the search bar in when the first visible item moves toward the top and out when it
     * moves down; the first scroll event only records a reference position in lastScrollPosition.
     */
    static final class SearchBarScrollCallback implements ScrollCallback {
        final FragmentForumTopicsList fragment;

        SearchBarScrollCallback(FragmentForumTopicsList forumtopicslist) {
            fragment = forumtopicslist;
        }

        // Shows or hides the search bar depending on the scroll direction
        @Override
        public void onScrolled(Fragment sender, int firstVisibleItem, int dy) {
            // Only react to actual scrolling
            if (dy != 0) {
                if (fragment.lastScrollPosition < 0) {
                    fragment.lastScrollPosition = firstVisibleItem;
                } else if (fragment.lastScrollPosition > firstVisibleItem) {
                    // E.g. last 5, now 3: the list moved toward the top, so the bar slides in and
                    // 3 becomes the new reference; equal positions change nothing.
                    ViewAnimUtils.slideInOut(fragment.views.searchContainer, fragment, true);
                    fragment.lastScrollPosition = firstVisibleItem;
                } else if (fragment.lastScrollPosition < firstVisibleItem) {
                    ViewAnimUtils.slideInOut(fragment.views.searchContainer, fragment, false);
                    fragment.lastScrollPosition = firstVisibleItem;
                }
            }
        }
    }

    /**
     * One-shot layout listener that starts scroll tracking and sets the list offset to the search
     * container's measured height.
     */
    static final class SearchBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        final FragmentForumTopicsList fragment;

        public void onGlobalLayout()
        {
            View view = fragment.getView();
            // Before the fragment has a view the listener stays registered and tries again on the
            // next layout.
            if(view != null)
            {
                // Remove this listener so it doesn't trigger again
                ViewAnimUtils.removeLayoutListener(view, this);

                // Perform initial view config
                fragment.addScrollListener(fragment.scrollListener);
                fragment.setOffset(fragment.views.searchContainer.getMeasuredHeight());
            }
        }

        SearchBarLayoutListener(FragmentForumTopicsList forumtopicslist)
        {
            fragment = forumtopicslist;
        }
    }

    static final class CategoryPickerClickListener implements View.OnClickListener
    {

        final FragmentForumTopicsList fragment;

        public void onClick(View v)
        {
            if(fragment.categories != null)
            {
                // One extra slot for the all-categories label: 3 categories give 4 labels, a
                // selected index of 1 checks row 2 and INVALID_POSITION checks row 0.
                CharSequence labels[] = new CharSequence[1 + fragment.categories.size()];
                labels[0] = fragment.getString(StringResources.all_categories);
                for(int i = 0; i < fragment.categories.size(); i++)
                    labels[i + 1] = fragment.categories.get(i).name;

                AppDialogFragment.newSingleChoiceDialog(fragment.getResources(), FragmentForumTopicsList$DIALOGUE_ID.FragmentCategorySelect, StringResources.choose_forum_category, labels, 1 + fragment.selectedCategoryIndex)
                        .show(fragment.getChildFragmentManager(), "categories_dialogue");
            }
        }

        CategoryPickerClickListener(FragmentForumTopicsList forumtopicslist)
        {
            fragment = forumtopicslist;
        }
    }

    /**
     * Searches only on submit or when the text is cleared; other edits return false and leave the
     * list as is.
     */
    static final class SearchQueryListener implements SearchView.OnQueryTextListener
    {
        final FragmentForumTopicsList fragment;

        public boolean onQueryTextChange(String newText)
        {
            boolean handled = false;
            // Reload the topics when the search text is cleared
            if(TextUtils.isEmpty(newText))
            {
                fragment.reloadIfResumed();
                handled = true;
            }
            return handled;
        }

        public boolean onQueryTextSubmit(String query)
        {
            // The reload reads the query through updateLoaderArgs inside reloadIfResumed.
            fragment.reloadIfResumed();
            InputMethodManager inputManager = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(fragment.views.searchView.getWindowToken(), 0);
            // Query handled here
            return true;
        }

        SearchQueryListener(FragmentForumTopicsList forumtopicslist)
        {
            fragment = forumtopicslist;
        }
    }

    // Removes the cell from the list when the animation calls back
    static final class NoteHideAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

        final FragmentForumTopicsList fragment;
        final CellItem noteCell;


        public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
            // A detached fragment has no activity to run on, so the cell is left in place.
            if (fragment.isAdded()) {
                Activity activity = fragment.getActivity();
                activity.runOnUiThread(new NoteCellRemover(this));
            }
        }

        NoteHideAnimatorListener(FragmentForumTopicsList forumtopicslist, CellItem cell) {
            fragment = forumtopicslist;
            noteCell = cell;
        }


        /**
         * Removes the note's cell from the adapter.
         */
        static final class NoteCellRemover implements Runnable {

            final NoteHideAnimatorListener outer;

            // Executed in main application thread
            public void run() {
                ((TopicsAdapter) outer.fragment.getListAdapter()).remove(outer.noteCell);
            }

            NoteCellRemover(NoteHideAnimatorListener outer) {
                this.outer = outer;
            }
        }
    }

    /**
     * Applies each animated height to the chip; the end value 0 removes the chip instead, and the
     * filters row is hidden once it holds no chips.
     */
    static final class ChipShrinkUpdateListener implements AnimatorUpdateListener
    {
        final FragmentForumTopicsList fragment;
        final ViewGroup group;
        final SearchHolder viewHolder;

        public void onAnimationUpdate(ValueAnimator animation)
        {
            android.view.ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            layoutParams.height = ((Integer)animation.getAnimatedValue()).intValue();
            if(layoutParams.height == 0)
            {
                viewHolder.filtersContainer.removeView(group);
                if(viewHolder.filtersContainer.getChildCount() == 0)
                    viewHolder.filtersContainer.setVisibility(View.GONE);
            } else
            {
                group.setLayoutParams(layoutParams);
            }
        }

        ChipShrinkUpdateListener(FragmentForumTopicsList forumtopicslist, ViewGroup viewgroup, SearchHolder viewholder)
        {
            fragment = forumtopicslist;
            group = viewgroup;
            viewHolder = viewholder;
        }
    }

    /**
     * Passes each animated search container height to setOffset while the chip shrinks.
     */
    static final class ChipShrinkOffsetUpdateListener
        implements AnimatorUpdateListener
    {
        final FragmentForumTopicsList fragment;

        public void onAnimationUpdate(ValueAnimator animation)
        {
            int searchContainerHeight = ((Integer)animation.getAnimatedValue()).intValue();
            fragment.setOffset(searchContainerHeight);
        }

        ChipShrinkOffsetUpdateListener(FragmentForumTopicsList forumtopicslist)
        {
            fragment = forumtopicslist;
        }
    }

    /**
     * Clears the category filter: the chip animates out, the list drops to its progress state and
     * topics reload if the fragment is resumed.
     */
    static final class ChipCloseClickListener implements View.OnClickListener
    {

        final FragmentForumTopicsList fragment;

        public void onClick(View v)
        {
            // -1 equals ListView.INVALID_POSITION, the no-category value updateLoaderArgs checks.
            fragment.selectedCategoryIndex = -1;
            fragment.showCategoryFilter(fragment.views, fragment.categories, fragment.selectedCategoryIndex);
            fragment.setListShownNoAnimation(false);
            fragment.reloadIfResumed();
        }

        ChipCloseClickListener(FragmentForumTopicsList forumtopicslist)
        {
            fragment = forumtopicslist;
        }
    }

    /**
     * One-shot pre-draw hook that grows the measured chip from 0 to its height, fades it from 0 to
     * 1 alpha and moves the offset from the pre-add container height to the new one.
     */
    static final class ChipGrowPreDrawListener implements ViewTreeObserver.OnPreDrawListener
    {
        final FragmentForumTopicsList fragment;
        final SearchHolder viewHolder;
        final int startHeight;
        final ViewGroup group;

        public boolean onPreDraw()
        {
            viewHolder.filtersContainer.getViewTreeObserver().removeOnPreDrawListener(this);
            // E.g. startHeight 152 and a new measured height of 200 move the offset from 152 to
            // 200.
            int newHeight = viewHolder.searchContainer.getMeasuredHeight();
            ValueAnimator sizeAnim = ValueAnimator.ofInt(startHeight, newHeight);
            sizeAnim.addUpdateListener(new ChipGrowOffsetUpdateListener(this));
            int duration = fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime);
            com.nineoldandroids.animation.AnimatorSet animations = (new com.nineoldandroids.animation.AnimatorSet()).setDuration(duration);
            animations.setInterpolator(new DecelerateInterpolator());
            com.nineoldandroids.animation.Animator heightAnim = ViewAnimUtils.createHeightAnimator(group, 0, group.getMeasuredHeight());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(group, "alpha", new float[] {
                0.0F, 1.0F
            });
            animations.playTogether(heightAnim, alpha, sizeAnim);
            animations.start();
            // Returning false cancels this draw pass, so the chip is not drawn at full size before
            // the animation's first frame.
            return false;
        }

        ChipGrowPreDrawListener(FragmentForumTopicsList forumtopicslist, SearchHolder viewholder, int height, ViewGroup viewgroup)
        {
            fragment = forumtopicslist;
            viewHolder = viewholder;
            startHeight = height;
            group = viewgroup;
        }

        /**
         * Does the same offset update as ChipShrinkOffsetUpdateListener, through the outer
         * listener's fragment reference.
         */
        static final class ChipGrowOffsetUpdateListener implements AnimatorUpdateListener
        {
            final ChipGrowPreDrawListener outer;

            public void onAnimationUpdate(ValueAnimator animation)
            {
                int searchContainerHeight = ((Integer)animation.getAnimatedValue()).intValue();
                outer.fragment.setOffset(searchContainerHeight);
            }

            ChipGrowOffsetUpdateListener(ChipGrowPreDrawListener forumtopicslist1)
            {
                outer = forumtopicslist1;
            }
        }
    }
}
