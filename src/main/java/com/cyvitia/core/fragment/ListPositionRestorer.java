/*
 * Restores a list selection once the posted runnable runs, after showResults has refilled the
 * adapter from the local loader.
 */
package com.cyvitia.core.fragment;

final class ListPositionRestorer implements Runnable {

    final BaseListFragment owner;
    final int position;

    ListPositionRestorer( BaseListFragment baseListFragment, int position) {
        this.owner = baseListFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        // Skips the call when the view was destroyed before this runnable ran.
        if (this.owner.getView() != null) {
            this.owner.setSelection(position);
        }
    }
};
