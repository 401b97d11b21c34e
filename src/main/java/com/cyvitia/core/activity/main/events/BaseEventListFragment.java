/*
 * Base fragment for lists of event cells, where an AdAdapterDelegate wraps the list adapter for
 * ads. The delegate is created in onCreate, resumed with the server's native-ad settings in
 * onResume and destroyed in onDestroy. The fragment listens on the default EventBus only between
 * onStart and onStop. toggleBookmark sends a bookmark request and turns the button into a spinner,
 * and the BookmarkResult reply shows any error and reloads local data. A click on an event cell is
 * passed to an EventSelectListener found through the parent fragment or activity.
 */
package com.cyvitia.core.activity.main.events;

import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply$Ads;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.activity.main.EventSelectListener;
import com.cyvitia.core.adapter.AdAdapterDelegate;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.BookmarkRequests;
import com.cyvitia.core.application.BookmarkResult;
import com.cyvitia.core.datatype.EventBusNotifications;
import com.cyvitia.core.datatype.dbmodel.DBEvent;
import com.cyvitia.core.datatype.jsonmodel.Event;
import com.cyvitia.core.datatype.jsonmodel.ServerSideSettingsReply;
import com.cyvitia.core.fragment.BaseListFragment;
import com.cyvitia.core.util.AppHelper;
import com.cyvitia.core.util.NetUtils;
import com.cyvitia.core.util.ViewAnimUtils;

/**
 * A base class for fragments that display a list of events.
 */
public abstract class BaseEventListFragment extends BaseListFragment {

    /**
     * Created in onCreate, so setListAdapter, setSelection and the lifecycle calls below need
     * onCreate to have run first.
     */
    private AdAdapterDelegate adapterHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapterHelper = new AdAdapterDelegate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so BookmarkResult events arrive only while the
        // fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        ListAdapter wrapped;

        // If the delegate returns null, the adapter already set on the list stays in place.
        wrapped = adapterHelper.wrapAdapter(this, adapter);
        if (wrapped != null) super.setListAdapter(wrapped);
    }

    @Override
    public ListAdapter getListAdapter() {
        // Returns the adapter held by the delegate's strategy, not super's, and onListItemClick
        // reads its items by position from this adapter.
        return this.adapterHelper.strategy.adapter;
    }

    @Override
    public void onResume() {
        ServerSideSettingsReply$Ads adsSettings;

        // The ads settings can be null, and the delegate then gets null as its native-ad setting.
        adsSettings = Application.getEnvironment().serverSettings.getAdsSettings();
        this.adapterHelper.resumeAds((adsSettings != null) ? adsSettings.mopub_fixtures_native_ad : null);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        this.adapterHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void setSelection(int position) {
        this.adapterHelper.setSelectedPosition(position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removes the default dividers between cells.
        getListView().setDivider(null);
    }

    final void toggleBookmark(ImageButton view, DBEvent item) {
        // Offline, a toast is shown and no request is made; with a null item nothing happens.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), StringResources.please_connect, Toast.LENGTH_SHORT).show();
        } else if (item != null) {
            // Asks for the opposite of the current bookmark state, and swaps the button for a
            // disabled spinner only when the request is accepted.
            if (BookmarkRequests.requestBookmark(item.cyvitiaEventId, !item.isBookmarked())) {
                ViewAnimUtils.startSpinner(view);
                view.setImageDrawable(null);
                view.setClickable(false);
            }
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the view can be
     * updated here.
     */
    public void onEventMainThread(BookmarkResult bookmarkResult) {
        showError(bookmarkResult.exception);
        reloadLocal();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        setListPosition(position);
        EventSelectListener eventSelectListener = AppHelper.findInstanceInFragments(EventSelectListener.class, getParentFragment(), getActivity());

        if (eventSelectListener != null) {
            // Only cells of type 28 or 29 carry a DBEvent in data, so other cells are not cast.
            CellItem item = (CellItem) getListAdapter().getItem(position);
            // only event cells open the event
            if (item.viewType == 28 || item.viewType == 29) {
                eventSelectListener.onSelectEvent((DBEvent) item.data);
            }
        }

    }

    @Override
    protected final int getLayoutId() {
        return 19;
    }

    public static CellItem wrapEvent(DBEvent event) {
        // For example, a team_on_team event gives a cell of type 28, and any other event type
        // gives 29.
        int t = (event.eventType == Event.TYPE.team_on_team) ? 28 : 29;
        return new CellItem(t, event);
    }

    /**
     * Missing filter parts have their keys removed, so ids from an earlier filter don't stay in
     * args; null args are left alone.
     */
    protected static void putFilterArgs(EventBusNotifications.EventFilter filter, Bundle args) {
        if (args != null) {
            if (filter.dbEventCategory != null)
                args.putString("arg_event_category_id", filter.dbEventCategory.cyvitiaCategoryId);
            else
                args.remove("arg_event_category_id");
            if (filter.dbVenue != null)
                args.putString("arg_venue_id", filter.dbVenue.cyvitiaVenueId);
            else
                args.remove("arg_venue_id");
        }
    }


}
