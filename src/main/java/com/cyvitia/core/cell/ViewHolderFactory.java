/*
 * Abstract factory whose create inflates a layout and returns a holder of type T, bounded by
 * BaseHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

public abstract class ViewHolderFactory<T extends BaseHolder> {

    public abstract T create(LayoutInflater layoutInflater);
}
