/*
 * Caches the search bar views of the topics list: the search container is found in the given view,
 * and the search field, filter button and filters container are then looked up inside it.
 */
package com.cyvitia.core.activity.main.forum;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvitia.core.ViewIds;

final class SearchHolder {

    final FragmentForumTopicsList fragment;
    final ViewGroup searchContainer;
    final SearchView searchView;
    final Button filterButton;
    final ViewGroup filtersContainer;

    SearchHolder(final FragmentForumTopicsList fragment, final View view) {
        this.fragment = fragment;
        searchContainer = (ViewGroup) view.findViewById(ViewIds.container_search);
        // These children are searched only within the container, so they must sit inside
        // container_search.
        searchView = (SearchView) searchContainer.findViewById(ViewIds.search);
        filterButton = (Button) searchContainer.findViewById(ViewIds.button_filter);
        filtersContainer = (ViewGroup) searchContainer.findViewById(ViewIds.container_filters);
    }
}
