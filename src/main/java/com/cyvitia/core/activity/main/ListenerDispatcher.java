package com.cyvitia.core.activity.main;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.a;

import java.util.WeakHashMap;

/**
 * Forwards action bar tab events to every registered listener.
 */
public final class ListenerDispatcher implements android.support.v7.app.b {

	/**
	 * Listeners are weak keys, so registering does not keep them alive. Adding the same listener
	 * twice stores it only once, and the call order is not defined.
	 */
	private WeakHashMap<android.support.v7.app.b, android.support.v7.app.b> listeners = new WeakHashMap<android.support.v7.app.b, android.support.v7.app.b>();

	public final void addListener(android.support.v7.app.b listener) {
		listeners.put(listener, listener);
	}

	@Override
	public final void a(a actionBar, FragmentTransaction tx) {
		for (android.support.v7.app.b listener : listeners.keySet()) {
			if (listener != null) {
				listener.a(actionBar, tx);
			}
		}
	}

	@Override
	public final void b(a actionBar, FragmentTransaction tx) {
		for (android.support.v7.app.b listener : listeners.keySet()) {
			if (listener != null) {
				listener.b(actionBar, tx);
			}
		}
	}

	@Override
	public final void c(a actionBar, FragmentTransaction tx) {
		for (android.support.v7.app.b listener : listeners.keySet()) {
			if (listener != null) {
				listener.c(actionBar, tx);
			}
		}
	}
}
