package com.cyvitia.core.activity.main;

/**
 * Declares a single no-argument callback that implementers run to refresh.
 */
public interface RefreshListener {
	void onRefresh();
}
