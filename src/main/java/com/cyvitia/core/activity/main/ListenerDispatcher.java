/*
 * Forwards each tab callback to every registered TabListener, so one ActionBar listener can serve
 * several objects. Listeners are weak keys, so registering does not keep them alive. Adding the
 * same listener twice keeps a single entry.
 */
package com.cyvitia.core.activity.main;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import java.util.WeakHashMap;

public final class ListenerDispatcher implements ActionBar.TabListener {

	private WeakHashMap<ActionBar.TabListener, ActionBar.TabListener> listeners = new WeakHashMap<ActionBar.TabListener, ActionBar.TabListener>();

	public final void addListener(ActionBar.TabListener listener) {
		listeners.put(listener, listener);
	}

	@Override
	public final void onTabSelected(ActionBar.Tab actionBar, FragmentTransaction tx) {
		// Iteration follows the hash map's order, not the order in which listeners were added.
		for (ActionBar.TabListener listener : listeners.keySet()) {
			if (listener != null) {
				listener.onTabSelected(actionBar, tx);
			}
		}
	}

	@Override
	public final void onTabUnselected(ActionBar.Tab actionBar, FragmentTransaction tx) {
		for (ActionBar.TabListener listener : listeners.keySet()) {
			if (listener != null) {
				listener.onTabUnselected(actionBar, tx);
			}
		}
	}

	@Override
	public final void onTabReselected(ActionBar.Tab actionBar, FragmentTransaction tx) {
		for (ActionBar.TabListener listener : listeners.keySet()) {
			if (listener != null) {
				listener.onTabReselected(actionBar, tx);
			}
		}
	}
}
